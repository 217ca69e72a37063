/*
 * Builds 3D flip animations for views entering or leaving in one of four directions. create picks
 * a vertical subclass for UP and DOWN and a horizontal one for every other value. Each subclass
 * sets its pivot and camera distance in initialize. On each frame it then computes a rotation and
 * translation from the interpolated time, calls the ViewPropertyAnimation step, and switches alpha
 * at the halfway point.
 */
package com.lanvaria.schoolzoneint.Animation;

import android.view.animation.Transformation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FlipAnimation extends ViewPropertyAnimation
{
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    protected final int mDirection;
    protected final boolean mEnter;

    @Retention(RetentionPolicy.SOURCE)
    @interface Direction
    {

    }

    public static FlipAnimation create(@Direction int direction, boolean enter,
                                       long duration)
    {
        switch (direction)
        {
            case UP:
            case DOWN:
                return new VerticalFlipAnimation(direction, enter, duration);
            default:
                return new HorizontalFlipAnimation(direction, enter, duration);
        }
    }

    /**
     * Private, so instances come only from create, through the two nested subclasses.
     */
    private FlipAnimation(@Direction int direction, boolean enter, long duration)
    {
        mDirection = direction;
        mEnter = enter;
        setDuration(duration);
    }

    private static class VerticalFlipAnimation extends FlipAnimation
    {

        public VerticalFlipAnimation(@Direction int direction, boolean enter,
                                     long duration)
        {
            super(direction, enter, duration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            // pivot points are based on the current view's width and height
            mPivotX = width * 0.5f;
            // Pivot is the top edge when entering UP or leaving DOWN, the bottom edge otherwise;
            // for example, entering UP compares true with true, giving 0.
            mPivotY = (mEnter == (mDirection == UP)) ? 0f : height;

            mCameraZ = -height * 0.015f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            // Before the DOWN negation, entering runs from -1 to 0 and leaving from 0 to 1, so the
            // view rests at 0. Leaving UP at t = 0.5 gives a 90-degree rotation, edge-on, and an
            // upward shift of half the height.
            final float dy = (mEnter) ? interpolatedTime - 1.0f : interpolatedTime;
            final float dir = ((mDirection == DOWN) ? dy * -1.0f : dy);

            mRotationX = 180.0f * dir;
            mTranslationY = -dir * mHeight;
            super.applyTransformation(interpolatedTime, t);
            // The switch at t = 0.5 matches the 90-degree edge-on point, so the side turned away
            // is never shown.
            if (mEnter)
            {
                mAlpha = (interpolatedTime <= 0.5f) ? 0f : 1f;
            } else
            {
                mAlpha = (interpolatedTime <= 0.5f) ? 1f : 0f;
            }
            applyTransformation(t);
        }

    }

    private static class HorizontalFlipAnimation extends FlipAnimation
    {

        public HorizontalFlipAnimation(@Direction int direction, boolean enter,
                                       long duration)
        {
            super(direction, enter, duration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
            super.initialize(width, height, parentWidth, parentHeight);
            // pivot points are based on the current view's width and height
            mPivotX = ((mEnter == (mDirection == LEFT)) ? 0f : width);
            mPivotY = height * 0.5f;
            mCameraZ = -width * 0.015f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            final float dx = (mEnter) ? interpolatedTime - 1.0f : interpolatedTime;
            final float dir = ((mDirection == RIGHT) ? dx * -1.0f : dx);
            // The rotation sign is opposite to the vertical case; leaving LEFT at t = 0.25 gives a
            // rotation of -45 and a shift of a quarter width to the left.
            mRotationY = 180.0f * -dir;
            mTranslationX = -dir * mWidth;
            super.applyTransformation(interpolatedTime, t);
            if (mEnter)
            {
                mAlpha = (interpolatedTime <= 0.5f) ? 0f : 1f;
            } else
            {
                mAlpha = (interpolatedTime <= 0.5f) ? 1f : 0f;
            }
            applyTransformation(t);
        }

    }
}

/*
 * Builds a 3D-looking frame transform from protected fields that subclasses set. A Camera at
 * distance mCameraZ rotates about the X and Y axes. The resulting matrix is then shifted so the
 * turn happens about the pivot, plus the given translation, and the alpha is applied.
 */
package com.lanvaria.schoolzoneint.Animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Base of FlipAnimation: a subclass sets the pivot, rotations, translations, alpha and camera
 * distance for the current frame, then applyTransformation(t) turns them into the frame's matrix.
 */
public class ViewPropertyAnimation extends Animation {

    private final Camera mCamera = new Camera();
    protected int mWidth;
    protected int mHeight;
    protected float mAlpha = 1.0f;
    protected float mPivotX;
    protected float mPivotY;
    protected float mRotationX;
    protected float mRotationY;
    protected float mTranslationX;
    protected float mTranslationY;
    protected float mCameraZ;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mWidth = width;
        // Stored so that subclasses can place the pivot relative to the view's size, for example
        // 100 for the centre of a 200-pixel width.
        mHeight = height;
    }

    protected void applyTransformation(Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore leave the camera unchanged after each frame, so rotations do not
        // accumulate from frame to frame.
        mCamera.save();
        mCamera.setLocation(0, 0, mCameraZ);
        mCamera.rotateX(mRotationX);
        mCamera.rotateY(mRotationY);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // The camera rotates about the origin, so the pivot is moved there first and back
        // afterwards. Example: pivot 100 maps x=100 to 0, rotates it, then returns it to 100 plus
        // mTranslationX.
        matrix.preTranslate(-mPivotX, -mPivotY);
        matrix.postTranslate(mPivotX + mTranslationX, mPivotY + mTranslationY);
        t.setAlpha(mAlpha);
    }
}

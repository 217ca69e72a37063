package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RegViewPager extends ViewPager {
    private Boolean disable = false;

    public RegViewPager(Context context) {
        super(context);
    }

    public RegViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.disable) {
            // Never allow swiping to switch between pages
            return false;
        } else {
            // Handle all other touch events normally.
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.disable) {
            // Never allow swiping to switch between pages
            return false;
        } else {
            // Handle all other touch events normally.
            return super.onTouchEvent(event);
        }
    }

    public void disableScroll(Boolean disable) {
        this.disable = disable;
    }
}

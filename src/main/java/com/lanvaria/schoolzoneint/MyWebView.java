package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that reports when vertical scrolling comes within a minimum distance of the bottom.
 */
public class MyWebView extends WebView {
    public interface OnBottomReachedListener {
        public void onBottomReached(View v);
    }

    public OnBottomReachedListener mOnBottomReachedListener = null;
    private int mMinDistance = 0;

    public MyWebView(Context context) {
        this(context, null);
    }
    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing a null listener turns reporting off.
     */
    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener, int minDistance) {
        mOnBottomReachedListener = onBottomReachedListener;
        mMinDistance = minDistance;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mOnBottomReachedListener != null) {
            // Fires when the offset is within mMinDistance of the bottom. With range 2000, height 800
            // and distance 0 it fires at t >= 1200, and again on each scroll change while there.
            if ((this.computeVerticalScrollRange()-this.getHeight()) - t <= mMinDistance) {
                mOnBottomReachedListener.onBottomReached(this);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}

package com.lanvaria.schoolzoneint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that reports when vertical scrolling lands exactly on the bottom.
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
            // Fires only on exact equality. With range 2000 and height 800 it fires at t = 1200
            // but not at 1199, and again each time the offset returns to 1200.
            if (t == (this.computeVerticalScrollRange()-this.getHeight())) {
                mOnBottomReachedListener.onBottomReached(this);
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}

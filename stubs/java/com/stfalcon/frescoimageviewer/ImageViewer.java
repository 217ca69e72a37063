// Stand-in for com.github.stfalcon:frescoimageviewer (no registry serves it): a full-screen dialog
// that pages through the images (loaded with Picasso into plain ImageViews), with the caller's
// overlay view on top.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * Pages the images in a plain ViewPager without the pinch-to-zoom, swipe-to-dismiss and
 * shared-image transition that the Fresco-based library offers; the dialog closes only through
 * onDismiss() or the back key, which cancels a platform Dialog by default.
 */
public class ImageViewer {

    private final Dialog dialog;

    private <T> ImageViewer(final Builder<T> builder) {
        final Context context = builder.context;
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return builder.images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                T item = builder.images.get(position);
                String url = builder.formatter != null ? builder.formatter.format(item) : String.valueOf(item);
                RequestCreator request = Picasso.with(context).load(url);
                if (builder.hierarchyBuilder != null && builder.hierarchyBuilder.getFailureImage() != null) {
                    request.error(builder.hierarchyBuilder.getFailureImage());
                }
                request.into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (builder.imageChangeListener != null) builder.imageChangeListener.onImageChange(position);
            }
        });
        pager.setCurrentItem(builder.startPosition, false);
        root.addView(pager);
        if (builder.overlayView != null) root.addView(builder.overlayView);
        dialog.setContentView(root);
        if (builder.imageChangeListener != null) builder.imageChangeListener.onImageChange(builder.startPosition);
    }

    public void onDismiss() {
        dialog.dismiss();
    }

    public interface Formatter<T> {
        String format(T t);
    }

    public interface OnImageChangeListener {
        void onImageChange(int position);
    }

    public static class Builder<T> {

        private final Context context;
        private final List<T> images;
        private Formatter<T> formatter;
        private int startPosition;
        private OnImageChangeListener imageChangeListener;
        private View overlayView;
        private GenericDraweeHierarchyBuilder hierarchyBuilder;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> setImageChangeListener(OnImageChangeListener listener) {
            imageChangeListener = listener;
            return this;
        }

        public Builder<T> setOverlayView(View view) {
            overlayView = view;
            return this;
        }

        /** Only its failure image is used, as the image shown when loading fails. */
        public Builder<T> setCustomDraweeHierarchyBuilder(GenericDraweeHierarchyBuilder hierarchyBuilder) {
            this.hierarchyBuilder = hierarchyBuilder;
            return this;
        }

        public ImageViewer show() {
            ImageViewer viewer = new ImageViewer(this);
            viewer.dialog.show();
            return viewer;
        }
    }
}

// Stand-in for com.nightonke:boommenu (no registry serves it): the builder of one menu item; the
// stand-in's popup shows its text and calls its listener.
package com.nightonke.boommenu.BoomButtons;

import android.graphics.Rect;

public class TextInsideCircleButton {

    public static class Builder {

        private String text;
        private OnBMClickListener listener;

        // The popup shows text only: image, colour and geometry are accepted and not used.
        public Builder normalImageRes(int imageRes) {
            return this;
        }

        public Builder normalText(String text) {
            this.text = text;
            return this;
        }

        public Builder normalTextColor(int color) {
            return this;
        }

        public Builder imageRect(Rect rect) {
            return this;
        }

        public Builder imagePadding(Rect padding) {
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public String getNormalText() {
            return text;
        }

        public OnBMClickListener getListener() {
            return listener;
        }
    }
}

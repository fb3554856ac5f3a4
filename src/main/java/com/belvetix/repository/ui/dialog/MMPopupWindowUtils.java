/*
 * Builds a PopupWindow from one inflated layout. A Builder collects the layout, size, animation
 * style, outside-touch flag and dim level. create() copies them onto a new instance and hands the
 * inflated view to an optional ViewInterface callback so the caller can wire it up. Showing
 * through the three-argument showAsDropDown sets the host activity's window alpha to the dim
 * level, and dismiss sets it back to 1. Dimming happens only when the context is an Activity.
 */
package com.belvetix.repository.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window built from one layout; while it shows, the activity behind it is dimmed.
 */
public class MMPopupWindowUtils extends PopupWindow {

    /**
     * Kept so setWindowAlpha can reach the activity's window later.
     */
    private final Context mContext;

    /**
     * Defaults to 1, which means no dimming; only Builder.create changes it.
     */
    private float mBackGroundLevel = 1f;

    /**
     * Private, so windows are made only through Builder.create.
     */
    private MMPopupWindowUtils(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Runs after the popup is shown, so if showing throws, the activity is not left dimmed.
        setWindowAlpha(mBackGroundLevel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Always restores full opacity, whatever level was used while showing.
        setWindowAlpha(1f);
    }

    /**
     * With a non-Activity context this does nothing, so no dimming happens; for example, level 0.5
     * draws the activity at half opacity.
     */
    private void setWindowAlpha(float alpha) {
        if (mContext instanceof Activity) {
            // The attributes are read, changed and written back, so only alpha changes.
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    /**
     * Lets the caller wire up the views of the inflated layout while the window is built.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    /**
     * Width, height, animation style and layout id stay 0 unless set; the dim level stays 1.
     */
    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width;
        private int height;
        private float backGroundLevel = 1f;
        private int animationStyle;
        private boolean outsideTouchable;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * The alpha of the activity behind the window while it shows, 0..1.
         */
        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public MMPopupWindowUtils create() {
            MMPopupWindowUtils popupWindow = new MMPopupWindowUtils(context);
            // The layout is inflated with no parent, so the window's size comes from setWidth and
            // setHeight, not from the layout's root.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            popupWindow.setAnimationStyle(animationStyle);
            popupWindow.setOutsideTouchable(outsideTouchable);
            // Builder is nested, so it can set the private field directly.
            popupWindow.mBackGroundLevel = backGroundLevel;
            if (listener != null) {
                // This runs after setContentView, so the callback gets the same view the window
                // shows; the layout id lets one callback serve several layouts.
                listener.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}

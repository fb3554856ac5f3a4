/*
 * Shows an image URL in an ImageView through Glide for the imageUrl and isCircle data-binding
 * attributes.
 */
package com.belvetix.repository.data.binding;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.belvetix.base.utils.Utils;
import com.belvetix.repository.R;

public class ImageBindingAdapter {
    @BindingAdapter(value = {"imageUrl", "isCircle"}, requireAll = false)
    public static void setImageUrl(ImageView view, String url, boolean isCircle) {
        // An empty URL shows the default icon and skips Glide. Since requireAll is false, an unset
        // isCircle arrives as false and loads a plain, uncropped image.
        if (Utils.isEmpty(url)) {
            view.setImageResource(R.mipmap.icon_image_default);
            return;
        }
        if (isCircle) {
            Glide.with(view).load(url).circleCrop().into(view);
            return;
        }
        Glide.with(view).load(url).into(view);
    }
}

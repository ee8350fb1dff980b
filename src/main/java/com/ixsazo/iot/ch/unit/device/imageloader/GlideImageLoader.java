package com.ixsazo.iot.ch.unit.device.imageloader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

/**
 * The image picker's loader: Glide loads the uri (a content uri of a local image or an http url of
 * a stored one) and fits it to the view.
 */
public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, Uri uri, ImageView imageView, int width, int height) {
        Glide.with(activity).load(uri).into(imageView);
    }
}

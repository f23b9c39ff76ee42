package com.dallalix.teldatro.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Uses the calling context, so the request follows the hosting Activity's lifecycle.
        Glide.with(context).load(path).placeholder(R.drawable.manage_banner).fallback(R.drawable.manage_banner).error(R.drawable.manage_banner).crossFade().into(imageView);
    }
}

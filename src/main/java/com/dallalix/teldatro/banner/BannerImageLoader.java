package com.dallalix.teldatro.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.l;
import com.dallalix.teldatro.R;

public class BannerImageLoader extends com.youth.banner.b.a_2 {
    @Override
    public void a(Context context, Object path, ImageView imageView) {
        // Uses the application context, so the chain holds no reference to the calling Activity.
        l.c(context.getApplicationContext()).a(path).d(R.drawable.manage_banner).i(R.drawable.manage_banner).j(R.drawable.manage_banner).f().a(imageView);
    }
}

package com.dallalix.teldatro.glide;

import android.content.Context;

import com.bumptech.glide.l;
import com.bumptech.glide.m;
import com.dallalix.teldatro.session.Constants;

public class MineGlideModule implements com.bumptech.glide.e.a_2 {
    @Override
    public void a(Context context, m builder) {
        // 200 * 1024 * 1024 = 209,715,200. An int holds at most 2047 * 1024 * 1024 before it
        // overflows.
        int cacheSize = 200*1024*1024;
        builder.a(new com.bumptech.glide.load.b.b.d_2(Constants.StoragePaths.CACHE_DIR,cacheSize));
    }

    @Override
    public void a(Context context, l glide) {
        
    }

    
}

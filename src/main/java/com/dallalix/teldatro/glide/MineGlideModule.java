/*
 * Glide module that swaps Glide's default disk cache for an LRU disk cache in CACHE_DIR and
 * registers no extra components.
 */
package com.dallalix.teldatro.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.dallalix.teldatro.session.Constants;

public class MineGlideModule implements com.bumptech.glide.module.GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 200 * 1024 * 1024 = 209,715,200 bytes, which is 200 MB before older entries are evicted.
        int cacheSize = 200*1024*1024;
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(Constants.StoragePaths.CACHE_DIR,cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        
    }

    
}

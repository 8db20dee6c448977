package com.facebook.drawee.view;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * The image loader's memory cache, looked up by image URL.
 */
public final class ImageMemoryCache {

    /** The bitmap already loaded for {@code url} (at any size), or null. */
    public static Bitmap getBitmap(String url) {
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                ImageLoader.getInstance().getMemoryCache());
        return cached.isEmpty() ? null : cached.get(0);
    }
}

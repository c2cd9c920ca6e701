/*
 * Hands out the shared Universal Image Loader instance and builds display option sets that show
 * one placeholder drawable while loading or for an empty URI, cache in memory and on disk, decode
 * as RGB_565 and downsample by an integer factor; one variant also rounds corners.
 */
package com.ixlaren.abb.common.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoaderUtil  to load image
 */

public class ImageLoaderUtils {

    /**
     * Returns the library's process-wide singleton; the library requires it to be initialised with
     * a configuration before images are displayed.
     */
    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * circle is the corner radius in pixels given to RoundedBitmapDisplayer, so a radius of at
     * least half the image side makes it circular.
     */
    public static DisplayImageOptions getDisplayImageOptions2(int drawable, int circle) {
        DisplayImageOptions image_display_options = new DisplayImageOptions.Builder()
                .showStubImage(drawable)//加载开始默认的图片
                .showImageForEmptyUri(drawable)//uri为空的时候显示的默认的图片
                .cacheInMemory(true)//把图片加入缓存
                .cacheOnDisc(true)//把图片加入到磁盘空间中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(circle)) // 设置圆角图像
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return image_display_options;
    }

    /**
     * Same settings as getDisplayImageOptions2 but with the default displayer, so images show
     * without rounded corners; each call builds a new options object.
     */
    public static DisplayImageOptions getDisplayImageOptions(int drawable) {
        DisplayImageOptions image_display_options = new DisplayImageOptions.Builder()
                .showStubImage(drawable)//加载开始默认的图片
                .showImageForEmptyUri(drawable)//uri为空的时候显示的默认的图片
                .cacheInMemory(true)//把图片加入缓存

                .cacheOnDisc(true)//把图片加入到磁盘空间中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        return image_display_options;
    }
}

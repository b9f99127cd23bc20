/*
 * Sets up the shared image loader singleton with a disk cache in the app's external cache
 * directory, then displays URLs into image views with disk caching on and memory caching off.
 */
package com.almerex.instadownload.bl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderCus {	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public ImageLoaderCus(Context context) {
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
										.discCache(new UnlimitedDiscCache(context.getExternalCacheDir()))
										.discCacheSize(50000)
									    .build();

		imageLoader.init(config);
		// These options go with every showImage call, so each image is kept on disk and not in
		// memory.
		options = new DisplayImageOptions.Builder()
											.cacheOnDisc(true)
											.cacheInMemory(false)
											.build();

	}
	
	public void showImage(ImageView img, String url) {
		imageLoader.displayImage(url, img, options);
	}
}

/*
 * Shows the image of the item held in Constants.current_ObjecView at standard resolution, loaded
 * through ImageLoaderCus. That field must be set before this activity starts.
 */
package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.utils.ImageLoaderCus;

/**
 * Shows Constants.current_ObjecView's image at standard resolution.
 */
public class ViewImagesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_images);
		ImageView imgView = (ImageView) findViewById(R.id.imgView);
		new ImageLoaderCus(this).showImage(imgView, Constants.current_ObjecView.images_standard_resolution);
	}
}

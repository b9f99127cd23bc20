/*
 * Plays the video of the item held in Constants.current_ObjecView at standard resolution, streamed
 * from its URL. That field must be set before this activity starts.
 */
package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;

/**
 * Plays Constants.current_ObjecView's video at standard resolution.
 */
public class ViewVideosActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_videos);
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		// The MediaController gives the user play, pause and seek controls over the view.
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(Constants.current_ObjecView.videos_standard_resolution));
		videoView.start();
	}
}

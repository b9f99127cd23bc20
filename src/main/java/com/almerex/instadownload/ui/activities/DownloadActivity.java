/*
 * Saves one post named by a link. The button trims the typed text, download pulls the shortcode
 * out of it and asks the API for that media item, and a parsed item goes to
 * HomeActivity.saveMedia.
 */
package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.json.JsonToListObjects;
import com.almerex.instadownload.bl.queries.getJsonAPI;
import com.almerex.instadownload.models.MediaObject;
import com.almerex.instadownload.webservice.CallBackDone;

import org.json.JSONObject;

/**
 * Saves one post given by its link, such as https://instagram.com/p/SHORTCODE/, the way the tabs
 * save a ticked item.
 */
public class DownloadActivity extends Activity {

	EditText txtLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		txtLink = (EditText) findViewById(R.id.txtLink);
		Button btnDownload = (Button) findViewById(R.id.btnDownload);
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				download(txtLink.getText().toString().trim());
			}
		});
	}

	private void download(String link) {
		// An empty or blank entry shows a toast and sends no request.
		if (link.equals("")) {
			Toast.makeText(this, "Please enter a link", Toast.LENGTH_SHORT).show();
			return;
		}
		// The shortcode is the part after "/p/", up to the next '/', '?' or '#'.
		String[] parts = link.split("/p/");
		String shortcode = parts[parts.length - 1].split("[/?#]")[0];

		CallBackDone callBackGetMedia = new CallBackDone(this);
		callBackGetMedia.setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {
			@Override
			public void setMyTaskComplete(JSONObject result) {
				MediaObject mediaObject = JsonToListObjects.mediaObject(result);
				// Null covers a failed request as well as an answer the parser rejects, such as a
				// video item without all its renditions.
				if (mediaObject == null) {
					Toast.makeText(DownloadActivity.this, "Post not found", Toast.LENGTH_SHORT).show();
				} else {
					HomeActivity.saveMedia(mediaObject);
					Toast.makeText(DownloadActivity.this, "Save Done!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// This reads Constants.userLogin without a check, so a signed-in user is needed before the
		// button is pressed.
		getJsonAPI.getNewsFeed(Constants.api_Media_ShortCode + shortcode + "?access_token="
				+ Constants.userLogin.getAccess_token(), callBackGetMedia);
	}
}

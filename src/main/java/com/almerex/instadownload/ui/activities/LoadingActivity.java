package com.almerex.instadownload.ui.activities;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.json.JsonToListObjects;
import com.almerex.instadownload.bl.log.Logger;
import com.almerex.instadownload.models.UserLogin;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The start: the API's sign-in page in a WebView. The page sends the browser to the redirect URI
 * with a code; the code is posted for the user and their token, and MainActivity opens for that
 * user. A refused code leads back to the sign-in page.
 */
public class LoadingActivity extends InstaActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		webView = (WebView) findViewById(R.id.webviewLogin);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(Constants.redirect_uri)) {
					new AccessTokenTask().execute(Uri.parse(url).getQueryParameter("code"));
					return true;
				}
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hideProgress();
			}
		});
		showSignIn();
	}

	private void showSignIn() {
		showProgress();
		webView.loadUrl(Constants.apiUrl(Constants.api_Authorize) + "?client_id=" + Constants.client_id
				+ "&redirect_uri=" + Uri.encode(Constants.redirect_uri) + "&response_type=code");
	}

	/**
	 * Posts the code for a token and answers the API's reply, or null when the request fails or
	 * the code is refused.
	 */
	private class AccessTokenTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected JSONObject doInBackground(String... code) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(Constants.apiUrl(Constants.api_AccessToken)).openConnection();
				connection.setDoOutput(true);
				OutputStream output = connection.getOutputStream();
				output.write(("client_id=" + Constants.client_id + "&client_secret=" + Constants.client_secret
						+ "&grant_type=authorization_code&redirect_uri=" + Uri.encode(Constants.redirect_uri)
						+ "&code=" + Uri.encode(code[0])).getBytes("UTF-8"));
				output.close();
				return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
			} catch (Exception e) {
				Logger.logError("Sign-in failed", e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			hideProgress();
			UserLogin userLogin = JsonToListObjects.jSonToUserLogin(result);
			if (userLogin == null) {
				showSignIn();
			} else {
				Constants.userLogin = userLogin;
				navigateTo(MainActivity.class, true, null, null);
			}
		}
	}

	/**
	 * The sign-in screen shows no fragments.
	 */
	@Override
	protected int getContainerId() {
		return 0;
	}
}

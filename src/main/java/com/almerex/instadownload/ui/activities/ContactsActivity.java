/*
 * Shows the accounts the signed-in user follows. onCreate requests the user's follows list, and
 * when the answer arrives, ListFollowAdapter fills listFollow with the users that
 * JsonToListObjects parses out of it.
 */
package com.almerex.instadownload.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.json.JsonToListObjects;
import com.almerex.instadownload.bl.queries.getJsonAPI;
import com.almerex.instadownload.ui.adapters.ListFollowAdapter;
import com.almerex.instadownload.webservice.CallBackDone;

import org.json.JSONObject;

/**
 * Lists the accounts that the signed-in user follows.
 */
public class ContactsActivity extends Activity {

	ListView listFollow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		listFollow = (ListView) findViewById(R.id.listFollow);

		// With no signed-in user nothing is requested, and the list never gets an adapter.
		if (Constants.userLogin != null) {
			CallBackDone callBackGetFollows = new CallBackDone(this);
			callBackGetFollows.setMyTaskCompleteListener(new CallBackDone.OnTaskComplete() {
				@Override
				public void setMyTaskComplete(JSONObject result) {
					listFollow.setAdapter(new ListFollowAdapter(ContactsActivity.this,
							new JsonToListObjects().userObjectList(result)));
				}
			});
			// For user id "2" and token "t", the path is api_users followed by
			// "2/follows?access_token=t".
			getJsonAPI.getNewsFeed(Constants.api_users + Constants.userLogin.getID() + "/follows?access_token="
					+ Constants.userLogin.getAccess_token(), callBackGetFollows);
		}
	}
}

package com.almerex.instadownload.webservice;

import android.content.Context;
import android.os.AsyncTask;

import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.bl.log.Logger;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches each URL of its list off the main thread, then hands the listener the answers in order as
 * {"result": [answer, ...]}, the shape the parsers in JsonToListObjects read. When a request fails
 * the listener gets null, which the parsers take as no data.
 */
public class CallBackDone extends AsyncTask<List<Object>, Void, JSONObject> {

    public interface OnTaskComplete {
        void setMyTaskComplete(JSONObject result);
    }

    private OnTaskComplete onTaskComplete;

    /**
     * The context is the caller's; the requests need nothing of it.
     */
    public CallBackDone(Context context) {
    }

    public void setMyTaskCompleteListener(OnTaskComplete onTaskComplete) {
        this.onTaskComplete = onTaskComplete;
    }

    @Override
    protected JSONObject doInBackground(List<Object>... params) {
        JSONArray answers = new JSONArray();
        try {
            for (Object url : params[0]) {
                InputStream input = new URL(Constants.apiUrl(url.toString())).openStream();
                answers.put(new JSONObject(new Scanner(input, "UTF-8").useDelimiter("\\A").next()));
                input.close();
            }
            return new JSONObject().put("result", answers);
        } catch (Exception e) {
            Logger.logError("Request failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        if (onTaskComplete != null) {
            onTaskComplete.setMyTaskComplete(result);
        }
    }
}

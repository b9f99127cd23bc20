/*
 * Wraps the feed URL as the only element of a parameter list and passes it straight to the
 * callback's execute.
 */
package com.almerex.instadownload.bl.queries;

import com.almerex.instadownload.webservice.CallBackDone;

import java.util.ArrayList;
import java.util.List;

public class getJsonAPI{
    public static void getNewsFeed(String url, CallBackDone callBackDone) {
        List<Object> listParams = new ArrayList<Object>();
        listParams.add(url);
        callBackDone.execute(listParams);
    }
}

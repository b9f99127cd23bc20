/*
 * Checks JsonToListObjects' parsers on hand-built answers wrapped the way CallBackDone delivers
 * them, {"result":[answer]}. The cases cover media lists with their paging cursor, single media
 * items, user lists and the sign-in reply. The JSON uses single quotes, which org.json's parser
 * accepts, to keep the strings short.
 */
package com.almerex.instadownload.bl.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.models.MediaObject;
import com.almerex.instadownload.models.UserLogin;
import com.almerex.instadownload.models.UserObject;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonToListObjectsTest {

    /**
     * A user object, used both as a caption's author and as the sign-in reply's user.
     */
    static final String FROM = "{'id':'2','username':'tom','full_name':'Tom Becker','profile_picture':'p.png'}";

    /**
     * Builds one media item with a caption, tags, counts and three image sizes. A "video" item
     * also gets low and standard video URLs, and no other video rendition.
     */
    static String item(String id, String type) {
        return "{'id':'" + id + "','type':'" + type + "','tags':['sea'],'location':'','comments':{'count':0},"
                + "'created_time':'1','link':'l','likes':{'count':2},'filter':'Normal','caption':{'text':'c','from':" + FROM + "},"
                + "'images':{'low_resolution':{'url':'low.png'},'thumbnail':{'url':'th.png'},'standard_resolution':{'url':'std.png'}}"
                + ("video".equals(type) ? ",'videos':{'low_resolution':{'url':'low.mp4'},'standard_resolution':{'url':'std.mp4'}}" : "")
                + "}";
    }

    /**
     * Wraps one answer in the result array that the parsers read.
     */
    static JSONObject result(String answer) throws Exception {
        return new JSONObject("{'result':[" + answer + "]}");
    }

    @Test
    public void mediaListReadsItemsAndCursor() throws Exception {
        List<MediaObject> list = new JsonToListObjects().mediaObjectList(
                result("{'pagination':{},'next_max_id':'7','data':[" + item("9", "image") + "," + item("8", "video") + "]}"));
        assertEquals(2, list.size());
        // The answer's next_max_id becomes the shared cursor, which HomeActivity copies for its
        // next page.
        assertEquals("7", Constants.queries_Next_MaxID_Feed);
        assertEquals("Tom Becker", list.get(0).from.full_name);
        assertEquals("std.png", list.get(0).images_standard_resolution);
        // An image item has no video URL, so this field stays null rather than empty.
        assertNull(list.get(0).videos_standard_resolution);
        // Video renditions are optional in a list: the missing low_bandwidth one stays "".
        assertEquals("std.mp4", list.get(1).videos_standard_resolution);
        assertEquals("", list.get(1).videos_thumbnail);

        // No next id: no next page, whatever an earlier answer said.
        list = new JsonToListObjects().mediaObjectList(result("{'pagination':{},'data':[" + item("6", "image") + "]}"));
        assertEquals(1, list.size());
        assertEquals("", Constants.queries_Next_MaxID_Feed);
    }

    @Test
    public void mediaListEdgeCases() throws Exception {
        // The cursor is preset to show that a null answer clears it.
        Constants.queries_Next_MaxID_Feed = "5";
        // Null is the answer CallBackDone gives after a failed request, and it yields an empty
        // list.
        assertTrue(new JsonToListObjects().mediaObjectList(null).isEmpty());
        assertEquals("", Constants.queries_Next_MaxID_Feed);
        assertTrue(new JsonToListObjects().mediaObjectList(new JSONObject("{'result':[]}")).isEmpty());
        // An item without its caption ends the parse: it and the items after it are dropped.
        String bad = item("8", "image").replaceAll("'caption':\\{'text':'c','from':\\{[^}]*\\}\\},", "");
        // Of the three items, only the first survives.
        assertEquals(1, new JsonToListObjects().mediaObjectList(
                result("{'pagination':{},'data':[" + item("9", "image") + "," + bad + "," + item("7", "image") + "]}")).size());
    }

    @Test
    public void singleMediaNeedsAllVideoRenditions() throws Exception {
        // A single item is read from the answer's data object rather than from a data array.
        MediaObject image = JsonToListObjects.mediaObject(result("{'data':" + item("9", "image") + "}"));
        assertEquals("9", image.id);
        assertEquals("std.png", image.images_standard_resolution);
        // The video item has only low and standard video URLs, and the single-item parser answers
        // null for it.
        assertNull(JsonToListObjects.mediaObject(result("{'data':" + item("8", "video") + "}")));
        assertNull(JsonToListObjects.mediaObject(null));
    }

    @Test
    public void usersAndSignIn() throws Exception {
        List<UserObject> users = new JsonToListObjects().userObjectList(
                result("{'data':[{'id':'3','username':'yuki','full_name':'Yuki Tanaka','profile_picture':'p','bio':'Food'}]}"));
        assertEquals(1, users.size());
        assertEquals("Food", users.get(0).bio);
        // Fields missing from the answer, here website, come back as empty strings.
        assertEquals("", users.get(0).website);
        assertTrue(new JsonToListObjects().userObjectList(new JSONObject("{'result':[]}")).isEmpty());

        // The sign-in reply carries the token at the top level and the user's fields under user.
        UserLogin login = JsonToListObjects.jSonToUserLogin(new JSONObject("{'access_token':'t','user':" + FROM + "}"));
        assertEquals("t", login.getAccess_token());
        assertEquals("2", login.getID());
        assertEquals("", login.getBio());
        // Without a user object there is no login, which sends LoadingActivity back to its sign-in
        // page.
        assertNull(JsonToListObjects.jSonToUserLogin(new JSONObject("{'access_token':'t'}")));
    }
}

package com.almerex.instadownload.bl;

import com.almerex.instadownload.models.MediaObject;
import com.almerex.instadownload.models.UserLogin;

/**
 * Global mutable state shared across the app. Every field is static, so every screen reads and
 * writes the same values.
 */
public class Constants {

    public static final String api_Media_ShortCode = "https://api.instagram.com/v1/media/shortcode/";
    public final static String api_users = "https://api.instagram.com/v1/users/";
    /**
     * Ends with "access_token=", so the token is appended directly after it. The same holds for
     * api_UserLiked.
     */
    public final static String api_usersFeed = "https://api.instagram.com/v1/users/self/feed?access_token=";
    public final static String api_UserLiked = "https://api.instagram.com/v1/users/self/media/liked?access_token=";
    public final static String api_SearchTagKey = "https://api.instagram.com/v1/tags/";
    
    /**
     * Sign-in: the client's id, secret and redirect URI are placeholders for the values that the
     * API issues when a client is registered.
     */
    public static final String api_Authorize = "https://api.instagram.com/oauth/authorize/";
    public static final String api_AccessToken = "https://api.instagram.com/oauth/access_token";
    public static final String client_id = "CLIENT_ID";
    public static final String client_secret = "CLIENT_SECRET";
    public static final String redirect_uri = "https://localhost/auth/callback";

    /**
     * Every API address goes through here: the system property api.host points them at another
     * host (a stand-in server, http://localhost:port); by default they stay on the real host.
     */
    public static String apiUrl(String url) {
        return url.replace("https://api.instagram.com", System.getProperty("api.host", "https://api.instagram.com"));
    }

    public static UserLogin userLogin =null;
    
    /**
     * Paging cursors start empty. mediaObjectList sets the feed max id from each response's
     * next_max_id, or to "" when there is none; each tab copies it at once into its own cursor
     * (HomeFeed, usersRecent, usersLiked, SearchTagKey), so one tab's cursor never reaches another.
     */
    public static String queries_Next_MaxID_Feed = "";
    public static String queries_Next_MaxID_HomeFeed = "";
    public static String queries_Next_MinID_Feed = "";
    public static String queries_Next_MaxID_usersRecent = "";
    public static String queries_Next_MaxID_usersLiked = "";
    public static String queries_Next_MaxID_next_cursor = "";
    public static String queries_Next_MaxID_SearchTagKey = "";
    public static String current_Activity = "HomeActivity";
    public static MediaObject current_ObjecView = null;
}

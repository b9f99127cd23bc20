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
    
    public static UserLogin userLogin =null;
    
    /**
     * Paging cursors start empty. mediaObjectList replaces the feed max id only when a response
     * carries next_max_id, so an earlier value otherwise persists.
     */
    public static String queries_Next_MaxID_Feed = "";
    public static String queries_Next_MinID_Feed = "";
    public static String queries_Next_MaxID_usersRecent = "";
    public static String queries_Next_MaxID_usersLiked = "";
    public static String queries_Next_MaxID_next_cursor = "";
    public static String queries_Next_MaxID_SearchTagKey = "";
    public static String current_Activity = "HomeActivity";
    public static MediaObject current_ObjecView = null;
}

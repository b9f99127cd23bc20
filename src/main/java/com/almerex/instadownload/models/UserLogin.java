/*
 * Holds a user's profile fields and access token as private strings, fixed at construction and
 * read only through getters.
 */
package com.almerex.instadownload.models;

public class UserLogin {
	/**
	 * The empty-string defaults never show, because the only constructor assigns all ten fields. A
	 * null argument is stored as null.
	 */
	private String website = "";
	private String bio = "";
	private String profile_picture = "";
	private String full_name = "";
	private String username = "";
	private String media = "";
	private String follows = "";
	private String followed_by = "";
	private String id = "";
	private String access_token = "";
    /**
     * Arguments start with ID and end with Access_token. Each one goes to its own field even
     * though the assignments run in a different order.
     */
    public UserLogin(String ID, String Website, String BIO, String Profile_picture, String Full_name,String username, String Media, String Follows,String Follow_By,String Access_token) {
    	website = Website;
    	id = ID;
    	access_token = Access_token;
    	bio = BIO;
    	profile_picture = Profile_picture;
    	full_name = Full_name;
    	this.username = username;
    	media = Media;
    	follows = Follows;
    	followed_by = Follow_By;
    }
    public String getAccess_token() { return access_token;}
    public String getWebsite() { return website;}
    public String getBio() { return bio;}
    public String getProfile_picture() { return profile_picture;}
    public String getFull_name() { return full_name;}
    public String getUsername() { return username;}
    public String getMedia() { return media;}
    public String getFollows() { return follows;}
    public String getFollowed_by() { return followed_by;}
    public String getID() { return id;}
}

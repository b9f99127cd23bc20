/*
 * Mutable holder for a user's profile strings, with three constructors taking four, nine and six
 * arguments. Any field a constructor does not take stays null.
 */
package com.almerex.instadownload.models;

public class UserObject {
	public String username;
	public String profile_picture;
	public String id;
	public String full_name;
	public String bio;
	public String website;
	public String media;
	public String followed_by;
	public String follows;
	public UserObject(String UserName, String Profile_Picture, String ID, String FullName) {
        username = UserName;
        profile_picture = Profile_Picture;
        id = ID;
        full_name = FullName;
	}

	/**
	 * After FullName the order is BIO, Website, Media, Followed_By, Follows, which differs from
	 * the field order.
	 */
	public UserObject(String UserName, String Profile_Picture, String ID, String FullName, String BIO, String Website, String Media,String Followed_By,String Follows) {
        username = UserName;
        profile_picture = Profile_Picture;
        id = ID;
        full_name = FullName;
        bio = BIO;
        website = Website;
        followed_by = Followed_By;
        follows = Follows;
        media = Media;        
	}
	
	/**
	 * Sets bio and website as well, and leaves media, followed_by and follows null.
	 */
	public UserObject(String UserName, String Profile_Picture, String ID, String FullName, String BIO, String Website) {
        username = UserName;
        profile_picture = Profile_Picture;
        id = ID;
        full_name = FullName;
        bio = BIO;
        website = Website;
	}

}

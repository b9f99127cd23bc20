/*
 * Mutable holder for one media post, with all fields public and mostly strings, including counts
 * and times. Both constructors set the same twelve fields, and the longer one also sets the three
 * video URLs. Neither sets likes, comments, tags, filter or user_has_liked, so these stay null
 * until assigned directly.
 */
package com.almerex.instadownload.models;

import java.util.List;

public class MediaObject {
	public String id;
	public String type;
	public String user_has_liked;
	public UserObject from;
	public String comments_count;
	public String link;
	public String created_time;
	/**
	 * Counts are kept as strings, so callers must parse them before doing arithmetic.
	 */
	public String likes_count;
	public String videos_low_resolution;
	public String videos_standard_resolution;
	public String videos_thumbnail;
	public String images_low_resolution;
	public String images_standard_resolution;
	public String images_thumbnail;
	public String caption_text;
	public String location;
	public List<UserObject> likes;
	public List<CommentObject> comments;
	public List<String> tags;
	public String filter;
	/**
	 * Image URLs arrive in the order standard, thumbnail, low, which differs from the field order.
	 * The video fields stay null.
	 */
	public MediaObject(String ID, String Type, UserObject User, String Caption_text,
			String Images_standard_resolution, String Images_thumbnail,
			String Images_low_resolution,  String Likes_count,  String Link,  String Created_time,  String Comments_count,  String Location) {
		id = ID;
		type = Type;
		from = User;
		caption_text = Caption_text;
		images_low_resolution = Images_low_resolution;
		images_standard_resolution = Images_standard_resolution;
		images_thumbnail = Images_thumbnail;
		likes_count = Likes_count;
		link = Link;
		created_time = Created_time;
		comments_count = Comments_count;
		location = Location;
	}

	/**
	 * The three video URLs are appended last, again in the order standard, thumbnail, low.
	 */
	public MediaObject(String ID, String Type, UserObject User, String Caption_text,
			String Images_standard_resolution, String Images_thumbnail,
			String Images_low_resolution,  String Likes_count,  String Link,  String Created_time,  String Comments_count,  String Location
            , String Videos_standard_resolution, String Videos_thumbnail, String Videos_low_resolution) {
		id = ID;
		type = Type;
		from = User;
		caption_text = Caption_text;
		images_low_resolution = Images_low_resolution;
		images_standard_resolution = Images_standard_resolution;
		videos_low_resolution = Videos_low_resolution;
		videos_standard_resolution = Videos_standard_resolution;
		videos_thumbnail = Videos_thumbnail;
		images_thumbnail = Images_thumbnail;
		likes_count = Likes_count;
		link = Link;
		created_time = Created_time;
		comments_count = Comments_count;
		location = Location;
	}
}

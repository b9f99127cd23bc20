/*
 * Turns API JSON responses into app model objects: a login response into a UserLogin, a page of
 * media into MediaObject items, a page of users into UserObject items, and a single-media response
 * into one MediaObject. The media and user parsers expect a "result" array whose last element
 * holds "data". mediaObjectList also reads the paging cursor from the first element and stores it
 * in the shared Constants.queries_Next_MaxID_Feed, which callers copy into their own cursor after
 * each call. A JSONException is caught and printed, so the list parsers return whatever was
 * collected and the single-object parsers return null.
 */
package com.almerex.instadownload.bl.json;

import android.util.Log;

import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.models.MediaObject;
import com.almerex.instadownload.models.UserLogin;
import com.almerex.instadownload.models.UserObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login and single-media parsers are static, while the two list parsers are instance methods,
 * so callers need an instance only to parse lists.
 */
public class JsonToListObjects {

	/**
	 * Returns null when djObj is null, or when "user" is absent or not an object, because
	 * getJSONObject then throws and construction is skipped. Otherwise each user field and the
	 * access token default to "" when their key is absent.
	 */
	public static UserLogin jSonToUserLogin(JSONObject djObj) {
		UserLogin userlogin = null;
		if (djObj != null) {
			try {
					
                    String access_token = "";
                    String username = "";
                    String bio = "";
                    String website = "";
                    String profile_picture = "";
                    String full_name = "";
                    String id = "";

                    if (djObj.has("access_token")) {
                        access_token = djObj.getString("access_token");
                    }

                    // Unlike the other keys, "user" is required; only its inner fields are checked
                    // with has.
                    JSONObject jUser = djObj.getJSONObject("user");
                    if (jUser.has("id")) {
                        id = jUser.getString("id");
                    }
                    if (jUser.has("username")) {
                        username = jUser.getString("username");
                    }
                    if (jUser.has("bio")) {
                        bio = jUser.getString("bio");
                    }
                    if (jUser.has("website")) {
                        website = jUser.getString("website");
                    }
                    if (jUser.has("profile_picture")) {
                        profile_picture = jUser.getString("profile_picture");
                    }
                    if (jUser.has("full_name")) {
                        full_name = jUser.getString("full_name");
                    }
                // The three "" arguments are passed as they stand; this parser fills only the
                // token and the six user fields.
                userlogin = new UserLogin(id, website, bio, profile_picture, full_name, username,"","","",access_token);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return userlogin;
	}

	/**
	 * Always returns a list, never null. A JSONException at any point ends parsing but keeps items
	 * already added, so one bad item drops itself and every item after it. Sets
	 * Constants.queries_Next_MaxID_Feed to the response's next_max_id, or "" without one.
	 */
	public List<MediaObject> mediaObjectList(JSONObject djObj) {
		List<MediaObject> lstData = new ArrayList<MediaObject>();
		Constants.queries_Next_MaxID_Feed = "";
		if (djObj != null) {
			try {
				// "result" is required; without it the method returns an empty list, and the
				// cursor stays "" from the reset above.
				JSONArray jArrRespon = djObj.getJSONArray("result");
				
				// An empty "result" array makes getJSONObject(0) throw, which gives an empty list.
				// With a single element, that element serves both as the pagination holder here
				// and as the data holder below.
				JSONObject jpagination = jArrRespon.getJSONObject(0);
				if(jpagination != null) {
					// "pagination" must be present as an object even though none of its contents
					// are read; without it getJSONObject throws before any item is parsed.
					JSONObject jpa = jpagination.getJSONObject("pagination");
					if(jpa != null) {
						// next_max_id is read from the first element itself, beside "pagination".
						// When it is absent, the stored cursor stays "": there is no next page.
						if(jpagination.has("next_max_id")) {
							String next_max_id = jpagination.getString("next_max_id");
							Log.v("next_max_id",next_max_id);
							Constants.queries_Next_MaxID_Feed = next_max_id;
						}
					}else {
						Log.v("next_max_id","null");
					}
				}
				
				// The items come from the last element, e.g. a "result" of length 2 gives index 1,
				// while the cursor was read from index 0.
				JSONObject jObj = jArrRespon.getJSONObject(jArrRespon.length()-1);
				if (jObj != null) {
					JSONArray jArray = jObj.getJSONArray("data");
					// Every item gets fresh locals, so a field missing from one item stays "" and
					// never carries a value over from the previous item.
					for (int i = 0; i < jArray.length(); i++) 
					{
						JSONObject jObjTam = jArray.getJSONObject(i);
					
							String type 								= "";
						    String location								= "";
						    String comments_count 						= "";
						    String created_time 						= "";
							String link 								= "";
							String likes_count 							= "";
							String images_low_resolution 				= "";
							String images_thumbnail 					= "";
							String images_standard_resolution			= "";
							String caption_text							= "";
							String id 									= "";
							String videos_low_resolution				= "";
							String videos_thumbnail						= "";
							String videos_standard_resolution			= "";
							
						    UserObject from 							= null;
						    List<String> tags							= new ArrayList<String>();
					
						    // Each top-level key below is read with get, which throws
						    // JSONException when the key is absent, so an item lacking tags, type,
						    // location, comments, created_time, link, likes, images, caption, id
						    // or filter ends the loop there.
						    if(jObjTam.get("tags") != null) {
								  JSONArray jtags = jObjTam.getJSONArray("tags");
								  for(int m = 0 ; m < jtags.length(); m++) {
									  tags.add(jtags.getString(m));
								  }
							 }  
							 if(jObjTam.get("type") != null) {
								 type = jObjTam.getString("type");
								 if(type.equals("video")) // Video
								 {
									 if(jObjTam.get("videos") != null ) {
										  JSONObject jvideos = jObjTam.getJSONObject("videos");
										  // In this list parser each video size is optional and
										  // stays "" when missing. The thumbnail slot is filled
										  // from "low_bandwidth".
										  if(jvideos.has("low_resolution")) {
											  videos_low_resolution = jvideos.getJSONObject("low_resolution").getString("url");
										  }
										  if(jvideos.has("low_bandwidth")) {
											  videos_thumbnail = jvideos.getJSONObject("low_bandwidth").getString("url");
										  }
										  if(jvideos.has("standard_resolution")) {
											  videos_standard_resolution = jvideos.getJSONObject("standard_resolution").getString("url");
										  }
									 }
								 }
							 }
							 if(jObjTam.get("location") != null) {
								  // getString coerces non-string values to text, so a nested
								  // location object is kept as its JSON text.
								  location = jObjTam.getString("location"); 
							 }
							 if(jObjTam.get("comments") != null) {
								  JSONObject jcomments = jObjTam.getJSONObject("comments");
								  // Counts are kept as strings; getString turns a number such as
								  // 12 into "12".
								  comments_count = jcomments.getString("count"); 
							 }
							 if(jObjTam.get("created_time") != null) {
								  created_time = jObjTam.getString("created_time"); 
							 }
							 if(jObjTam.get("link") != null) {
								   link = jObjTam.getString("link"); 
							 }
							 if(jObjTam.get("likes") != null) {
								  JSONObject jlikes = jObjTam.getJSONObject("likes");
								  likes_count = jlikes.getString("count"); 
							 }
							 if(jObjTam.get("images") != null) {
								 JSONObject jimages = jObjTam.getJSONObject("images");
								 // Once "images" is present, all three sizes and their "url" keys
								 // are required; a missing one throws and ends parsing at this
								 // item.
								 images_low_resolution = jimages.getJSONObject("low_resolution").getString("url");
								 images_thumbnail = jimages.getJSONObject("thumbnail").getString("url");
								 images_standard_resolution = jimages.getJSONObject("standard_resolution").getString("url");
							 }
							 if(jObjTam.get("caption") != null) {
								  JSONObject jcaption = jObjTam.getJSONObject("caption");
								  caption_text = jcaption.getString("text");
								  if(jcaption.get("from") != null) 
								  {
									   // All four user fields of the caption author are required
									   // here; a missing one throws like any other bad key.
									   JSONObject jfrom = jcaption.getJSONObject("from");
									   String userObject_id 				= jfrom.getString("id");
									   String userObject_username 			= jfrom.getString("username");
									   String userObject_full_name 			= jfrom.getString("full_name");
									   String userObject_profile_picture 	= jfrom.getString("profile_picture");
									    
									   from = new UserObject(userObject_username,userObject_profile_picture,userObject_id,userObject_full_name);
								  }	 
							 }
							 if(jObjTam.get("id") != null) {
								  id = jObjTam.getString("id"); 
							 }
							 if(jObjTam.get("filter") != null) {
								  jObjTam.getString("filter");
							 }
						    										
						    // Any type other than "video" uses the constructor without video URLs.
						    // For example, "image" takes this branch with 12 arguments, while
						    // "video" takes the other one and adds the three video URLs.
						    if(!type.equals("video")) // Image
					    	{
						    	MediaObject mediaObject = new MediaObject(id, type, from, caption_text,
						    			images_standard_resolution, images_thumbnail, images_low_resolution, likes_count,
						    			link, created_time, comments_count, location);
						    	lstData.add(mediaObject);
					    	}else {
					    		
					    		MediaObject mediaObject = new MediaObject(id, type, from, caption_text,
					    				images_standard_resolution, images_thumbnail, images_low_resolution, likes_count,
					    				link, created_time, comments_count, location, videos_standard_resolution,
					    				videos_thumbnail, videos_low_resolution);
						    	lstData.add(mediaObject);
					    	}
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lstData;
	}
	
	
	/**
	 * Parses a page of users and returns the collected list, never null. Parsing ends at the first
	 * item that fails. Unlike mediaObjectList, it does not touch any paging cursor in Constants.
	 */
	public List<UserObject> userObjectList(JSONObject djObj) {
		List<UserObject> lstData = new ArrayList<UserObject>();
		if (djObj != null) {
			try {
				JSONArray jArrRespon = djObj.getJSONArray("result");
				
				// The result is discarded. The call only makes an empty "result" array throw, so
				// parsing ends with an empty list.
				jArrRespon.getJSONObject(0);
				
				JSONObject jObj = jArrRespon.getJSONObject(jArrRespon.length()-1);
				if (jObj != null) {
					
					JSONArray jArray = jObj.getJSONArray("data");
					for (int i = 0; i < jArray.length(); i++) 
					{
						JSONObject jObjTam = jArray.getJSONObject(i);
							// id, username, full_name, profile_picture and bio are required on
							// every user; a missing one ends the loop with the users gathered so
							// far.
							String userObject_id 				= jObjTam.getString("id");
						    String userObject_username 			= jObjTam.getString("username");
						    String userObject_full_name 		= jObjTam.getString("full_name");
						    String userObject_profile_picture 	= jObjTam.getString("profile_picture");
						    String bio  						= jObjTam.getString("bio");
						    // optString returns "" for an absent website, so only this field may
						    // be missing.
						    String website					 	= jObjTam.optString("website");
						    
						    UserObject userObject = new UserObject(userObject_username,userObject_profile_picture,userObject_id,userObject_full_name,bio,website);
    
						    lstData.add(userObject);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lstData;
	}

    /**
     * Parses a single media response. Its "data" is one object rather than an array, and no paging
     * cursor is read or written. Returns null for null input or for any JSONException, because the
     * object is assigned only after every read succeeds.
     */
    public static MediaObject  mediaObject(JSONObject djObj) {
        MediaObject mediaObject = null;
        if (djObj != null) {
            try {
                JSONArray jArrRespon = djObj.getJSONArray("result");
                // As with the list parsers, the item comes from the last element of "result"; an
                // empty array throws here and leaves the result null.
                JSONObject jObj = jArrRespon.getJSONObject(jArrRespon.length()-1);
                if (jObj != null) {
                    // getJSONObject is used because the single-media response carries one object
                    // under "data"; an array there would throw.
                    JSONObject jObjTam = jObj.getJSONObject("data");

                    String type 								= "";
                    String location								= "";
                    String comments_count 						= "";
                    String created_time 						= "";
                    String link 								= "";
                    String likes_count 							= "";
                    String images_low_resolution 				= "";
                    String images_thumbnail 					= "";
                    String images_standard_resolution			= "";
                    String caption_text							= "";
                    String id 									= "";
                    String videos_low_resolution				= "";
                    String videos_thumbnail						= "";
                    String videos_standard_resolution			= "";

                    UserObject from 							= null;
                    List<String> tags							= new ArrayList<String>();

                    if(jObjTam.get("tags") != null) {
                        JSONArray jtags = jObjTam.getJSONArray("tags");
                        for(int m = 0 ; m < jtags.length(); m++) {
                            tags.add(jtags.getString(m));
                        }
                    }
                    if(jObjTam.get("type") != null) {
                        type = jObjTam.getString("type");
                        if(type.equals("video")) // Video
                        {
                            if(jObjTam.get("videos") != null ) {
                                JSONObject jvideos = jObjTam.getJSONObject("videos");
                                // Here all three video sizes are required, unlike the list parser,
                                // which checks each size with has; a missing size makes the whole
                                // call return null.
                                videos_low_resolution = jvideos.getJSONObject("low_resolution").getString("url");
                                videos_thumbnail = jvideos.getJSONObject("low_bandwidth").getString("url");
                                videos_standard_resolution = jvideos.getJSONObject("standard_resolution").getString("url");
                            }
                        }
                    }
                    if(jObjTam.get("location") != null) {
                        location = jObjTam.getString("location");
                    }
                    if(jObjTam.get("comments") != null) {
                        JSONObject jcomments = jObjTam.getJSONObject("comments");
                        comments_count = jcomments.getString("count");
                    }
                    if(jObjTam.get("created_time") != null) {
                        created_time = jObjTam.getString("created_time");
                    }
                    if(jObjTam.get("link") != null) {
                        link = jObjTam.getString("link");
                    }
                    if(jObjTam.get("likes") != null) {
                        JSONObject jlikes = jObjTam.getJSONObject("likes");
                        likes_count = jlikes.getString("count");
                    }
                    if(jObjTam.get("images") != null) {
                        JSONObject jimages = jObjTam.getJSONObject("images");
                        images_low_resolution = jimages.getJSONObject("low_resolution").getString("url");
                        images_thumbnail = jimages.getJSONObject("thumbnail").getString("url");
                        images_standard_resolution = jimages.getJSONObject("standard_resolution").getString("url");
                    }
                    if(jObjTam.get("caption") != null) {
                        JSONObject jcaption = jObjTam.getJSONObject("caption");
                        // The caption text is required once "caption" is present; a caption
                        // without "text" makes the call return null.
                        caption_text = jcaption.getString("text");
                        if(jcaption.get("from") != null)
                        {
                            JSONObject jfrom = jcaption.getJSONObject("from");
                            String userObject_id 				= jfrom.getString("id");
                            String userObject_username 			= jfrom.getString("username");
                            String userObject_full_name 			= jfrom.getString("full_name");
                            String userObject_profile_picture 	= jfrom.getString("profile_picture");

                            from = new UserObject(userObject_username,userObject_profile_picture,userObject_id,userObject_full_name);
                        }
                    }
                    if(jObjTam.get("id") != null) {
                        id = jObjTam.getString("id");
                    }
                    if(jObjTam.get("filter") != null) {
                        jObjTam.getString("filter");
                    }

                    // The constructor is chosen by type as in mediaObjectList: "video" adds the
                    // three video URLs, and any other type uses the 12-argument form.
                    if(!type.equals("video")) // Image
                    {
                        mediaObject = new MediaObject(id, type, from, caption_text,
                                images_standard_resolution, images_thumbnail, images_low_resolution, likes_count, link,
                                created_time, comments_count, location);
                    }else {

                        mediaObject = new MediaObject(id, type, from, caption_text,
                                images_standard_resolution, images_thumbnail, images_low_resolution, likes_count, link,
                                created_time, comments_count, location, videos_standard_resolution, videos_thumbnail,
                                videos_low_resolution);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result is non-null only when every required read above succeeded; callers must
        // handle null.
        return mediaObject;
    }

}

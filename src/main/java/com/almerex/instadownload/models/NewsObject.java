/*
 * Holds one news item as six strings read through getters. Each field defaults to its own name;
 * for example, new NewsObject().getURL() returns "url".
 */
package com.almerex.instadownload.models;

public class NewsObject {
	private String ID = "id";
	private String IMAGE = "image";
	private String URL = "url";
	private String STARTDATE = "startdate";
	private String ENDDATE = "enddate";
	private String CREATETIME = "createtime";
	public NewsObject() {
		
	}

	/**
	 * Leaves STARTDATE, ENDDATE and CREATETIME at their name defaults, such as "startdate".
	 */
	public NewsObject(String id, String image, String url) {
		ID = id;
		IMAGE = image;
		URL = url;
	}

	public NewsObject(String id, String image, String url, String startdate, String endate, String createtime) {
		ID = id;
		IMAGE = image;
		URL = url;
		STARTDATE = startdate;
		ENDDATE = endate;
		CREATETIME = createtime;
	}
	
	public String getID() { return ID;}
	public String getIMAGE() { return IMAGE;}
	public String getURL() { return URL;}
	public String getSTARTDATE() { return STARTDATE;}
	public String getENDDATE() { return ENDDATE;}
	public String getCREATETIME() { return CREATETIME;}
}

/*
 * Holds grid sizes and a URL list as static state shared by every caller. The list starts null, so
 * newGrid or the constructor must run before addUrl, and either call discards URLs added so far.
 */
package com.almerex.instadownload.bl.utils;

import java.util.ArrayList;
import java.util.List;

public class GridViewConfig {
    static int widthColumn   = 100;
    static int heigtColumn   = 100;
    public static int countColumn   = 3;
	public static int countLandscape   = 3;
	
	static List<String> urls = null;
	public GridViewConfig() {
		urls = new ArrayList<String>();
	}
    public static void newGrid() {
		urls = new ArrayList<String>();
	}
    
    public static void addUrl(String _urls) {
		GridViewConfig.urls.add(_urls);
	}
}

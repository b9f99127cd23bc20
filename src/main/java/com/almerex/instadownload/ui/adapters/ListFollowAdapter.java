/*
 * Lists followed or following users, binding each UserObject to a row that shows an oval avatar,
 * the full name, the username and the bio. The avatar is fetched through the shared ImageLoader
 * from the profile picture URL. Rows have no listeners, so this adapter only displays data.
 */
package com.almerex.instadownload.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.almerex.instadownload.R;
import com.almerex.instadownload.models.UserObject;
import com.almerex.instadownload.ui.widgets.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class ListFollowAdapter extends BaseAdapter {
	
	private Activity activity;
	List<UserObject> mListUser = new ArrayList<UserObject>();
	public Context mContext = null;
	public ImageLoader imageLoader;
	
	private static LayoutInflater inflater=null;
	
	/**
	 * The user list stays empty here, so the adapter shows no rows.
	 */
	public ListFollowAdapter(Activity a, Context context) {
        activity = a;
        
        mContext = context;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance();
    }
	/**
	 * The passed list is kept by reference, so getCount and getView see any later changes to it.
	 */
	public ListFollowAdapter(Context context,List<UserObject> ListMedia) {
		
		mContext = context;
		mListUser = ListMedia;
		
        imageLoader=ImageLoader.getInstance();
    }
	@SuppressWarnings("unused")
	private static class ViewHolder{
		OvalImageView imgAvatar;       
		TextView txtName;   
		TextView txtUserName;     
		TextView txtBIO; 
    }

	@Override
	public int getCount() {
		return mListUser.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index as a boxed Integer instead of the UserObject.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder;	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final UserObject userObject = mListUser.get(position);

		View vi;

	    // A new row view is inflated on every call; convertView is not reused
	    holder = new ViewHolder();
	    
	    vi = LayoutInflater.from(mContext).inflate(R.layout.item_list_follow, null);

	    holder.imgAvatar = (OvalImageView) vi.findViewById(R.id.imgAvatar);
	    holder.txtBIO = (TextView) vi.findViewById(R.id.txtBIO);
	    holder.txtName = (TextView) vi.findViewById(R.id.txtName);
	    holder.txtUserName        = (TextView) vi.findViewById(R.id.txtUserName);
	    
	    // String concatenation turns a null bio into the text "BIO: null".
	    holder.txtBIO.setText("BIO: " + userObject.bio);
	    holder.txtUserName.setText(userObject.username);
	    holder.txtName.setText(userObject.full_name);
        // ImageLoader loads the picture asynchronously, so the row is returned before the avatar
        // appears.
        imageLoader.displayImage(userObject.profile_picture, holder.imgAvatar);
	  
		return vi;
	}


}

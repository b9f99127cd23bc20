/*
 * Shows the user's own wall media as rows that carry a thumbnail, the poster's full name, a
 * position-labelled checkbox and a type icon. Tapping the name publishes the item through the
 * static Constants.current_ObjecView and launches the image or video viewer for its type. The
 * selection is kept in the static UserWallActivity.listCheckSelected map, keyed by row position.
 * Rows add or remove entries as boxes change and re-check themselves from the map when rebuilt.
 */
package com.almerex.instadownload.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.almerex.instadownload.R;
import com.almerex.instadownload.bl.Constants;
import com.almerex.instadownload.models.MediaObject;
import com.almerex.instadownload.ui.activities.UserWallActivity;
import com.almerex.instadownload.ui.activities.ViewImagesActivity;
import com.almerex.instadownload.ui.activities.ViewVideosActivity;

import java.util.ArrayList;
import java.util.List;

public class LazyUserWallAdapter extends BaseAdapter {
	
	private Activity activity;
	List<MediaObject> mListMedia = new ArrayList<MediaObject>();
	public Context mContext = null;
	public ImageLoader imageLoader;
	
	private static LayoutInflater inflater=null;
	
	/**
	 * With this constructor the list stays empty, so getCount returns zero.
	 */
	public LazyUserWallAdapter(Activity a, Context context) {
        activity = a;        
        mContext = context;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance();
    }
	/**
	 * The given list is held by reference, not copied, so the adapter follows later edits to it.
	 */
	public LazyUserWallAdapter(Context context,List<MediaObject> ListMedia) {
		
		mContext = context;
		mListMedia = ListMedia;
		
        imageLoader=ImageLoader.getInstance();
    }
	@SuppressWarnings("unused")
	private static class ViewHolder{
		ImageView showImageView;       
		TextView txtDescription;   
		CheckBox checkBox;     
		ImageButton typeIcon; 
		
    }

	@Override
	public int getCount() {
		return mListMedia.size();
	}

	@Override
	public Object getItem(int position) {
		// Yields the index itself as a boxed Integer rather than the MediaObject at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shared by all getView calls and reassigned on each, so it only points at the last row built.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final MediaObject mediaObject = mListMedia.get(position);

		View vi;

	    // A new row view is inflated on every call; convertView is not reused
	    holder = new ViewHolder();
	    
	    vi = LayoutInflater.from(mContext).inflate(R.layout.show_image_view, null);

	    holder.showImageView = (ImageView) vi.findViewById(R.id.showImageView);
	    holder.txtDescription = (TextView) vi.findViewById(R.id.txtDescription);
	    holder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
	    holder.typeIcon        = (ImageButton) vi.findViewById(R.id.type);
	    
	 // Bind text
	
    holder.txtDescription.setText(mediaObject.from.full_name);
    
    // onClick turns this Integer tag back into an index by way of its string form, e.g. tag 2
    // becomes "2" and then 2.
    holder.txtDescription.setTag(position);

    holder.txtDescription.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Integer indexTam = 0;
			String positionText = v.getTag().toString();
			
			try {
				indexTam = Integer.parseInt(positionText);
				
				final MediaObject mediaObject = mListMedia.get(indexTam);
				
				// Assigned before the type check, so an item whose type is neither "image" nor
				// "video" still replaces the stored object but opens no screen.
				Constants.current_ObjecView = mediaObject;
				if(mediaObject.type.equals("image"))
				{
					Intent intent = new Intent(mContext,ViewImagesActivity.class);		
					mContext.startActivity(intent);
					
				}
				else
				{
					
					if(mediaObject.type.equals("video")){
						Intent intent = new Intent(mContext,ViewVideosActivity.class);		
						mContext.startActivity(intent);
					}
				}
				
			} catch (Exception e) {
				// Clicks that cannot be resolved to an item are ignored
			}
			
		}
	});
	    
      imageLoader.displayImage(mediaObject.images_low_resolution, holder.showImageView);
      
      // The checkbox text doubles as the map key, for example row 5 shows "5" and is stored as key
      // 5 with value "5".
      holder.checkBox.setText(String.valueOf(position));
      
      if(mediaObject.type.equals("video")){		  
		  holder.typeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videosicon));
		  }
      
      // Checking the box here happens before any listener is set, so restoring state does not feed
      // back into the map.
      if (UserWallActivity.listCheckSelected.containsKey(position)) {
    	  holder.checkBox.setChecked(true);
    }
	  
	  holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{		
				    // The entry is added only when absent, so a repeated check leaves the map
				    // unchanged.
				    if ( !UserWallActivity.listCheckSelected.containsKey(Integer.parseInt(buttonView.getText().toString())) ) {
				    	UserWallActivity.listCheckSelected.put(Integer.parseInt(buttonView.getText().toString()),buttonView.getText().toString());
				    }
					Log.v("isCheck", "True");
					
				}
				else							
				{
				    // The entry is removed only when it exists, so unchecking an unsaved row does
				    // nothing to the map.
				    if ( UserWallActivity.listCheckSelected.containsKey(Integer.parseInt(buttonView.getText().toString())) ) {
				    	UserWallActivity.listCheckSelected.remove(Integer.parseInt(buttonView.getText().toString()));
				    }
				    Log.v("isCheck", "false");
				}
			}
		});
	  
		return vi;
	}


}

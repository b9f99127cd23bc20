/*
 * Shows a list of liked media as rows, each with a low-resolution thumbnail loaded through the
 * shared ImageLoader, the poster's full name, a checkbox and a type icon. Tapping the name stores
 * the tapped item in the static Constants.current_ObjecView and opens the image or video viewer
 * that matches its type. Checkbox state lives in the static UserLikedActivity.listCheckSelected
 * map, keyed by row position. Each row writes to that map when checked and reads from it when the
 * row is rebuilt.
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
import com.almerex.instadownload.ui.activities.UserLikedActivity;
import com.almerex.instadownload.ui.activities.ViewImagesActivity;
import com.almerex.instadownload.ui.activities.ViewVideosActivity;

import java.util.ArrayList;
import java.util.List;

public class LazyUserLikedAdapter extends BaseAdapter {
	
	private Activity activity;
	List<MediaObject> mListMedia = new ArrayList<MediaObject>();
	public Context mContext = null;
	public ImageLoader imageLoader;
	
	private static LayoutInflater inflater=null;
	
	/**
	 * mListMedia keeps its initial empty list here, so an adapter built this way reports zero
	 * rows.
	 */
	public LazyUserLikedAdapter(Activity a, Context context) {
        activity = a;
        
        mContext = context;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance();
    }
	/**
	 * Stores the caller's list reference, so later changes to that list are seen by the next
	 * getCount and getView calls.
	 */
	public LazyUserLikedAdapter(Context context,List<MediaObject> ListMedia) {
		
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
		// Returns the position as a boxed Integer, not the MediaObject; to get the item, index
		// mListMedia with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This one instance field is replaced on every getView call, so it only ever refers to the
	 * most recently built row.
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
    
    // The position is stored as a boxed Integer and read back in onClick through toString and
    // parseInt, e.g. row 4 gives tag 4, text "4", index 4.
    holder.txtDescription.setTag(position);

    holder.txtDescription.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Integer indexTam = 0;
			String positionText = v.getTag().toString();
			
			try {
				indexTam = Integer.parseInt(positionText);
				
				final MediaObject mediaObject = mListMedia.get(indexTam);
				// This is set before the type test, so it is also overwritten when the type is
				// neither "image" nor "video" and no screen is opened.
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
      
      // The label carries the row position so the change listener can recover the map key from the
      // button alone: row 7 gets label "7", key 7 and value "7".
      holder.checkBox.setText(String.valueOf(position));
      
      // The saved check is restored before the listener is attached, so restoring it does not run
      // the listener or write to the map again.
      if (UserLikedActivity.listCheckSelected.containsKey(position)) {
    	  holder.checkBox.setChecked(true);
    }

	  // Only video rows have their icon replaced; every other type keeps the drawable from the
	  // layout.
	  if(mediaObject.type.equals("video")){		  
		  holder.typeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videosicon));
	  }	
	  
	  holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{		
				    // Because of the key check, an existing entry is never overwritten.
				    if ( !UserLikedActivity.listCheckSelected.containsKey(Integer.parseInt(buttonView.getText().toString())) ) {
				    	UserLikedActivity.listCheckSelected.put(Integer.parseInt(buttonView.getText().toString()),buttonView.getText().toString());
				    }
					Log.v("isCheck", "True");
					
				}
				else							
				{
				
				    if ( UserLikedActivity.listCheckSelected.containsKey(Integer.parseInt(buttonView.getText().toString())) ) {
				    	UserLikedActivity.listCheckSelected.remove(Integer.parseInt(buttonView.getText().toString()));
				    }
				    Log.v("isCheck", "false");
				}
			}
		});
	  
		return vi;
	}


}

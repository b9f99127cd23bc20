/*
 * Binds a list of MediaObject items to grid cells that show the low-resolution image, the author's
 * full name, a video icon for videos, and a checkbox. Each checkbox carries its position as text,
 * and its state is mirrored into HomeActivity.listCheckSelected keyed by that position. Tapping
 * the name stores the item in Constants.current_ObjecView and opens ViewImagesActivity or
 * ViewVideosActivity according to its type. Only the (Context, List) constructor supplies items;
 * with the (Activity, Context) one the list stays empty and getCount returns 0.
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
import com.almerex.instadownload.ui.activities.HomeActivity;
import com.almerex.instadownload.ui.activities.ViewImagesActivity;
import com.almerex.instadownload.ui.activities.ViewVideosActivity;

import java.util.ArrayList;
import java.util.List;

public class LazyAdapter extends BaseAdapter {
	
    private Activity activity;

    private static LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    ViewHolder holder;
    /**
     * Holds the caller's list object itself, so items the caller adds appear after
     * notifyDataSetChanged.
     */
    List<MediaObject> mListMedia = new ArrayList<MediaObject>();
    public Context mContext=null;

    
    //Constructor
    public LazyAdapter(Activity a,Context myContext) {
        activity = a;
        mContext=myContext;
        // Only this constructor needs an Activity; the inflater it stores is not the one getView
        // uses.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=ImageLoader.getInstance();

    }
    // Parametrized constructor
    public LazyAdapter(Context myContext, List<MediaObject> ListMedia) 
    {
    	this.mContext = myContext;
    	this.mListMedia=ListMedia;
    	imageLoader=ImageLoader.getInstance();

    }

   
	@Override
	public int getCount() {
		return this.mListMedia.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MediaObject; callers must index mListMedia
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		// Throws IndexOutOfBoundsException if position is not below getCount.
		final MediaObject mediaObject = mListMedia.get(position);
		
        // A new row view is always inflated; convertView is not reused
        this.holder = new ViewHolder();
        // Inflating with a null parent leaves the row's layout params to the grid.
        View view = LayoutInflater.from(mContext).inflate(R.layout.show_image_view, null);
        
        holder.showImageView = (ImageView) view.findViewById(R.id.showImageView);
        
        
        holder.txtDescription = (TextView) view.findViewById(R.id.txtDescription);
        
        
        holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        
        
        holder.typeIcon = (ImageButton) view.findViewById(R.id.type);
      
           
        //Title Image
		holder.txtDescription.setText(mediaObject.from.full_name);
		// The click listener reads the position back from this tag instead of capturing it.
		holder.txtDescription.setTag(position);
		
		holder.txtDescription.setOnClickListener(new View.OnClickListener() {                     
                public void onClick(View v) {

               	 Integer indexTam=0;
               	 
               	 
               	 String positionText = v.getTag().toString();
               	  	
               	 try
               	 {
               		 // A tag that does not parse, or an item with no type, ends in the empty catch
               		 // and nothing opens.
               		 indexTam = Integer.parseInt(positionText);
               		 
                   	 //Set object image
                   	 Constants.current_ObjecView = mListMedia.get(indexTam);
                   	 
                   	 //Open activity show image               
                   	 if(Constants.current_ObjecView.type.equals("image"))
                   	 {
	                   	 Intent intent= new Intent(mContext,ViewImagesActivity.class);
	    				 mContext.startActivity(intent);
                   	 }
                   	 else if(Constants.current_ObjecView.type.equals("video"))
                   	 {
                   		Intent intent= new Intent(mContext,ViewVideosActivity.class);
	    				 mContext.startActivity(intent);
                   	}
                   	 
               	 }
               	 catch(Exception ex) {}
                	
                              
                }
        });
		
		//Image
		imageLoader.displayImage(mediaObject.images_low_resolution, holder.showImageView);
		
		//Checkbox
		holder.checkBox.setText(String.valueOf(position));
		if(mediaObject.type.equals("video"))
		{
			holder.typeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videosicon));
		}
		
		// Example: row 7 has checkbox text "7"; when key 7 is in the map the box is checked again
		// after scrolling. This is done before the listener is attached, so restoring the state
		// does not fire it.
		if(HomeActivity.listCheckSelected.containsKey(position))
			holder.checkBox.setChecked(true);
		
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { 
            		@Override 
            		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { 
                       
						if(isChecked) 
                        { 
                        	// Key and value are both the position parsed from the box text, e.g. 7
                        	// and "7"; the containsKey check avoids a second put.
                        	if(!HomeActivity.listCheckSelected.containsKey(Integer.parseInt(buttonView.getText().toString())))
                        		HomeActivity.listCheckSelected.put(Integer.parseInt(buttonView.getText().toString()), buttonView.getText().toString());
                            Log.v("isCheck", "True");
                        } 
                        else 
                        { 
                        		// Unchecking removes the position, so saving skips that item.
                        		if(HomeActivity.listCheckSelected.containsKey(Integer.parseInt(buttonView.getText().toString())))
                        			HomeActivity.listCheckSelected.remove(Integer.parseInt(buttonView.getText().toString()));
	                            Log.v("isCheck", "false");
                        } 
                } 
        });
		
		return view;
	}
	
    /**
     * One holder is created per getView call and is not attached to the view as a tag.
     */
    private static class ViewHolder {
 	   	ImageView showImageView;
	    TextView txtDescription;
	    ImageButton typeIcon;
	    CheckBox checkBox;
	 }
   
}

/*
 * Binds paged IndexNews items into rows inflated from index_news_item, reusing each row's child
 * views through a ViewHolder kept as the row's tag. Each row shows the id, title, share link,
 * image string and a shortened brief, and loads the image string into an ImageView through one
 * BitmapUtils per adapter. A busy flag, set from outside through setFlagBusy, stops those image
 * loads while it is true.
 */
package com.callaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.refresh.PageAndRefreshBaseAdapter;
import com.king.refresh.PageAndRefreshRequestService;
import com.lidroid.xutils.BitmapUtils;
import com.callaren.common.IndexNews;
import com.callaren.ui.R;

public class LoaderNewsAdapter extends PageAndRefreshBaseAdapter {
    private Context mcontext;
	private LayoutInflater mInflater;
	/**
	 * Read on every getView call; while true, rows get their text and visibility but no image
	 * request is made.
	 */
	private boolean mBusy = false; 
	BitmapUtils bitmapUtils;

	public LoaderNewsAdapter(Context context,PageAndRefreshRequestService service) {
		super(service);
		mcontext=context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		IndexNews item=(IndexNews)getItem(position);
		// Only a freshly inflated row has its child views looked up; a recycled row takes them
		// from its tag, so every row's tag must hold a ViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.index_news_item, null);
			viewHolder = new ViewHolder();
			viewHolder.id = (TextView) convertView.findViewById(R.id.id);
			viewHolder.title = (TextView)convertView.findViewById(R.id.article_title);
			viewHolder.brief = (TextView)convertView.findViewById(R.id.brief);
			viewHolder.share_link = (TextView)convertView.findViewById(R.id.share_link);
			viewHolder.image = (TextView)convertView.findViewById(R.id.image);
            viewHolder.mImageView = (ImageView)convertView.findViewById(R.id.article_pics);
		    convertView.setTag(viewHolder);
        } else { 
        	viewHolder = (ViewHolder) convertView.getTag(); 
        } 
		viewHolder.id.setText(item.getId());
		viewHolder.title.setText(item.getTitle());
		viewHolder.share_link.setText(item.getShare_link());
		// The same image string is both shown as text here and used below as the source for the
		// picture.
		viewHolder.image.setText(item.getImage());
		String brief =item.getBrief();
		// Briefs of 40 or more chars are cut to their first 40, so a 55-char brief shows 40 chars;
		// a null brief stays null.
		if(brief!=null&&brief.length()>=40){
			brief=brief.substring(0, 40);
		}
	    viewHolder.brief.setText(brief);
	    // An empty or null image hides the picture; any other value shows it and, unless busy,
	    // starts a load into it.
	    if(!"".equals(item.getImage())&&item.getImage()!=null){
	    	// a recycled row may have been hidden for an item without image
	    	viewHolder.mImageView.setVisibility(View.VISIBLE);
	    	if (!mBusy) { 			    	
	    		bitmapUtils.display(viewHolder.mImageView, item.getImage());		       
	        }
	    }else{
	    	viewHolder.mImageView.setVisibility(View.GONE);
	    }
		
		return convertView;
	}
	private static class ViewHolder {
		 TextView id;
		 TextView title;
		 TextView brief;
		 TextView share_link;
		 TextView image;
		 ImageView mImageView;
	}
	/** 
     * 设置停止滚动标志busy的值
     */  
    public void setFlagBusy(boolean busy) {  
        // Only the field changes here; rows already on screen are not rebound, so images skipped
        // while busy load only when getView next runs for those rows.
        this.mBusy = busy;  
    }  

}

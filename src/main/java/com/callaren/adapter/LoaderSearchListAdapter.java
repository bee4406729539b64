/*
 * Binds paged MemberSearch results into rows inflated from businessman_list_item, reusing each
 * row's child views through a ViewHolder kept as the row's tag. Each row shows id, name, post and
 * a commerce/company line, and loads the avatar through one BitmapUtils per adapter. A busy flag,
 * set from outside through setFlagBusy, stops avatar loads while it is true.
 */
package com.callaren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.king.refresh.PageAndRefreshBaseAdapter;
import com.king.refresh.PageAndRefreshRequestService;
import com.lidroid.xutils.BitmapUtils;
import com.callaren.common.MemberSearch;
import com.callaren.image.service.RoundRectImage;
import com.callaren.ui.R;

public class LoaderSearchListAdapter extends PageAndRefreshBaseAdapter {
    private Context mcontext;
	private LayoutInflater mInflater;
	/**
	 * Read on every getView call; while true, rows get their text and visibility but no image
	 * request is made.
	 */
	private boolean mBusy = false; 
	BitmapUtils bitmapUtils;

	public LoaderSearchListAdapter(Context context,PageAndRefreshRequestService service) {
		super(service);
		mcontext=context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		MemberSearch item=(MemberSearch)getItem(position);
		// Only a freshly inflated row has its child views looked up; a recycled row takes them
		// from its tag, so every row's tag must hold a ViewHolder.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.businessman_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.id = (TextView) convertView.findViewById(R.id.id);
			viewHolder.name =(TextView)convertView.findViewById(R.id.name);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			viewHolder.brief = (TextView)convertView.findViewById(R.id.brief);
            viewHolder.mImageView = (RoundRectImage)convertView.findViewById(R.id.article_pics);
		    convertView.setTag(viewHolder);
        } else { 
        	viewHolder = (ViewHolder) convertView.getTag(); 
        } 
		viewHolder.id.setText(item.getId());
	    viewHolder.name.setText(item.getName());
		viewHolder.title.setText(item.getPost());
		String company=item.getCompany();
		// Company names of 15 or more chars are cut to their first 15, so a 20-char name becomes
		// 15 chars; a null value stays null.
		if(company!=null&&company.length()>=15){
			company=company.substring(0, 15);
		}
	    viewHolder.brief.setText(company);
	    // String concatenation turns a null part into the text null, so a commerce of Trade with a
	    // null company shows Trade/null.
	    viewHolder.brief.setText(item.getCommerce()+"/"+item.getCompany());
	    // An empty or null avatar hides the image view; any other value shows it and, unless busy,
	    // starts a load into it.
	    if(!"".equals(item.getAvatar())&&item.getAvatar()!=null){
	    	// a recycled row may have been hidden for an item without avatar
	    	viewHolder.mImageView.setVisibility(View.VISIBLE);
	    	if (!mBusy) { 
	    	   bitmapUtils.display(viewHolder.mImageView, item.getAvatar());		       
	        }
	    }else{
	    	viewHolder.mImageView.setVisibility(View.GONE);
	    }
		
		return convertView;
	}
	private static class ViewHolder {
		 TextView id;
	     TextView name;
		 TextView title;
		 TextView brief;
		 RoundRectImage mImageView;
	}
	/** 
     * 设置停止滚动标志busy的值
     */  
    public void setFlagBusy(boolean busy) {  
        // Only the field changes here; rows already on screen are not rebound, so avatars skipped
        // while busy load only when getView next runs for those rows.
        this.mBusy = busy;  
    }  

}

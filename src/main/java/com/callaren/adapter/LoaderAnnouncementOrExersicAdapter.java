/*
 * Builds list rows for paged member-visit items, showing each item's id, title, creation time and
 * brief, and a thumbnail when the item has an image URL. For each row it also looks up a stored
 * push record keyed by the item id and this adapter's type. Items come by position from
 * PageAndRefreshBaseAdapter, and getView checks the flag set by setFlagBusy before starting any
 * image download.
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
import com.zenrara.database.service.DBSevice;
import com.zenrara.database.service.PushDBSevice;
import com.callaren.common.Member_Visit;
import com.callaren.common.Push;
import com.callaren.ui.R;

public class LoaderAnnouncementOrExersicAdapter extends PageAndRefreshBaseAdapter {
	private Context mcontext;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	BitmapUtils bitmapUtils;
	/**
	 * Passed with each item id to findFirst, so only push records of this type match a row.
	 */
	private String type;

	public LoaderAnnouncementOrExersicAdapter(Context context,String type,
			PageAndRefreshRequestService mService) {
		super(mService);
		this.mcontext = context;
		this.type=type;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v = null;
		DBSevice dbService=new PushDBSevice(mcontext);
		final Member_Visit item = (Member_Visit) this.getItem(position);

		// A fresh row is inflated and its child views are cached in a ViewHolder tag; a recycled
		// row reuses that tag, so convertView must come from this same layout.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.announcement_or_exersic_item, null);
			v = new ViewHolder();
			v.id = (TextView) convertView.findViewById(R.id.id);
			v.title = (TextView) convertView.findViewById(R.id.title);
			v.brief=(TextView) convertView.findViewById(R.id.brief);
			v.red_point=(ImageView)convertView.findViewById(R.id.red_point);
			v.createtime=(TextView)convertView.findViewById(R.id.createtime);
			v.thumbnail=(ImageView)convertView.findViewById(R.id.thumbnail);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		
		// Gets the first push row whose tid equals the item id and whose type equals this
		// adapter's type, or null when none exists or the query fails.
		Push push=(Push)dbService.findFirst(item.getId(), type,Push.class);
		
		String nclose=push!=null?push.getTid():"";
		if(!"".equals(nclose)&&nclose!=null){
			
		}
		v.id.setText(item.getId());
		v.title.setText(item.getTitle());
		v.createtime.setText(item.getCreate_time());
		v.brief.setText(item.getBrief());
		// A null or empty image URL hides the thumbnail; equals on the literal returns false for
		// null, so the null case still reaches this branch.
		if(("").equals(item.getImage())||item.getImage()==null){
			v.thumbnail.setVisibility(View.GONE);
		}else{
			v.thumbnail.setVisibility(View.VISIBLE);
			// While busy, no download starts, so this thumbnail is requested only when getView
			// binds the row again after the flag clears.
			if (!mBusy){
				bitmapUtils.display(v.thumbnail,
						item.getImage());
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView id;
		TextView title;
		ImageView thumbnail;
		TextView brief;
		TextView createtime;
		ImageView red_point;
	}

	public void setFlagBusy(boolean flagBusy) {
		mBusy = flagBusy;
	}
}

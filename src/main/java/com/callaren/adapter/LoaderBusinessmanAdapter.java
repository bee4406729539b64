/*
 * Builds list rows for paged businessman items in the businessman list layout. Each row shows the
 * person's uid, name, post and company as text, keeps the avatar URL and share data in text views,
 * and shows the avatar in a rounded image view. Items come by position from
 * PageAndRefreshBaseAdapter, and the flag set by setFlagBusy decides whether getView starts avatar
 * downloads.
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
import com.callaren.common.IndexBusinessman;
import com.callaren.image.service.RoundRectImage;
import com.callaren.ui.R;

public class LoaderBusinessmanAdapter extends PageAndRefreshBaseAdapter {
	private Context mcontext;
	private LayoutInflater mInflater;
	/**
	 * Checked on each bind; while true, rows bound at that moment get no avatar download.
	 */
	private boolean mBusy = false;
	BitmapUtils bitmapUtils;

	public LoaderBusinessmanAdapter(Context context,
			PageAndRefreshRequestService mService) {
		super(mService);
		this.mcontext = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v = null;
		// The item at this position must be an IndexBusinessman, or the cast throws
		// ClassCastException.
		final IndexBusinessman item = (IndexBusinessman) this.getItem(position);

		// Unlike the brand adapter, which uses the same layout, this one also binds the title view
		// for the person's post.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.businessman_list_item,
					null);
			v = new ViewHolder();
			v.id = (TextView) convertView.findViewById(R.id.id);
			v.name = (TextView) convertView.findViewById(R.id.name);
			v.image = (TextView) convertView.findViewById(R.id.image);
			v.share_link = (TextView) convertView.findViewById(R.id.share_link);
			v.title = (TextView) convertView.findViewById(R.id.title);
			v.brief = (TextView) convertView.findViewById(R.id.brief);
			v.scontent = (TextView) convertView.findViewById(R.id.scontent);
			v.stitle = (TextView) convertView.findViewById(R.id.stitle);
			v.simgPath = (TextView) convertView.findViewById(R.id.simgPath);
			v.surl = (TextView) convertView.findViewById(R.id.surl);
			v.mImageView = (RoundRectImage) convertView
					.findViewById(R.id.article_pics);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		// The id view holds the user id from getUid, not a separate record id.
		v.id.setText(item.getUid());
		v.name.setText(item.getName());
		v.title.setText(item.getPost());
		v.image.setText(item.getAvatar());
		// Both share_link and surl receive the share URL, so the two views always hold the same
		// text.
		v.share_link.setText(item.getShareStruct().getUrl());
		v.scontent.setText(item.getShareStruct().getContent());
		v.stitle.setText(item.getShareStruct().getTitle());
		v.simgPath.setText(item.getShareStruct().getImgPath());
		v.surl.setText(item.getShareStruct().getUrl());
		
		String company=item.getCompany();
		 if(company!=null&&company.length()>=15){
		 company=company.substring(0, 15);
		 }
		v.brief.setText(company);
		v.brief.setText(item.getCompany());
		// A null or empty avatar hides the image view; equals on the literal returns false for
		// null, so the null test after it still runs.
		if (("").equals(item.getAvatar()) || item.getAvatar() == null) {
			v.mImageView.setVisibility(View.GONE);
		} else {
			v.mImageView.setVisibility(View.VISIBLE);
			// While busy, the avatar is not requested; it appears only when getView binds this row
			// again after the flag is cleared.
			if (!mBusy) {
				bitmapUtils.display(v.mImageView, item.getAvatar());
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView id;
		TextView name;
		RoundRectImage mImageView;
		TextView scontent;
		TextView image;
		TextView stitle;
		TextView simgPath;
		TextView share_link;
		TextView surl;
		TextView title;
		TextView brief;

	}

	public void setFlagBusy(boolean flagBusy) {
		mBusy = flagBusy;
	}
}

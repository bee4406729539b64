/*
 * Builds list rows for paged brand items in the businessman list layout. Each row gets the id,
 * name, share link, logo URL, brief and four share fields as text, and shows the logo in a rounded
 * image view. Items come by position from PageAndRefreshBaseAdapter, and setFlagBusy decides
 * whether getView starts logo downloads.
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
import com.callaren.common.IndexBrand;
import com.callaren.image.service.RoundRectImage;
import com.callaren.ui.R;

public class LoaderBrandAdapter extends PageAndRefreshBaseAdapter {
	private Context mcontext;
	private LayoutInflater mInflater;
	/**
	 * Read on every getView call; while true, rows bound at that moment get no logo download.
	 */
	private boolean mBusy = false;
	BitmapUtils bitmapUtils;

	public LoaderBrandAdapter(Context context,
			PageAndRefreshRequestService mService) {
		super(mService);
		mcontext = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v = null;
		// The item at this position must be an IndexBrand, or the cast throws ClassCastException.
		final IndexBrand item = (IndexBrand) this.getItem(position);

		// New rows store their child views in a ViewHolder tag, and recycled rows read it back
		// instead of searching the view tree again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.businessman_list_item,
					null);
			v = new ViewHolder();
			v.id = (TextView) convertView.findViewById(R.id.id);
			v.name = (TextView) convertView.findViewById(R.id.name);
			v.share_link = (TextView) convertView.findViewById(R.id.share_link);
			v.image = (TextView) convertView.findViewById(R.id.image);
			v.brief = (TextView) convertView.findViewById(R.id.brief);
			v.mImageView = (RoundRectImage) convertView
					.findViewById(R.id.article_pics);
			v.scontent = (TextView) convertView.findViewById(R.id.scontent);
			v.stitle = (TextView) convertView.findViewById(R.id.stitle);
			v.simgPath = (TextView) convertView.findViewById(R.id.simgPath);
			v.surl = (TextView) convertView.findViewById(R.id.surl);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		v.id.setText(item.getId());
		v.name.setText(item.getName());
		v.share_link.setText(item.getShare_link());
		// The logo URL is kept as text in the row as well as used below to load the image.
		v.image.setText(item.getLogo());
		// getShareStruct() is used without a null check, so every brand item needs share data.
		v.scontent.setText(item.getShareStruct().getContent());
		v.stitle.setText(item.getShareStruct().getTitle());
		v.simgPath.setText(item.getShareStruct().getImgPath());
		v.surl.setText(item.getShareStruct().getUrl());
		
		v.brief.setText(item.getBrief());
		// A null or empty logo hides the image view, and the other branch sets it back to VISIBLE,
		// so a recycled row never keeps the previous item's visibility.
		if (("").equals(item.getLogo()) || item.getLogo() == null) {
			v.mImageView.setVisibility(View.GONE);
		} else {
			v.mImageView.setVisibility(View.VISIBLE);
			// While busy, the logo is not requested; it appears only when getView binds this row
			// again after the flag is cleared.
			if (!mBusy) {
				bitmapUtils.display(v.mImageView, item.getLogo());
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
		TextView surl;
		TextView share_link;
		TextView brief;
	}

	public void setFlagBusy(boolean flagBusy) {
		mBusy = flagBusy;
	}
}

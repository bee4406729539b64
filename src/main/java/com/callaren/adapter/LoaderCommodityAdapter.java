/*
 * Builds list rows for paged commodity items, showing id, name, a brief cut to at most 15
 * characters, and an image loaded through BitmapUtils. Items come by position from
 * PageAndRefreshBaseAdapter; rows reuse their views through a ViewHolder tag, and setFlagBusy
 * stops new image downloads while it is set.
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
import com.callaren.common.IndexCommodity;
import com.callaren.ui.R;

public class LoaderCommodityAdapter extends PageAndRefreshBaseAdapter {

	private Context mcontext;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	BitmapUtils bitmapUtils;

	public LoaderCommodityAdapter(Context context,
			PageAndRefreshRequestService mService) {
		super(mService);
		mcontext = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v = null;
		// The item at this position must be an IndexCommodity, or the cast throws
		// ClassCastException.
		final IndexCommodity item = (IndexCommodity) this.getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.commodity_list_item, null);
			v = new ViewHolder();
			v.id = (TextView) convertView.findViewById(R.id.id);
			v.name = (TextView) convertView.findViewById(R.id.name);
			v.brief = (TextView) convertView.findViewById(R.id.brief);
			v.mImageView = (ImageView) convertView
					.findViewById(R.id.article_pics);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		v.id.setText(item.getId());
		v.name.setText(item.getName());
		// Briefs of 15 or more characters are cut to the first 15: a 20-character brief shows
		// characters 0 to 14, a 15-character one is unchanged, and a null brief passes through as
		// null.
		String brief = item.getBrief();
		if (brief != null && brief.length() >= 15) {
			brief = brief.substring(0, 15);
		}
		v.brief.setText(brief);
		// A null or empty image URL hides the picture; the other branch makes it visible again, so
		// a recycled row never keeps an earlier row's hidden state.
		if (("").equals(item.getImage()) || item.getImage() == null) {
			v.mImageView.setVisibility(View.GONE);
		} else {
			v.mImageView.setVisibility(View.VISIBLE);
			// While busy, no download starts; the image loads only when getView binds this row
			// again after the flag clears.
			if (!mBusy) {
				bitmapUtils.display(v.mImageView, item.getImage());
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView id;
		TextView name;
		ImageView mImageView;
		TextView brief;

	}

	public void setFlagBusy(boolean flagBusy) {
		mBusy = flagBusy;
	}
}

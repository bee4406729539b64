/*
 * Builds list rows for paged Industry items in the industry_item layout, showing only each item's
 * id and name as text. Items come by position from PageAndRefreshBaseAdapter, and each row keeps
 * its two text views in a ViewHolder tag so recycled rows skip the lookups.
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
import com.callaren.common.Industry;
import com.callaren.ui.R;

public class LoaderCommercesAdapter extends PageAndRefreshBaseAdapter {
	private Context mcontext;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	BitmapUtils bitmapUtils;

	public LoaderCommercesAdapter(Context context,
			PageAndRefreshRequestService mService) {
		super(mService);
		mcontext = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v = null;
		// The item at this position must be an Industry, or the cast throws ClassCastException.
		final Industry item = (Industry) this.getItem(position);

		// A recycled convertView must carry the ViewHolder tag set here, so rows of other layouts
		// cannot be reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.industry_item, null);
			v = new ViewHolder();
			v.id = (TextView) convertView.findViewById(R.id.id);
			// The name is shown in the view whose id is industry_title.
			v.title = (TextView) convertView.findViewById(R.id.industry_title);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		v.id.setText(item.getId());
		v.title.setText(item.getName());

		return convertView;
	}

	private static class ViewHolder {
		TextView id;
		TextView title;

	}

	public void setFlagBusy(boolean flagBusy) {
		mBusy = flagBusy;
	}
}

/*
 * Builds list rows for paged mail items, showing each sender's id, name, post and company as text
 * and an avatar in a rounded image view. Items come by position from PageAndRefreshBaseAdapter,
 * and views are reused through a ViewHolder tag. The flag set by setFlagBusy decides whether
 * getView starts avatar downloads.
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
import com.callaren.common.Mail;
import com.callaren.image.service.RoundRectImage;
import com.callaren.ui.R;

public class LoaderMailAdapter extends PageAndRefreshBaseAdapter {

	private Context mcontext;
	private LayoutInflater mInflater;
	/**
	 * Read during each bind; while true, rows bound at that time get no avatar download.
	 */
	private boolean mBusy = false;
	BitmapUtils bitmapUtils;

	public LoaderMailAdapter(Context context,
			PageAndRefreshRequestService mService) {
		super(mService);
		mcontext = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v = null;
		// The item at this position must be a Mail, or the cast throws ClassCastException.
		final Mail item = (Mail) this.getItem(position);

		// Only new rows search the layout for their views; recycled rows get them from the
		// ViewHolder tag, so they must come from mail_item.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mail_item, null);
			v = new ViewHolder();
			v.id = (TextView) convertView.findViewById(R.id.id);
			v.name = (TextView) convertView.findViewById(R.id.name);
			v.title = (TextView) convertView.findViewById(R.id.title);
			v.brief = (TextView) convertView.findViewById(R.id.brief);
			v.mImageView = (RoundRectImage) convertView
					.findViewById(R.id.article_pics);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		v.id.setText(item.getId());
		v.name.setText(item.getName());
		// The title view shows the sender's post, not a message subject.
		v.title.setText(item.getPost());
		String company = item.getCompany();
		if (company != null && company.length() >= 15) {
			company = company.substring(0, 15);
		}
		v.brief.setText(company);
		v.brief.setText(item.getCompany());
		// A null or empty avatar URL hides the image view; otherwise it is shown again, so a
		// recycled row does not stay hidden.
		if (("").equals(item.getAvatar()) || item.getAvatar() == null) {
			v.mImageView.setVisibility(View.GONE);
		} else {
			v.mImageView.setVisibility(View.VISIBLE);
			// While busy, the avatar is not requested; it loads only when getView binds this row
			// again after the flag clears.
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
		TextView title;
		TextView brief;
	}

	public void setFlagBusy(boolean flagBusy) {
		mBusy = flagBusy;
	}
}

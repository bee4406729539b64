/*
 * Builds list rows for paged business-project items in the index_business_item layout. Each row
 * shows the project's id, name, brief, logo URL and four share fields as text, plus a thumbnail
 * from the logo. Rows reuse views through a ViewHolder tag, and the flag set by setFlagBusy
 * controls whether getView starts thumbnail downloads.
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
import com.callaren.common.IndexProject;
import com.callaren.ui.R;

public class LoaderBusinessProjectAdapter extends PageAndRefreshBaseAdapter {
	private Context mcontext;
	private LayoutInflater mInflater;
	/**
	 * While true, getView leaves out the thumbnail download for rows bound during that time.
	 */
	private boolean mBusy = false;
	BitmapUtils bitmapUtils;

	public LoaderBusinessProjectAdapter(Context context,PageAndRefreshRequestService mService) {
		super(mService);
		this.mcontext=context;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder v=null;
        // The item at this position must be an IndexProject, or the cast throws
        // ClassCastException.
        final IndexProject item = (IndexProject)this.getItem(position);

        // Only a new row searches its views; a recycled one gets them from the ViewHolder tag set
        // here, so convertView must come from this layout.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.index_business_item, null);
            v = new ViewHolder();
            v.id=(TextView)convertView.findViewById(R.id.id);
            // The project name goes into the view whose id is title in this layout.
            v.name=(TextView)convertView.findViewById(R.id.title);
            v.brief=(TextView)convertView.findViewById(R.id.brief);
            v.image=(TextView)convertView.findViewById(R.id.image);
            v.mImageView = (ImageView)convertView.findViewById(R.id.thumbnail);
            v.scontent=(TextView)convertView.findViewById(R.id.scontent);
            v.stitle=(TextView)convertView.findViewById(R.id.stitle);
            v.simgPath=(TextView)convertView.findViewById(R.id.simgPath);
            v.surl=(TextView)convertView.findViewById(R.id.surl);
            convertView.setTag(v);
        } else {
            v = (ViewHolder) convertView.getTag();
        }

		v.id.setText(item.getId());
		v.name.setText(item.getName());
		v.brief.setText(item.getBrief());
		v.image.setText(item.getLogo());
		// getShareStruct() is used four times without a null check, so every project item must
		// carry share data.
		v.scontent.setText(item.getShareStruct().getContent());
		v.stitle.setText(item.getShareStruct().getTitle());
		v.simgPath.setText(item.getShareStruct().getImgPath());
		v.surl.setText(item.getShareStruct().getUrl());
        // A null or empty logo hides the thumbnail; otherwise it is made visible again, which
        // resets a recycled row that was hidden for an earlier item.
        if(("").equals(item.getLogo())||item.getLogo()==null){
            v.mImageView.setVisibility(View.GONE);
        }else {
        	v.mImageView.setVisibility(View.VISIBLE);
        	// While busy, no download is started; the thumbnail loads only when this row is bound
        	// again after the flag clears.
        	if (!mBusy)
				bitmapUtils.display(v.mImageView, item.getLogo());
        }

		return convertView;
	}

    private static class ViewHolder{
        TextView id;
        TextView name;
        ImageView mImageView;
        TextView scontent;
        TextView image;
        TextView stitle;
        TextView simgPath;
        TextView surl;
        TextView brief;
    }

    public void setFlagBusy(boolean flagBusy) {
        mBusy = flagBusy;
    }
}

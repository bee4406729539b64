/*
 * Lists outstanding businessmen in a paged, refreshable list and opens BusinessmanDetailActivity
 * for the tapped row. onCreate injects the views, builds a LoaderBusinessmanAdapter around a
 * BusinessReuqest and installs a click listener. The listener copies the row's hidden TextView
 * values into intent extras and a ShareStruct. It sends no type extra, so the detail screen uses
 * its businessman path for ids that are not URLs.
 */
package com.callaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.refresh.widget.PageAndRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.adapter.LoaderBusinessmanAdapter;
import com.callaren.common.ShareStruct;
import com.callaren.requset.BusinessReuqest;
import com.callaren.util.NetworkKinds;

public class BusinessmanListActivity extends Activity {
	private PageAndRefreshListView _ListView;

	@ViewInject(R.id.titleText)
	private TextView title;
	@ViewInject(R.id.back_button)
	private ImageView back_button;

	private LoaderBusinessmanAdapter sAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businessman_list);
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.outstanding_elite)
				.toString());
		back_button.setImageResource(R.drawable.icon_back);
		_ListView = (PageAndRefreshListView) findViewById(R.id.refresh);
		_ListView.setDivider(null);
		// The adapter is created here but attached only after the click listener.
		sAdapter = new LoaderBusinessmanAdapter(this, new BusinessReuqest());
		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The detail screen opens only when networkType returns something other than
				// "onNetwork"; for that value the tap does nothing.
				String networkState = NetworkKinds.networkType(
						BusinessmanListActivity.this, true);
				if (!"onNetwork".equals(networkState)) {
					
					// Every row view must contain all of these ids; if one is missing,
					// findViewById returns null and getText throws.
					TextView id_tv = (TextView) view.findViewById(R.id.id);
					TextView name_tv = (TextView) view.findViewById(R.id.name);

					TextView share_link_tv = (TextView) view
							.findViewById(R.id.share_link);
					TextView image_tv = (TextView) view.findViewById(R.id.image);
					TextView brief_tv = (TextView) view.findViewById(R.id.brief);

				TextView 	scontent_tv = (TextView) view
						.findViewById(R.id.scontent);
			 TextView	stitle_tv = (TextView) view.findViewById(R.id.stitle);
		 TextView		simgPath_tv = (TextView) view.findViewById(R.id.simgPath);
			TextView	surl_tv = (TextView) view.findViewById(R.id.surl);

					Intent intent = new Intent();
					intent.setClass(BusinessmanListActivity.this,
							BusinessmanDetailActivity.class);

					intent.putExtra("id", id_tv.getText().toString());
					intent.putExtra("name", name_tv.getText().toString());
					// The detail screen reads share_link but then replaces it with the URL it
					// loads.
					intent.putExtra("share_link", share_link_tv.getText()
							.toString());
					intent.putExtra("image", image_tv.getText()
							.toString());
					intent.putExtra("company", brief_tv.getText().toString());

					ShareStruct shareStruct = new ShareStruct();
					shareStruct.setContent(scontent_tv.getText().toString());
					shareStruct.setTitle(stitle_tv.getText().toString());
					shareStruct.setUrl(surl_tv.getText().toString());
					shareStruct.setImgPath(simgPath_tv.getText().toString());
					// Read back with getSerializableExtra by the detail screen, where it drives
					// the share sheet.
					intent.putExtra("shareStruct", shareStruct);

					startActivity(intent);
				}
			}

		});
		_ListView.setAdapter(sAdapter);
	}


	@OnClick(R.id.back_button)
	private void click_back_button(View v) {
		finish();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}

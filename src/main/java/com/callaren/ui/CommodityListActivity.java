/*
 * Shows the brand online list and opens NewsDetailActivity for the tapped row, passing only the
 * row's hidden id text with type "7"; the list is filled by a LoaderCommodityAdapter that wraps a
 * CommodityReuqest.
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
import com.callaren.adapter.LoaderCommodityAdapter;
import com.callaren.requset.CommodityReuqest;

public class CommodityListActivity extends Activity {

	private PageAndRefreshListView _ListView;

	@ViewInject(R.id.titleText)
	private TextView title;
	@ViewInject(R.id.back_button)
	private ImageView back_button;

	private LoaderCommodityAdapter sAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the brand list layout, which must provide titleText, back_button and refresh for
		// the injection and lookup below.
		setContentView(R.layout.activity_brand_list);
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.brand_online)
				.toString());
		back_button.setImageResource(R.drawable.icon_back);
		_ListView = (PageAndRefreshListView) findViewById(R.id.refresh);
		// Removes the dividers between rows.
		_ListView.setDivider(null);
		sAdapter = new LoaderCommodityAdapter(this, new CommodityReuqest());
		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(CommodityListActivity.this,
						NewsDetailActivity.class);
				// Only the id view is read, so a row needs just that id to navigate, and
				// findViewById must not return null for it.
				TextView id_tv = (TextView) view.findViewById(R.id.id);
				intent.putExtra("id", id_tv.getText().toString());
				// Type "7" tells NewsDetailActivity which kind of record the id refers to.
				intent.putExtra("type", "7");
				startActivity(intent);
			}

		});
		// Attached after the click listener.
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

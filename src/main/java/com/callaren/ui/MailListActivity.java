/*
 * Shows the members of one industry or chamber group. The title comes from the "name" extra, and
 * the "type" and "id" extras go into the request that feeds the paging list. Tapping a row opens
 * MailDetailActivity with the id and name read back from that row's own TextViews.
 */
package com.callaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.refresh.widget.PageAndRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.adapter.LoaderMailIndustryOrCommerceAdapter;
import com.callaren.requset.MailReuqest;

/**
 * 某个行业或商会的成员列表
 */
public class MailListActivity extends Activity {

	@ViewInject(R.id.back_button)
	private ImageView back_button;

	@ViewInject(R.id.titleText)
	private TextView title;

	@ViewInject(R.id.refresh)
	private PageAndRefreshListView _ListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_list);
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		Bundle bundle = getIntent().getExtras();
		title.setText(bundle.getString("name"));
		// A null divider removes the separator lines between rows.
		_ListView.setDivider(null);
		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MailListActivity.this, MailDetailActivity.class);
				// The member's id is read from the row view, not from the adapter, so the row
				// layout must keep TextViews with ids id and name and fill them in.
				intent.putExtra("id", ((TextView) view.findViewById(R.id.id)).getText().toString());
				intent.putExtra("name", ((TextView) view.findViewById(R.id.name)).getText().toString());
				startActivity(intent);
			}
		});
		_ListView.setAdapter(new LoaderMailIndustryOrCommerceAdapter(this,
				new MailReuqest(this, bundle.getString("type"), bundle.getString("id"))));
	}

	@OnClick(R.id.back_button)
	private void click_back_button(View view) {
		finish();
	}
}

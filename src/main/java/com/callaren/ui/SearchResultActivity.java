/*
 * Lists search results for the name, trade and commerce extras sent by SearchActivity. The list is
 * a PageAndRefreshListView fed by LoaderSearchListAdapter together with a SearchResultReuqest.
 * Tapping a row opens MailDetailActivity with the id and name shown in that row.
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
import com.callaren.adapter.LoaderSearchListAdapter;
import com.callaren.requset.SearchResultReuqest;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends Activity {

	@ViewInject(R.id.back_button)
	private ImageView back_button;
	@ViewInject(R.id.titleText)
	private TextView title;

	/**
	 * Public and static, so these values are shared by every instance and readable by other
	 * classes; each onCreate overwrites them with the latest search.
	 */
	public static String name = "";
	public static String trade = "";
	public static String commerce = "";
	private PageAndRefreshListView _ListView;
	private String search_words;

	private LoaderSearchListAdapter sAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		
		// getExtras() is null if the intent has no extras, and the getString calls below would
		// then fail.
		Bundle bundle = this.getIntent().getExtras();
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		title.setText(getResources().getString(R.string.search_result)
				.toString());
		name = bundle.getString("name");
		trade = bundle.getString("trade");
		commerce = bundle.getString("commerce");
		_ListView = (PageAndRefreshListView) findViewById(R.id.refresh);
		// A null divider removes the line between rows.
		_ListView.setDivider(null);
		sAdapter = new LoaderSearchListAdapter(SearchResultActivity.this,
				new SearchResultReuqest());
		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The values are read from the row's text views, so the adapter's row layout must
				// contain views with the ids id and name.
				TextView id_tv = (TextView) view.findViewById(R.id.id);
				TextView name_tv = (TextView) view.findViewById(R.id.name);
				intent.setClass(SearchResultActivity.this,
						MailDetailActivity.class);
				intent.putExtra("id", id_tv.getText().toString());
				intent.putExtra("name", name_tv.getText().toString());
				startActivity(intent);
			}
		});
		_ListView.setAdapter(sAdapter);

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick({ R.id.back_button })
	private void click_back_button(View view) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

}

/*
 * Search form screen: the user enters a name and optional trade and commerce text, and all three
 * are sent to SearchResultActivity as intent extras. LoaderAdapter and ViewHolder render HotKey
 * items from hot_words into grid rows, reusing recycled rows through the view tag. The adapter is
 * built in onCreate over hot_words, which starts empty here.
 */
package com.callaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.common.HotKey;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
	@ViewInject(R.id.back_button)
	private ImageView back_button;
	@ViewInject(R.id.search_name)
	private TextView search_name;
	@ViewInject(R.id.search_business)
	private TextView search_business;
	@ViewInject(R.id.search_commerce)
	private TextView search_commerce;
	@ViewInject(R.id.titleText)
	private TextView title;
	@ViewInject(R.id.go_search)
	private ImageView go_search;
	private LoaderAdapter adapter;
	/**
	 * Backing list for LoaderAdapter; getCount, getItem and getView read it directly, so the grid
	 * reflects it only when the adapter redraws.
	 */
	List<HotKey> hot_words = new ArrayList<HotKey>();
	private String url;
	private Button change_hot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		title.setText(getResources().getString(R.string.search).toString());
		adapter = new LoaderAdapter();
	}

	public class LoaderAdapter extends BaseAdapter {
		private boolean mBusy = false;

		public void setFlagBusy(boolean busy) {
			this.mBusy = busy;
		}

		public int getCount() {
			return hot_words.size();
		}

		public Object getItem(int position) {
			return hot_words.get(position);
		}

		/**
		 * The row position is used as the item id, so an id follows the position rather than the
		 * HotKey if hot_words is reordered.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			HotKey sc = hot_words.get(position);

			/* 判断是否可以利用缓存的View对象 */
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).inflate(
						R.layout.search_gridview_item, null);

				viewHolder = new ViewHolder();
				viewHolder.itemText = (TextView) convertView
						.findViewById(R.id.ItemText);
				viewHolder.id = (TextView) convertView.findViewById(R.id.id);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 初始化View的内容
			viewHolder.itemText.setText(sc.getName());
			viewHolder.id.setText(sc.getId());
			return convertView;
		}
	}

	static class ViewHolder {
		TextView itemText;
		TextView id;
	}

	/**
	 * 搜索
	 * 
	 * @param view
	 */
	@OnClick(R.id.go_search)
	private void click_go_search(View view) {

		// Only the name is required; trade and commerce are forwarded even when they are empty.
		String name = search_name.getText().toString();

		if ("".equals(name) || name == null) {
			Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT)
					.show();
		} else {

			String trade = search_business.getText().toString();

			String commerce = search_commerce.getText().toString();

			Intent intent = new Intent();
			// SearchResultActivity reads these three extras under the keys name, trade and
			// commerce.
			intent.setClass(SearchActivity.this, SearchResultActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("trade", trade);
			intent.putExtra("commerce", commerce);
			startActivity(intent);
		}

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.back_button)
	private void click_back_button(View view) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}

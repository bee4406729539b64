/*
 * The address-book tab. It fills two paged list views, one of industries and one of commerces,
 * each with its own adapter and request object, and opens MailListActivity for a tapped row. The
 * search button opens SearchActivity. Both lists share the OpenMailList class, which differs only
 * in the type string it passes on.
 */
package com.callaren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.king.refresh.widget.PageAndRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.adapter.LoaderCommercesAdapter;
import com.callaren.adapter.LoaderIndustrysAdapter;
import com.callaren.requset.CommercesReuqest;
import com.callaren.requset.IndustrysReuqest;

/**
 * 通讯录：会员所在的行业和商会列表
 */
public class MailFm extends Fragment {

	@ViewInject(R.id.titleText)
	private TextView titleText;

	@ViewInject(R.id.industry_list)
	private PageAndRefreshListView industry_list;

	@ViewInject(R.id.commerce_list)
	private PageAndRefreshListView commerce_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_mail, container, false);
		// A fragment must use the two-argument inject with the inflated view, because the views
		// are not yet attached to the activity.
		ViewUtils.inject(this, view);
		titleText.setText("通讯录");
		// "trade" and "commerce" go to MailListActivity as the type extra, beside the tapped row's
		// id and name.
		industry_list.setOnItemClickListener(new OpenMailList("trade"));
		industry_list.setAdapter(new LoaderIndustrysAdapter(getActivity(), new IndustrysReuqest(getActivity())));
		commerce_list.setOnItemClickListener(new OpenMailList("commerce"));
		commerce_list.setAdapter(new LoaderCommercesAdapter(getActivity(), new CommercesReuqest(getActivity())));
		return view;
	}

	@OnClick(R.id.mail_search)
	private void click_search(View view) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SearchActivity.class);
		startActivity(intent);
	}

	// 点击行业或商会，打开其成员列表
	private class OpenMailList implements AdapterView.OnItemClickListener {
		/**
		 * Fixed at construction, so each list's listener always sends the same type.
		 */
		private String type;

		OpenMailList(String type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MailListActivity.class);
			intent.putExtra("type", type);
			// id and name are read from the row's TextViews, so every row layout in both lists
			// must contain R.id.id and R.id.industry_title, or findViewById returns null and this
			// line throws.
			intent.putExtra("id", ((TextView) view.findViewById(R.id.id)).getText().toString());
			intent.putExtra("name", ((TextView) view.findViewById(R.id.industry_title)).getText().toString());
			startActivity(intent);
		}
	}
}

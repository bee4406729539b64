/*
 * Shows business projects in a paged, refreshable list inside a tab and opens
 * BusinessmanDetailActivity for the tapped row. onCreateView inflates the tab layout and lets
 * ViewUtils fill the @ViewInject fields. It then gives the list a footer, a click listener and a
 * LoaderBusinessProjectAdapter that wraps a BusinessProjectReuqest. The listener reads the tapped
 * row's hidden TextViews by id and turns their text into intent extras and a ShareStruct, so every
 * row the adapter builds must carry those views. The other lifecycle overrides only call super.
 */
package com.callaren.ui;

import android.app.Activity;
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
import com.callaren.adapter.LoaderBusinessProjectAdapter;
import com.callaren.common.ShareStruct;
import com.callaren.requset.BusinessProjectReuqest;

public class BusinessFm extends Fragment{
	/**
	 * Looked up in onCreateView rather than injected, so it is null until the view exists and
	 * always refers to the current view.
	 */
	private PageAndRefreshListView project_ListView;

	private LoaderBusinessProjectAdapter loaderBusinessProjectAdapter;

	/**
	 * Filled only by ViewUtils.inject in onCreateView, so it can't be used before that call.
	 */
	@ViewInject(R.id.titleText)
	private TextView title;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);// 获得“父”Activity的引用
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_business, container, false);
		// Must run before title.setText below; until then title is still null.
		ViewUtils.inject(this, view); // 注入view和事件
		title.setText(getActivity().getResources().getString(R.string.business)
				.toString());
		project_ListView = (PageAndRefreshListView) view
				.findViewById(R.id.refresh);
		project_ListView.setDivider(null);
		loaderBusinessProjectAdapter = new LoaderBusinessProjectAdapter(getActivity(),
				new BusinessProjectReuqest());
		// Added before setAdapter, because older ListView releases reject a footer that is added
		// after an adapter is set.
		project_ListView.addFooterView(PageAndRefreshListView.inflate(getActivity(),
				R.layout.footer, null));

		project_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BusinessmanDetailActivity.class);
				// Reads the data back from the tapped row's own views, not from the adapter by
				// position. If a row lacks any of these ids, findViewById returns null and the
				// getText calls below throw.
				TextView id_tv = (TextView) view.findViewById(R.id.id);
				TextView name_tv = (TextView) view.findViewById(R.id.title);
				TextView brief_tv = (TextView) view.findViewById(R.id.brief);
				TextView image_tv = (TextView) view.findViewById(R.id.image);
				TextView scontent_tv = (TextView) view.findViewById(R.id.scontent);
				TextView stitle_tv = (TextView) view.findViewById(R.id.stitle);
				TextView simgPath_tv = (TextView) view.findViewById(R.id.simgPath);
				TextView surl_tv = (TextView) view.findViewById(R.id.surl);
				

				intent.putExtra("id", id_tv.getText().toString());
			    // Type "9" makes BusinessmanDetailActivity build its project page URL from id when
			    // id does not contain "http:".
			    intent.putExtra("type", "9");
				intent.putExtra("name", name_tv.getText().toString());
				intent.putExtra("company", brief_tv.getText().toString());
				intent.putExtra("image", image_tv.getText().toString());
				// The detail screen reads this back with getSerializableExtra, and its share
				// button uses it.
				ShareStruct shareStruct=new ShareStruct();
	  			shareStruct.setContent(scontent_tv.getText().toString());
	  			shareStruct.setTitle(stitle_tv.getText().toString());
	  			shareStruct.setUrl(surl_tv.getText().toString());
	  			shareStruct.setImgPath(simgPath_tv.getText().toString());
	  			intent.putExtra("shareStruct", shareStruct);
				
				startActivity(intent);

			}

		});
		// Set last, after the footer and listener are in place.
		project_ListView.setAdapter(loaderBusinessProjectAdapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}

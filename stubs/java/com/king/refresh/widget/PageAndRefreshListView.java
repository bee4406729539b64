// Stand-in for the king.refresh paging library: a ListView that asks its adapter for the next page at the bottom.
package com.king.refresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.king.refresh.PageAndRefreshBaseAdapter;

public class PageAndRefreshListView extends ListView {

	private PageAndRefreshBaseAdapter pageAdapter;

	public PageAndRefreshListView(Context context) {
		super(context);
		init();
	}

	public PageAndRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PageAndRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (pageAdapter != null && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					pageAdapter.requestNextPage();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		pageAdapter = adapter instanceof PageAndRefreshBaseAdapter ? (PageAndRefreshBaseAdapter) adapter : null;
		super.setAdapter(adapter);
	}
}

// Stand-in for the king.refresh paging library: an adapter that collects the pages its service loads.
package com.king.refresh;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PageAndRefreshBaseAdapter extends BaseAdapter implements PageAndRefreshRequestCallBack {

	private final PageAndRefreshRequestService service;
	private final List<Object> items = new ArrayList<Object>();
	private int askedPage;
	private int nextPage;
	private boolean hasMore;
	private boolean loading;

	public PageAndRefreshBaseAdapter(PageAndRefreshRequestService service) {
		this.service = service;
		ask(1);
	}

	private void ask(int page) {
		askedPage = page;
		loading = true;
		service.sendRequest(page, this);
	}

	/** Asks for the next page when more exist and no request is in flight. */
	public void requestNextPage() {
		if (hasMore && !loading) {
			ask(nextPage);
		}
	}

	@Override
	public void onRequestComplete(List<?> list, int page) {
		loading = false;
		if (list != null) {
			items.addAll(list);
		}
		hasMore = page > askedPage;
		nextPage = page;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

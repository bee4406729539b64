// Stand-in for the king.refresh paging library: receives a loaded page.
package com.king.refresh;

import java.util.List;

public interface PageAndRefreshRequestCallBack {
	void onRequestComplete(List<?> list, int page);
}

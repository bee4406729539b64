// Stand-in for the king.refresh paging library: loads one page and answers the callback.
package com.king.refresh;

public interface PageAndRefreshRequestService {
	void sendRequest(int page, PageAndRefreshRequestCallBack listener);
}

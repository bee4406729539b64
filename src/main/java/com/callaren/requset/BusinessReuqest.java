/*
 * Fetches one page of home-screen merchant entries for a paged list and passes it to a
 * PageAndRefreshRequestCallBack via PageHandler. sendRequest saves the requested page and starts
 * PageThread, which issues a GET, runs the response through FileCaheHelper.fileChacheOper, parses
 * the result with Gson and posts the merchant list as message 1. A successful parse bumps page and
 * updates MORE_DATA_MAX_COUNT from the server's total, and the handler uses both to decide which
 * page number to report.
 */
package com.callaren.requset;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.king.refresh.PageAndRefreshRequestCallBack;
import com.king.refresh.PageAndRefreshRequestService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.callaren.common.IndexBusinessman;
import com.callaren.common.IndexBusinessmanC;
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;

import java.util.List;

/**
 * 首页商家
 */
@SuppressLint("HandlerLeak")
public class BusinessReuqest implements PageAndRefreshRequestService{
	/**
	 * This is set once, from the first sendRequest call; a different listener passed later never
	 * receives results.
	 */
	private PageAndRefreshRequestCallBack mCallBack;
	/** 最大请求页数*/
	public int MORE_DATA_MAX_COUNT = Integer.MAX_VALUE;
	/**
	 * The default Handler constructor ties this to the looper of the constructing thread, so
	 * messages and the callback run on that thread.
	 */
	private PageHandler pageHandler = new PageHandler();
	private String url = "";
	/**
	 * The caller counts pages from one; the server's page parameter is this value minus one.
	 */
	private int page = 0;
	@Override
	public void sendRequest(int page, PageAndRefreshRequestCallBack listener) {
		if(mCallBack == null){
			mCallBack = listener;
		}
		this.page = page;
		new PageThread().start();
	}

	private class PageHandler extends Handler{
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Past the last page, the reported number is pulled back by one: with total_page
				// 5, sendRequest(6) skips the network and posts null, and the callback gets 5.
				if(page > MORE_DATA_MAX_COUNT){//如果达到当前页面大小，重复请求最大页面数据，重新设置page
					mCallBack.onRequestComplete((List<IndexBusinessman>)msg.obj,page-1);
				}else{
					mCallBack.onRequestComplete((List<IndexBusinessman>)msg.obj,page);
				}
				break;
			}
			super.handleMessage(msg);
		}

	}

	class PageThread extends Thread{  
		@Override
		public void run() {  
			try {
				HttpUtils http = new HttpUtils();
				// The request is skipped only once a server total has replaced the initial
				// Integer.MAX_VALUE and page exceeds it.
				if(page<=MORE_DATA_MAX_COUNT){//如果达到当前页面大小，不请求服务器
					url = "http://203.0.113.10/api.php?map=api_index_businessman&page="+(page-1);
					http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							// fileChacheOper receives the url and the fresh body; its return value
							// is what gets parsed.
							result = FileCaheHelper.fileChacheOper(url, result, FileCache.getInstance());
							List<IndexBusinessman> list = null;
							if(result != null && !"".equals(result)){
								try {
									Gson gson = new Gson();
									IndexBusinessmanC indexBusinessmanC = gson.fromJson(
											result,
											IndexBusinessmanC.class);
									list = indexBusinessmanC.getData();
									String totalpage = indexBusinessmanC.getPage().getTotal_page().toString().trim();
									if(!"".equals(totalpage) && totalpage != null){
										MORE_DATA_MAX_COUNT = Integer.parseInt(totalpage);
									}
									// page advances only when parsing gets this far, so the page
									// given to the callback moves forward only then.
									page++;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							pageHandler.sendMessage(pageHandler.obtainMessage(1,
									list));
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// No body is available on failure, so an empty string is passed and
							// any data can come only from what fileChacheOper returns.
							String result = FileCaheHelper.fileChacheOper(url, "", FileCache.getInstance());
							List<IndexBusinessman> list = null;
							if(result != null && !"".equals(result)){
								try {
									Gson gson = new Gson();
									IndexBusinessmanC indexBusinessmanC = gson.fromJson(
											result,
											IndexBusinessmanC.class);
									list = indexBusinessmanC.getData();
									String totalpage = indexBusinessmanC.getPage().getTotal_page().toString().trim();
									if(!"".equals(totalpage) && totalpage != null){
										MORE_DATA_MAX_COUNT = Integer.parseInt(totalpage);
									}
									page++;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							pageHandler.sendMessage(pageHandler.obtainMessage(1,
									list));
						}
					});
				}else{
					pageHandler.sendMessage(pageHandler.obtainMessage(1,
							null));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.run();
		}
	}
}

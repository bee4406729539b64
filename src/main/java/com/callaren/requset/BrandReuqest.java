/*
 * Fetches one page of index brands for a pull-to-refresh list, and reports it on the handler's
 * thread. sendRequest records the page and starts a PageThread, which sends an asynchronous GET.
 * The HTTP callbacks parse the reply, learn the total page count and advance page, then post the
 * list to PageHandler, which calls the listener. page, url and MORE_DATA_MAX_COUNT are fields
 * shared by the caller, the worker thread, the HTTP callbacks and the handler.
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
import com.callaren.common.IndexBrand;
import com.callaren.common.IndexBrandC;
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;

import java.util.List;

@SuppressLint("HandlerLeak")
public class BrandReuqest implements PageAndRefreshRequestService {
	private PageAndRefreshRequestCallBack mCallBack;
	/**
	 * Starts unbounded and is replaced by the server's total_page after a parsed reply; a page
	 * above it is answered without any network call.
	 */
	public int MORE_DATA_MAX_COUNT =Integer.MAX_VALUE;
	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this object, and that thread must have one.
	 */
	private PageHandler pageHandler = new PageHandler();
	private String url="";
	private int page=0;

	public BrandReuqest() {
	}

	public void sendRequest(int page_no, PageAndRefreshRequestCallBack listener) {
		// Only the first listener is kept; later calls reuse it whatever listener they pass.
		if (this.mCallBack == null) {
			this.mCallBack = listener;
		}
		page=page_no;
		new PageThread().start();
	}
	//品牌
	private class PageHandler extends Handler {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			//请求成功的通知成功
			case 1:
				// With total_page 5, a request for page 5 ends at page 6 after the increment, 6 >
				// 5, so 5 is reported; a request for page 4 ends at 5 and 5 is reported.
				if(page>MORE_DATA_MAX_COUNT){//大于最大页数
			        mCallBack.onRequestComplete((List<IndexBrand>) msg.obj,page-1);				        
				}else{
				    mCallBack.onRequestComplete((List<IndexBrand>) msg.obj,page);				    
				}

				break;

			default:
				break;
			}
			
			super.handleMessage(msg);
		}

	}
	class PageThread extends Thread {
		public void run() {
			try {
				HttpUtils http = new HttpUtils();
				if(page<=MORE_DATA_MAX_COUNT){

					// Page numbers reach the server as page - 1, so page_no 1 asks for server page
					// 0.
					url="http://203.0.113.10/api.php?map=api_index_brand&page="+(page-1)+"";

					http.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							//处理上次的文件缓存
							result  = FileCaheHelper.fileChacheOper(url, result, FileCache.getInstance());
							List<IndexBrand> list = null;   
							if (result != null && !"".equals(result)) {
								try {
									IndexBrandC indexBrandC= new Gson()
									.fromJson(result,
											IndexBrandC.class);
								    // No status code is checked here: any reply that parses gives
								    // its data list, even a null one.
								    list = indexBrandC.getData();								       
								    // A null page or total_page, or a non-numeric total, throws
								    // into the catch after list is set, so the list is still
								    // posted but page is not advanced.
								    String totalpage=indexBrandC.getPage().getTotal_page().toString().trim();
								    if(!"".equals(totalpage)&&totalpage!=null){
									   //记录总页数
									  MORE_DATA_MAX_COUNT = Integer.parseInt(totalpage);
								    }
									page++;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Posts on every response, carrying null when the reply was empty or
							// unparsable, so the listener always hears back.
							pageHandler.sendMessage(pageHandler
									.obtainMessage(1, list)); 
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							//无网状态下 使用上次的缓存文件
							String result =  FileCaheHelper.fileChacheOper(url, "", FileCache.getInstance());
							List<IndexBrand> list = null;   
							if (result != null && !"".equals(result)) {
								try {
									IndexBrandC indexBrandC= new Gson()
									.fromJson(result,
											IndexBrandC.class);
								    list = indexBrandC.getData();							       
								    String totalpage=indexBrandC.getPage().getTotal_page().toString().trim();
								    if(!"".equals(totalpage)&&totalpage!=null){
									   //记录总页数
									  MORE_DATA_MAX_COUNT = Integer.parseInt(totalpage);
							     	}
									page++;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							pageHandler.sendMessage(pageHandler
									.obtainMessage(1, list));


						}

						// 开始
						@Override
						public void onStart() {
						}

						// 加载
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

					});



				}else{
					// Past the last page no request is made; a null list is posted and, since page
					// exceeds the total, the handler reports page - 1.
					pageHandler.sendMessage(pageHandler
							.obtainMessage(1, null));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Thread.run does nothing here because no Runnable was passed to this thread.
			super.run();
		}
	}

}

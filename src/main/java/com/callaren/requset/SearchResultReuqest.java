/*
 * Fetches pages of member search results using the name, trade and commerce values held in static
 * fields of SearchResultActivity. sendRequest records the page and starts PageThread, which
 * queries only while page is within MORE_DATA_MAX_COUNT and otherwise posts null. Both HTTP
 * callbacks parse the value fileChacheOper returns for the request url and keep the data only when
 * ec equals "200". PageHandler passes the list and page to the first listener it was given.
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
import com.callaren.common.MemberSearch;
import com.callaren.common.MemberSearchC;
import com.callaren.image.service.FileCache;
import com.callaren.ui.SearchResultActivity;
import com.callaren.util.FileCaheHelper;

import java.net.URLEncoder;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SearchResultReuqest implements PageAndRefreshRequestService{
	/**
	 * Starts at Integer.MAX_VALUE, so the page check in run passes for any page this class sets.
	 */
	public int MORE_DATA_MAX_COUNT=Integer.MAX_VALUE;//最多能有多少条数据
	private PageAndRefreshRequestCallBack  mCallBack;
	private PageHandler pageHandler=new PageHandler();
	private String url="";
	private int page=0;//标示现在第几页
	public SearchResultReuqest(){
		
	}
	@Override
	public void sendRequest(int page,PageAndRefreshRequestCallBack listener) {
		// Later listeners are ignored once one is stored.
		if (mCallBack==null) {
			mCallBack=listener;
		}
		this.page= page;
		PageThread pt=new PageThread();
		pt.start();
	}
	private class PageHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				// page is not advanced anywhere in this class, so while MORE_DATA_MAX_COUNT stays
				// at its initial value this reports the requested page.
				if (page>MORE_DATA_MAX_COUNT) {
					mCallBack.onRequestComplete((List<MemberSearch>)msg.obj, page-1);
				}else{
					mCallBack.onRequestComplete((List<MemberSearch>)msg.obj, page);
				}
			    break;
			}
			super.handleMessage(msg);
		}
	}
	class PageThread extends Thread
	{
		@Override
		public void run() {
			try {
				HttpUtils http = new HttpUtils();
				//发送请求 设定请求方法和请求地址
				if(page<=MORE_DATA_MAX_COUNT)
				{
				 // Each search value is URL-encoded as UTF-8. An exception from encode reaches the
				 // outer catch, and no message is posted for that request.
				 url="http://203.0.113.10/api.php?map=api_user_search_member&page="+(page-1)+"&name="+URLEncoder.encode(SearchResultActivity.name, "UTF-8")+"&trade="+URLEncoder.encode(SearchResultActivity.trade, "UTF-8")+"&commerce="+URLEncoder.encode(SearchResultActivity.commerce, "UTF-8");
				http.send(HttpRequest.HttpMethod.GET, url,
				    new RequestCallBack<String>() {
					
				        @Override
				        public void onStart() {
				        }
	
				        @Override
				        public void onLoading(long total, long current, boolean isUploading) {
				        }
	
				        @Override
				        public void onSuccess(ResponseInfo<String> responseInfo) {
				        	String result=responseInfo.result;
				        	// The url includes the page and all three search values, so each page
				        	// and query passes its own key to fileChacheOper.
				        	result=FileCaheHelper.fileChacheOper(url, result, FileCache.getInstance());
				        	List<MemberSearch> list=null;
				        	if (result!=null && !"".equals(result)) {
				        		try {
					        		Gson gson=new Gson();
					        		MemberSearchC msc  =gson.fromJson(result, MemberSearchC.class);
						        	// Any other ec, or a null parse result, leaves list null while
						        	// a message is still posted.
						        	if(msc!=null&&"200".equals(msc.getEc()))
						        	list=msc.getData();
				        		} catch (Exception e) {
				        			e.printStackTrace();
				        		}
				        	}
				        	
				        	pageHandler.sendMessage(pageHandler.obtainMessage(1, list));
				        }
	
				        @Override
				        public void onFailure(HttpException error, String msg) {
				        	// An empty body goes to fileChacheOper, and only what it returns for
				        	// this url can be parsed.
				        	String result=FileCaheHelper.fileChacheOper(url, "", FileCache.getInstance());
				        	List<MemberSearch> list = null;
				        	if (result!=null && !"".equals(result)) {
				        		try {
						        	Gson gson=new Gson();
					        		MemberSearchC msc  =gson.fromJson(result, MemberSearchC.class);
						        	if(msc!=null&&"200".equals(msc.getEc()))
						        	list=msc.getData();
				        		} catch (Exception e) {
				        			e.printStackTrace();
				        		}
				        	}
				        	pageHandler.sendMessage(pageHandler.obtainMessage(1, list));
				        }
				});
				
				}else{
					// Posts null without contacting the server once page exceeds
					// MORE_DATA_MAX_COUNT.
					pageHandler.sendMessage(pageHandler.obtainMessage(1, null));
				}
			} catch (Exception e) {
				// Logs errors raised while building or sending the request; no message is posted
				// and the callback does not fire.
				e.printStackTrace();
			}
			super.run();
		}
	}
	

}

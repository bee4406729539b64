/*
 * Loads a user-specific list of Industry records for the session_id stored in shared preferences
 * and hands it to the callback through PageHandler. sendRequest keeps the first listener, stores
 * page and starts PageThread, which sends one GET with no page parameter, parses with Gson
 * whatever fileChacheOper returns and posts the list as message 1. The request is unpaged: page is
 * only echoed back to the callback.
 */
package com.callaren.requset;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.callaren.common.Industry;
import com.callaren.common.IndustryC;
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;
import com.callaren.util.OperatingSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户商会列表
 */
@SuppressLint("HandlerLeak")
public class CommercesReuqest implements PageAndRefreshRequestService{
	/**
	 * Only the first listener given to sendRequest is kept; later ones are ignored.
	 */
	private PageAndRefreshRequestCallBack mCallBack;
	/** 最大请求页数*/
	public int MORE_DATA_MAX_COUNT = 0;
	/**
	 * The handler is bound to the looper of the thread that constructs this object, and the
	 * callback runs on that thread.
	 */
	private PageHandler pageHandler = new PageHandler();
	private String url = "";
	private int page = 0;
	/**
	 * This is used only to read session_id from the "user" preferences when the URL is built.
	 */
	private Context context;

	public CommercesReuqest(Context context) {
		super();
		this.context = context;
	}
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
				// Nothing here changes page, so the callback gets back exactly the number passed
				// to sendRequest.
				mCallBack.onRequestComplete((List<Industry>)msg.obj,page);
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
				// session_id is read on every request, so a session stored since the last call is
				// used by the next one.
				url = "http://203.0.113.10/api.php?map=api_user_commerce&"
						+ "session_id=" + OperatingSharedPreferences.getPrivateSharedPreferences(context,"user", "session_id");
				http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// The url and body go through fileChacheOper, and its return value is
						// parsed.
						result = FileCaheHelper.fileChacheOper(url, result, FileCache.getInstance());
						// The list starts empty, so a parse exception or a null IndustryC leaves
						// an empty list for the callback.
						List<Industry> list = new ArrayList<Industry>();
						try {
							Gson gson = new Gson();
							IndustryC industryC = gson.fromJson(
									result,
									IndustryC.class);
							if(industryC != null){
								list = industryC.getData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						pageHandler.sendMessage(pageHandler.obtainMessage(1,
								list));
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure an empty string stands in for the body, so only what
						// fileChacheOper returns can yield data.
						String result = FileCaheHelper.fileChacheOper(url, "", FileCache.getInstance());
						List<Industry> list = new ArrayList<Industry>();
						try {
							Gson gson = new Gson();
							IndustryC industryC = gson.fromJson(
									result,
									IndustryC.class);
							if(industryC != null){
								list = industryC.getData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						pageHandler.sendMessage(pageHandler.obtainMessage(1,
								list));
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.run();
		}
	}

}

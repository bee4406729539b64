/*
 * Loads the current user's mail for one type/id pair and hands it to a paging list widget through
 * PageAndRefreshRequestService. sendRequest records the page and starts a PageThread, which issues
 * an asynchronous GET. Both HTTP outcomes run the body through FileCaheHelper.fileChacheOper and
 * flatten the keyed mail groups into one list. The list is posted to PageHandler, which calls the
 * stored callback on the thread that created this object. The static itemList is shared by every
 * instance and only ever grows here.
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
import com.callaren.common.Mail;
import com.callaren.common.MailC;
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;
import com.callaren.util.OperatingSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MailReuqest implements PageAndRefreshRequestService{
	/**
	 * Parallel to the returned mails: each group key is added once per mail taken from that group.
	 */
	public static List<String> itemList = new ArrayList<String>();
	public int MORE_DATA_MAX_COUNT=0;//最多能有多少条数据
	private PageAndRefreshRequestCallBack  mCallBack;
	private PageHandler pageHandler=new PageHandler();
	private String url="";
	private String type="";
	private String id="";
	private int page=0;//标示现在第几页
	private Context context;
	/**
	 * type becomes the query parameter name and id its value in the request url.
	 */
	public MailReuqest(Context c,String type ,String id){
		this.context=c;
		this.id=id;
		this.type=type;
	}
	@Override
	public void sendRequest(int page, PageAndRefreshRequestCallBack listener) {
		// Only the first listener is kept; later calls reuse it and ignore their listener
		// argument.
		if (mCallBack==null) {
			mCallBack=listener;
		}
		// PageHandler reports this same page value back to the callback, unchanged.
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
		
				// msg.obj is never null here, because both HTTP callbacks post a list, possibly
				// empty.
				mCallBack.onRequestComplete((List<Mail>)msg.obj, page);
			    break;
			}
			// Delegates to Handler after dispatch; what arrives on any what other than 1 goes only
			// there.
			super.handleMessage(msg);
		}
	}
	class PageThread extends Thread
	{
		@Override
		public void run() {
			try {
				HttpUtils http = new HttpUtils();
				 // A 3000 ms socket timeout; expiry surfaces as onFailure.
				 http.configSoTimeout(3000);
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
				  // Stored in the field without the time parameter, so both HTTP callbacks pass
				  // the same url to fileChacheOper whatever time the request was sent.
				  url="http://203.0.113.10/api.php?map=api_user_member&session_id="+OperatingSharedPreferences.getPrivateSharedPreferences(context, "user", "session_id")+"&"+type+"="+id;
				//发送请求 设定请求方法和请求地址
				http.send(HttpRequest.HttpMethod.GET, url+"&time="+sdf.format(new Date()),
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
				        	// The body is replaced by whatever fileChacheOper returns for this
				        	// url, and only that value is parsed.
				        	result=FileCaheHelper.fileChacheOper(url, result, FileCache.getInstance());
				        	List<Mail> list=new ArrayList<Mail>();
				        	if (result!=null && !"".equals(result)) {
				        		try {
					        		Gson gson=new Gson();
						        	MailC mailc =gson.fromJson(result, MailC.class);
						        	Map<String,List<Mail>> data=mailc.getData();
						        	if (data!=null) {
						        	 // Each map entry is a group key with its mails. A key holding
						        	 // 3 mails adds those 3 to list and 3 copies of the key to
						        	 // itemList.
						        	 Iterator<Map.Entry<String, List<Mail>>> iter = data.entrySet().iterator(); 
						        	 while (iter.hasNext()) { 
						        	        Map.Entry<String, List<Mail>> entry = iter.next(); 
						        	        String key = entry.getKey(); 
						        	        List<Mail> val = entry.getValue(); 
						        	        list.addAll(val);
						        	        for (int i = 0; i < val.size(); i++) {
						        	        	itemList.add(key);
											}
						        	  } 
									}
				        		} catch (Exception e) {
				        			// If parsing fails partway, list keeps the mails already added
				        			// and is still posted.
				        			e.printStackTrace();
				        		}
							}
				        	
				        	// Always posts, so the callback fires once per request even when list
				        	// is empty.
				        	pageHandler.sendMessage(pageHandler.obtainMessage(1, list));
				        }
	
				        @Override
				        public void onFailure(HttpException error, String msg) {
				        	// With no response body, an empty string goes to fileChacheOper, and
				        	// only what it returns can fill the list.
				        	String result=FileCaheHelper.fileChacheOper(url, "", FileCache.getInstance());
				        	List<Mail> list=new ArrayList<Mail>();
				        	if (result!=null && !"".equals(result)) {
				        		try {
					        		Gson gson=new Gson();
						        	MailC mailc =gson.fromJson(result, MailC.class);
						        	Map<String,List<Mail>> data=mailc.getData();
						        	if (data!=null) {
						        	 Iterator<Map.Entry<String, List<Mail>>> iter = data.entrySet().iterator(); 
					        	  
						        	 while (iter.hasNext()) { 
						        	        Map.Entry<String, List<Mail>> entry = iter.next(); 
						        	        String key = entry.getKey(); 
						        	        List<Mail> val = entry.getValue(); 
						        	        list.addAll(val);
						        	        for (int i = 0; i < val.size(); i++) {
						        	        	itemList.add(key);
											}
						        	  } 
									}
				        		} catch (Exception e) {
				        			e.printStackTrace();
				        		}
							}
				        	pageHandler.sendMessage(pageHandler.obtainMessage(1, list));
				        }
				});
			
			} catch (Exception e) {
				// Catches failures while building or sending the request; in that case no message
				// is posted and the callback never fires.
				e.printStackTrace();
			}
			super.run();
		}
	}
	

}

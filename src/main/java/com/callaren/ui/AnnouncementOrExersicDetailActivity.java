/*
 * Shows one announcement or exercise fetched from the server as HTML in a WebView, with a button
 * that shows and changes its read or entered state. onCreate takes "type" and "id" from the intent
 * and starts DetailThread. Its HTTP callbacks fill the shared fields content, flag and
 * button_text, then post success or fail to DetailHandler, which renders the page on the UI
 * thread. A click on the button while flag is "0" starts OnkeyThread, which sends the join or read
 * request and reports back through OnkeyHandler. Both handlers read fields that the callbacks have
 * already written, so each callback sets those fields before it sends its message.
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.common.InfoShow;
import com.callaren.common.MemberJoinReadC;
import com.callaren.common.ShareStruct;
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;
import com.callaren.util.OperatingSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公示 练习的详细页面
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class AnnouncementOrExersicDetailActivity extends Activity {

	/**
	 * Receives the result of the detail load; on success it applies button_text and loads content
	 * into the WebView.
	 */
	private DetailHandler detailHandler;
	private OnkeyHandler onkeyHandler;
	/**
	 * Holds the response while it is parsed. It is reset to "" after success; in onFailure,
	 * whether it is still "" after the cache lookup decides between fail and success.
	 */
	private String html_result = "";
	/**
	 * Also serves as the cache key passed to FileCaheHelper; OnkeyThread overwrites it with the
	 * join or read request address.
	 */
	private String url = "";
	/**
	 * Message codes in msg.what, shared by DetailHandler and OnkeyHandler.
	 */
	private static final int fail = 0;
	private static final int success = 1;
	@ViewInject(R.id.is_read)
	private Button is_read;
	@ViewInject(R.id.detail)
	private WebView text_content;
	/**
	 * HTML body from InfoShow.getData, shown with loadDataWithBaseURL.
	 */
	private String content = "";
	@ViewInject(R.id.back_button)
	private ImageView back_button;
	private String id ;
	private String type ;
	/**
	 * "0" means a click on is_read sends the join or read request; any other value makes clicks do
	 * nothing. It starts as the server's is_join_read and is then overridden by the status switch.
	 */
	private String flag  ="" ;
	private String button_text ="";
	private boolean onkeyflag =false ;
	private ShareStruct shareStruct ;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commerce_and_exersic_detail);

		// Fills the @ViewInject fields and binds the @OnClick methods, so it must run before
		// back_button or any other injected view is used.
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		detailHandler = new DetailHandler();
		onkeyHandler = new OnkeyHandler();
		// The caller must supply extras holding "type" and "id"; without extras the bundle is null
		// and the reads below cannot run.
		Bundle  bundle = this.getIntent().getExtras() ;
		type=bundle.getString("type") ;
		id  = bundle.getString("id") ;
		shareStruct = (ShareStruct) this.getIntent().getSerializableExtra("shareStruct");
		// The network work runs off the UI thread; its outcome comes back only through
		// detailHandler.
		new DetailThread().start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@OnClick(R.id.back_button)
	private void click_back_button(View view){
		finish() ;
	}
	@OnClick(R.id.is_read)
	private void click_is_read(View view){
		// Only statuses 20 and 110, or an is_join_read of "0" under a status the switch does not
		// handle, leave flag at "0". Every other state ignores the click.
		if("0".equals(flag)){
			new OnkeyThread().start() ;
		}
	}

	/**
	 * 
	 * @ClassName: DetailHandler
	 * 
	 */
	private class DetailHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case fail:
				Toast.makeText(
						AnnouncementOrExersicDetailActivity.this,
						"获取数据失败",
						Toast.LENGTH_SHORT).show() ;
				break;
			case success:
				
				is_read.setText(button_text);
				// The WebView is set up each time a success message arrives, just before the
				// content is loaded into it.
				text_content.getSettings().setAllowFileAccess(false) ;
				text_content.getSettings().setJavaScriptEnabled(true);
				text_content.requestFocus();
				text_content.getSettings().setSupportZoom(true);
				text_content.setWebViewClient(new MyWebClient());
				text_content.getSettings().setBuiltInZoomControls(false);
				// Loads the HTML string directly with an empty base URL, declared as UTF-8
				// text/html. The progress bar stays visible until MyWebClient.onPageFinished hides
				// it.
				text_content.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
			
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载 网页
	 */
	private  class  DetailThread extends  Thread{
		@Override
		public void run() {
			HttpUtils http = new HttpUtils();
			// Builds a 14-character timestamp, such as 20240102030405, that is sent as the "time"
			// parameter so each request address differs.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss") ;// 设置日期格式
			
			/**
			 * 这里对 json 格式的数据处理会使用  google 对应的 将 jsons 串 转成 对象或者 list的 方法 
			*/
			url = "http://203.0.113.10/api.php?map=api_member_info&id="+id+"&type="+type+"&session_id="+OperatingSharedPreferences.getPrivateSharedPreferences(getApplicationContext(), "user", "session_id");
			// The timestamp is added only to the sent address, not to the url field, so the cache
			// key stays the same from one request to the next.
			http.send(HttpRequest.HttpMethod.GET,url+"&time="+sdf.format(new Date()),
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							html_result = responseInfo.result ;
							// The string that FileCaheHelper.fileChacheOper returns for this url
							// replaces the raw response, and only that string is parsed.
							html_result =FileCaheHelper.fileChacheOper(url, html_result, FileCache.getInstance()) ;
							// When the lookup yields null or "", parsing is skipped, but the
							// success message below is still sent, so the handler loads whatever
							// content already holds, which is initially "".
							if(html_result!=null&&!"".equals(html_result)){
							Gson gson = new Gson() ;
							InfoShow info =   gson.fromJson(html_result, InfoShow.class);
							content = info.getData() ;
							flag = info.getIs_join_read();
							String status = info.getStatus() ;
							if(!"".equals(status)&&status!=null){
								// The status is trimmed before parsing; for example, " 20 "
								// becomes 20 and selects the unread case.
								int status_i = Integer.parseInt(status.trim());
								// Statuses 20 and 110 make the button clickable with flag "0".
								// Statuses 21, 111, 12 and 13 set flag to "", and only 13 uses
								// is_end_color. Status 0 sets the not-logged-in text without
								// changing visibility. Unknown codes keep the server's flag and
								// the previous text.
								switch (status_i) {
								case 20: // 未读 
									is_read.setVisibility(View.VISIBLE);
									flag = "0";
									button_text =getResources().getString(R.string.not_read).toString() ;
									is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
									break;
								case 21:// 已经 阅读了
									is_read.setVisibility(View.VISIBLE);
									flag = "";
									button_text =getResources().getString(R.string.is_read).toString()  ;
									is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
									break;
								case 110:// 回车未进入 练习
									is_read.setVisibility(View.VISIBLE);
									flag = "0";
									button_text = getResources().getString(R.string.onkey_enter).toString() ;
									is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
									break;
								case 111:// 已经进入练习
									is_read.setVisibility(View.VISIBLE);
									flag = "";
									button_text = getResources().getString(R.string.is_entered).toString() ;
									is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
									break;
								case 12:// 练习 未开始
									is_read.setVisibility(View.VISIBLE);
									flag = "";
									button_text = getResources().getString(R.string.not_start).toString() ;
									is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
									break;
								case 13:// 练习已经结束
									is_read.setVisibility(View.VISIBLE);
									flag = "";
									button_text = getResources().getString(R.string.is_end).toString() ;
									is_read.setBackgroundColor(getResources().getColor(R.color.is_end_color));
									break;
								case 0:// 未登录
									button_text = getResources().getString(R.string.nologin).toString() ;
									flag = "";
									break;
								default:
									break;
								}
							}
							}
							Message mes = new Message();
							mes.what = success ;
							detailHandler.sendMessage(mes);
							// Clears the response so a later callback does not start from this
							// one's data.
							html_result = "" ;
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// With no network response, only the cached copy for url is tried;
							// when one exists it goes through the same status mapping as
							// onSuccess.
							html_result = "" ;
							html_result =FileCaheHelper.fileChacheOper(url, html_result, FileCache.getInstance()) ;
							if(html_result!=null&&!"".equals(html_result)){
								Gson gson = new Gson() ;
								InfoShow info =   gson.fromJson(html_result, InfoShow.class);
								content = info.getData() ;
								flag = info.getIs_join_read();
								String status = info.getStatus() ;
								if(!"".equals(status)&&status!=null){
									int status_i = Integer.parseInt(status.trim());
									switch (status_i) {
									case 20: // 未读 
										is_read.setVisibility(View.VISIBLE);
										flag = "0";
										button_text =getResources().getString(R.string.not_read).toString() ;
										is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
										break;
									case 21:// 已经 阅读了
										is_read.setVisibility(View.VISIBLE);
										flag = "";
										button_text =getResources().getString(R.string.is_read).toString()  ;
										is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
										break;
									case 110:// 回车未进入 练习
										is_read.setVisibility(View.VISIBLE);
										flag = "0";
										button_text = getResources().getString(R.string.onkey_enter).toString() ;
										is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
										break;
									case 111:// 已经进入练习
										is_read.setVisibility(View.VISIBLE);
										flag = "";
										button_text = getResources().getString(R.string.is_entered).toString() ;
										is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
										break;
									case 12:// 练习 未开始
										is_read.setVisibility(View.VISIBLE);
										flag = "";
										button_text = getResources().getString(R.string.not_start).toString() ;
										is_read.setBackgroundColor(getResources().getColor(R.color.is_read));
										break;
									case 13:// 练习已经结束
										is_read.setVisibility(View.VISIBLE);
										flag = "";
										button_text = getResources().getString(R.string.is_end).toString() ;
										is_read.setBackgroundColor(getResources().getColor(R.color.is_end_color));
										break;
									case 0:// 未登录
										button_text = getResources().getString(R.string.nologin).toString() ;
										flag = "";
										break;
									default:
										break;
									}
								}
							}
							Message mes = new Message();
							// Fail is chosen only when the lookup returns exactly "". A null
							// result still counts as success, and the page then shows the
							// previously held content.
							mes.what = "".equals(html_result) ? fail : success;
							detailHandler.sendMessage(mes);
						}
					});
			super.run();
		}
	}

	class MyWebClient extends WebViewClient{
		
		public MyWebClient() {
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the loading indicator once the WebView reports that the page has finished.
			progressbar.setVisibility(View.GONE) ;
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 回车 点击的 Handler  
	 *
	 */
	
	private class OnkeyHandler  extends  Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case fail:
				Toast.makeText(
						AnnouncementOrExersicDetailActivity.this,
						"操作失败",
						Toast.LENGTH_SHORT).show() ;
				break;
			case success:
				// Shows whatever button_text holds when this message is handled.
				is_read.setText(button_text);
				break;
			default:
				break;
			}	
		}
	}
	/**
	 * 回车 点击的  Thread 
	 *
	 */
	private  class  OnkeyThread extends  Thread{
		@Override
		public void run() {
			HttpUtils http = new HttpUtils();
			
			/**
			 * 这里对 json 格式的数据处理会使用  google 对应的 将 jsons 串 转成 对象或者 list的 方法 
			*/
			url = "http://203.0.113.10/api.php?map=api_member_join_read&type=2&id=1&session_id&id="+id+"&type="+type+"&session_id="+OperatingSharedPreferences.getPrivateSharedPreferences(getApplicationContext(), "user", "session_id");
			
			http.send(HttpRequest.HttpMethod.GET,url,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result ;
							Gson gson = new Gson() ;
							// The reply is parsed into MemberJoinReadC; only an ec of exactly
							// "200" counts as success.
							MemberJoinReadC  memberJoinReadC = gson.fromJson(result, MemberJoinReadC.class);
							
							if("200".equals(memberJoinReadC.getEc())){
								Message mes = new Message();
								mes.what = success ;
								onkeyHandler.sendMessage(mes);
								
								// When the item was in the clickable state, type "1" switches the
								// text to the entered string and type "2" to the read string.
								// Other types keep the old text.
								if("0".equals(flag)){
									if("1".equals(type)){
										button_text  =getResources().getString(R.string.is_entered); 
									}else if("2".equals(type)){
										button_text  =getResources().getString(R.string.is_read); 
									}
								}
								
							}else{
								Message mes = new Message();
								mes.what = fail ;
								onkeyHandler.sendMessage(mes);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Message mes = new Message();
							mes.what = fail ;
							onkeyHandler.sendMessage(mes);
						}
					});
			super.run();
		}
	}

}

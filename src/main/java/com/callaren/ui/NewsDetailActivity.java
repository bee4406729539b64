/*
 * Shows one news or shop item as HTML in a WebView and lets the user share it. onCreate reads the
 * item's id and type from the intent extras, creates DetailHandler and then starts DetailThread.
 * The request callback in DetailThread fills html_result and content, then posts success or fail
 * to the handler. The handler either configures the WebView and loads content, or shows a toast,
 * and MyWebClient hides the progress bar once the page has loaded. Sharing does not depend on the
 * download and takes its values from the ShareStruct extra.
 */
package com.callaren.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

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
import com.callaren.common.ShareStruct;
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsDetailActivity extends Activity {
	/**
	 * Message codes that DetailThread's callbacks put in Message.what and that DetailHandler
	 * switches on.
	 */
	private static final int success = 1;
	private static final int fail = 0;
	@ViewInject(R.id.back_button)
	private ImageView back_button;
	@ViewInject(R.id.search_button)
	private ImageView search_button;
	@ViewInject(R.id.detail)
	private WebView text_content;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	private DetailHandler detailHandler;
	private String type = "";
	private String id = "";
	/**
	 * Raw response text, which is then replaced by whatever FileCaheHelper.fileChacheOper returns
	 * for it; it is written by the request callbacks and tested to choose between success and
	 * fail.
	 */
	private String html_result = "";
	/**
	 * Request URL without the time parameter; it is set in DetailThread and also passed to
	 * fileChacheOper, so it is the same for a given id and type.
	 */
	private String url = "";
	private String share_link = "";
	private String image = "";
	/**
	 * HTML body taken from InfoShow.getData(); it stays empty when no response text was parsed,
	 * and the WebView then loads an empty page.
	 */
	private String content = "";
	private String title = "";
	private String brief = "";

	private ShareStruct shareStruct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);

		// Created here, before the thread starts, so the callbacks never find detailHandler null;
		// the no-argument Handler binds to this thread's looper, so handleMessage runs on the main
		// thread where views may be touched.
		detailHandler = new DetailHandler();

		// 接受intent传来的参数
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, so this activity must be started
		// with at least the id and type extras.
		id = bundle.getString("id");
		type = bundle.getString("type");
		share_link = bundle.getString("share_link");
		title = bundle.getString("title");
		image = bundle.getString("image");
		brief = bundle.getString("brief");
		shareStruct = (ShareStruct) this.getIntent().getSerializableExtra(
				"shareStruct");

		DetailThread detailThread = new DetailThread();
		detailThread.start();

		search_button.setImageResource(R.drawable.icon_share);

		// Type "7" switches the header to shop_detail; every other type keeps the layout's title.
		if ("7".equals(type)) {
			titleText.setText(getResources().getString(R.string.shop_detail)
					.toString());
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick({ R.id.back_button })
	private void click_back_button(View view) {
		finish();
	}

	/**
	 * 分享
	 * 
	 * @param view
	 */
	@OnClick(R.id.search_button)
	private void click_search_button(View view) {
		// Every shared value comes from shareStruct, so this click needs the intent to have
		// carried a shareStruct extra; url and content go through dealNull, while the title and
		// image path are passed unchanged.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		
		//分享时Notification的图标和文字
		 oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle(shareStruct.getTitle());
		// titleUrl是标题的网络链接
		oks.setTitleUrl(dealNull(shareStruct.getUrl()));
		// text是分享文本
		oks.setText(dealNull(shareStruct.getContent()));
		oks.setImageUrl(shareStruct.getImgPath());
		oks.setUrl(dealNull(shareStruct.getUrl()));
		// comment是我对这条分享的评论
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(dealNull(shareStruct.getUrl()));

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	private class DetailHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what is success when a response or fileChacheOper produced text, and fail only
			// when the failure path ended with empty text.
			switch (msg.what) {
			case success:
				// Settings are applied on each success message just before loading: JavaScript is
				// on for the loaded HTML and local file access is off.
				text_content.getSettings().setAllowFileAccess(false);
				text_content.getSettings().setJavaScriptEnabled(true);
				text_content.requestFocus();
				text_content.getSettings().setSupportZoom(true);;
				text_content.getSettings().setBuiltInZoomControls(false);
				
				text_content.setWebViewClient(new MyWebClient());
				// Loads content as a UTF-8 HTML string with an empty base URL; MyWebClient's
				// page-finished callback then hides the progress bar.
				text_content.loadDataWithBaseURL("", content, "text/html",
						"UTF-8", "");
				break;
			// 请求失败的情况
			case fail:
				// Nothing is loaded on this path, so the progress bar stays visible behind the
				// toast.
				Toast.makeText(NewsDetailActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	}

	// 添加线程通知Handler刷新UI
	private class DetailThread extends Thread {

		@Override
		public void run() {
			HttpUtils http = new HttpUtils();
			// The time parameter is a 14-digit stamp to the second, so the sent URL changes each
			// second while the url field keeps the form without it.
			SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = new Date();
			String timestr = sf.format(date);
			url = "http://203.0.113.10/api.php?map=api_info_show&id=" + id
					+ "&type=" + type;
			http.send(HttpRequest.HttpMethod.GET, url + "&time=" + timestr,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							// The response replaces html_result, and fileChacheOper's return value
							// replaces it again, so that return value is what gets parsed.
							html_result = responseInfo.result;
							html_result = FileCaheHelper.fileChacheOper(url,
									html_result, FileCache.getInstance());

							// Only non-empty text is parsed; success is posted either way, so a
							// null or empty result leaves content unchanged and that is what
							// loads.
							if (html_result != null
									&& !"".equals(html_result)) {
								Gson gson = new Gson();
								InfoShow infoShow = gson.fromJson(html_result,
										InfoShow.class);
								content = infoShow.getData();
							}

							Message mes = new Message();
							mes.what = success;
							detailHandler.sendMessage(mes);
						}

						@Override
						public void onStart() {

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// The failure path passes fileChacheOper an empty string with the same
							// url, so a non-empty return still renders the page.
							html_result = "";
							html_result = FileCaheHelper.fileChacheOper(url,
									html_result, FileCache.getInstance());

							if (html_result != null
									&& !"".equals(html_result)) {
								Gson gson = new Gson();
								InfoShow infoShow = gson.fromJson(html_result,
										InfoShow.class);
								content = infoShow.getData();
							}

							Message mes = new Message();
							// Traced: an empty return gives fail and the toast, and a non-empty
							// return gives success. A null return also gives success, because
							// "".equals(null) is false, and the WebView then loads whatever
							// content already held.
							mes.what = "".equals(html_result) ? fail : success;
							detailHandler.sendMessage(mes);
						}
					});
			// The thread was built without a Runnable, so Thread.run adds no work here and the
			// thread ends once send returns.
			super.run();
		}

	}

	/**
	 * Turns null or the literal text "null" into an empty string and returns anything else
	 * unchanged; for example, "null" gives "" and "abc" gives "abc".
	 */
	public String dealNull(String str) {
		if (str == null || str == "null" || "null".equals(str)) {
			str = "";
		}
		return str;
	}

	class MyWebClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			// Hides the progress bar on the first finished page; nothing in this class shows it
			// again.
			progressbar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}
}

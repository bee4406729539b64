/*
 * Shows one settings text page, chosen by the type extra, as HTML in a WebView. onCreate sets the
 * header for types 1 to 4, creates DetailHandler and starts DetailThread. The GET callback in
 * DetailThread derives content and posts success or fail. DetailHandler then either loads content
 * into the WebView or shows a toast, and MyWebClient hides the progress bar when the page
 * finishes.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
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
import com.callaren.image.service.FileCache;
import com.callaren.util.FileCaheHelper;

/**
 * 设置
 * 
 * 说明  关于我们 ,使用帮助 ,用户协议 ,  获得账号
 *
 */
public class SettingPageActivity extends Activity {
	private static final int success = 1;
	private static final int fail = 0;
	@ViewInject(R.id.back_button)
	private ImageView back_button;
	@ViewInject(R.id.detail)
	private WebView text_content;
	@ViewInject(R.id.titleText)
	private TextView title;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	private DetailHandler detailHandler;
	private String html_result = "";
	private String url = "";
	private String content = "";
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the news detail layout, which supplies the WebView, title, back button and progress
		// bar ids injected above.
		setContentView(R.layout.activity_news_detail);
		ViewUtils.inject(this);
		// 接受intent传来的参数
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() is null if the intent has no extras, so the caller must send a type extra.
		type = bundle.getString("type");

		// Types 1 to 4 select the about_us, help, convention and getaccount strings; any other
		// value keeps the layout's title but is still sent in the request.
		if ("1".equals(type)) {
			title.setText(getResources().getString(R.string.about_us)
					.toString());
		}
		if ("2".equals(type)) {
			title.setText(getResources().getString(R.string.help).toString());
		}
		if ("3".equals(type)) {
			title.setText(getResources().getString(R.string.convention)
					.toString());
		}
		if ("4".equals(type)) {
			title.setText(getResources().getString(R.string.getaccount)
					.toString());
		}

		back_button.setImageResource(R.drawable.icon_back);
		// The handler is assigned before the thread starts so the callbacks never post to a null
		// handler; it binds to the main looper, so handleMessage may touch views.
		detailHandler = new DetailHandler();
		DetailThread detailThread = new DetailThread();
		detailThread.start();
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@SuppressLint("HandlerLeak")
	private class DetailHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// JavaScript is enabled for the loaded HTML and local file access is off, applied
				// just before each load.
				text_content.getSettings().setAllowFileAccess(false);
				text_content.getSettings().setJavaScriptEnabled(true);
				text_content.requestFocus();
				text_content.setWebViewClient(new MyWebClient());
				text_content.getSettings().setSupportZoom(true);;
				text_content.getSettings().setBuiltInZoomControls(false);
				// Loads content as a UTF-8 HTML string with an empty base URL; an unparsed
				// response leaves content empty and loads a blank page.
				text_content.loadDataWithBaseURL("", content, "text/html",
						"UTF-8", "");
				break;
			// 请求失败的情况
			case fail:
				// The progress bar stays visible on this path because no page is loaded.
				Toast.makeText(SettingPageActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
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
			// No timestamp is appended, so the sent URL and the one given to fileChacheOper are
			// identical.
			url = "http://203.0.113.10/api.php?map=api_setting_page&type="
					+ type;

			http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current,
						boolean isUploading) {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					html_result = responseInfo.result;
					// The response is replaced by fileChacheOper's return value, and only that
					// value is parsed into InfoShow.
					html_result = FileCaheHelper.fileChacheOper(url,
							html_result, FileCache.getInstance());

					// Success is posted even when the text is null or empty, in which case content
					// keeps its previous value.
					if (html_result != null && !"".equals(html_result)) {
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
					// On failure, fileChacheOper gets an empty string with the same url, and a
					// non-empty return still renders the page.
					html_result = "";
					html_result = FileCaheHelper.fileChacheOper(url,
							html_result, FileCache.getInstance());

					if (html_result != null && !"".equals(html_result)) {
						Gson gson = new Gson();
						InfoShow infoShow = gson.fromJson(html_result,
								InfoShow.class);
						content = infoShow.getData();
					}

					Message mes = new Message();
					// An empty return gives fail and the toast; a non-empty or null return gives
					// success, because "".equals(null) is false.
					mes.what = "".equals(html_result) ? fail : success;
					detailHandler.sendMessage(mes);
				}
			});
			// Thread.run has no Runnable to call here, so the thread ends once send returns.
			super.run();
		}

	}

	class MyWebClient extends WebViewClient {
		public void onPageFinished(WebView view, String url) {
			// Hides the progress bar on the first finished page; nothing shows it again.
			progressbar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}
}

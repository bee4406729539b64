/*
 * Shows a business or project page in a WebView, with the address built from the id and type
 * extras, and offers one-key sharing of the ShareStruct passed in the intent. The two WebView
 * client classes keep link clicks inside the view, hide the progress bar once a page finishes and
 * copy each page title into the header. The back key walks the view's history before closing the
 * screen.
 */
package com.callaren.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.common.ShareStruct;

public class SupplyDetailActivity extends Activity {

	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.back_button)
	private ImageView back_button;
	@ViewInject(R.id.search_button)
	private ImageView search_button;
	@ViewInject(R.id.detail)
	private WebView text_content;
	@ViewInject(R.id.progressbar)
	private ProgressBar progressbar;
	private String type;
	/**
	 * Address built from id and type; share_link mirrors it, while the share dialog itself reads
	 * shareStruct.
	 */
	private String article_link = "";
	private String share_link = "";
	private String image = "";
	private String company = "";
	private String name = "";
	private ShareStruct shareStruct = new ShareStruct();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		Bundle bundle = getIntent().getExtras();
		String id = bundle.getString("id");
		type = bundle.getString("type");
		name = bundle.getString("name");
		share_link = bundle.getString("share_link");
		image = bundle.getString("image");
		company = bundle.getString("company");
		// Replaces the default ShareStruct with the one from the intent, which the share click
		// reads.
		shareStruct = (ShareStruct) getIntent().getSerializableExtra(
				"shareStruct");
		// File access is turned off and JavaScript on before the first load, so the page's scripts
		// run.
		text_content.getSettings().setAllowFileAccess(false);
		text_content.getSettings().setJavaScriptEnabled(true);
		text_content.requestFocus();
		text_content.getSettings().setSupportZoom(true);
		text_content.getSettings().setBuiltInZoomControls(false);
		text_content.setWebViewClient(new webViewClient());
		text_content.setWebChromeClient(new MyWebChromeClient());
		search_button.setVisibility(View.GONE);
		// An id containing "http:" is loaded as a full address. Otherwise type "9" selects the
		// project path and any other type the businessman path; for example id 42 with type 9
		// loads the page ending in /project/getInfo/id/42.
		if (id.contains("http:")) {
			share_link = id;
			text_content.loadUrl(id);
		} else {
			if ("9".equals(type)) {
				article_link = "http://203.0.113.10/project/getInfo/id/" + id;
				share_link = article_link;
				text_content.loadUrl(article_link);
			} else {
				article_link = "http://203.0.113.10/businessman/businessman/id/" + id;
				share_link = article_link;
				text_content.loadUrl(article_link);
			}
		}
		search_button.setImageResource(R.drawable.icon_share);
	}

	@OnClick(R.id.search_button)
	private void click_search_button(View view) {
		// The SDK is initialised on every click, before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				getString(R.string.app_name));
		// title标题
		oks.setTitle(dealNull(shareStruct.getTitle()));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(dealNull(shareStruct.getUrl()));
		// text是分享文本
		oks.setText(dealNull(shareStruct.getContent()));
		// 分享网络图片
		oks.setImageUrl(shareStruct.getImgPath());
		// url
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

	/**
	 * Turns null and the literal text "null" into an empty string so share fields never show it;
	 * any other value, such as "abc", is returned unchanged.
	 */
	public String dealNull(String str) {
		if (str == null || str == "null" || "null".equals(str)) {
			str = "";
		}
		return str;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back goes to the previous page and is consumed by
		// returning true; only at the first page does it reach the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && text_content.canGoBack()) {
			text_content.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@OnClick(R.id.back_button)
	private void click_back_button(View view) {
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onReceivedTitle(WebView view, String title){
			// Each loaded page's title replaces the header text.
			titleText.setText(title);
			super.onReceivedTitle(view, title);
		}
		
	}
	
	class webViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView.
			view.loadUrl(url);
			return true;

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The bar is only ever hidden, never shown again, so it appears just for the first
			// load.
			progressbar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}
}

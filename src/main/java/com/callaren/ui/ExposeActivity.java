/*
 * Shows a fixed remote page in a WebView under a title bar that has only a back button. It reuses
 * the news-detail layout, hides the search button, turns on JavaScript, and hides the progress bar
 * once a page finishes.
 */
package com.callaren.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 曝光台
 */
public class ExposeActivity extends Activity {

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// Injection must run after setContentView, because the @ViewInject fields are looked up in
		// the inflated layout; called earlier, they would stay null.
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		search_button.setVisibility(View.GONE);
		titleText.setText("曝光台");
		text_content.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links load inside this WebView instead of going to an outside
		// browser, and this client also supplies the onPageFinished hook.
		text_content.setWebViewClient(new webViewClient());
		text_content.loadUrl("http://203.0.113.10/expose/");
	}

	@OnClick(R.id.back_button)
	private void click_back_button(View view) {
		finish();
	}

	class webViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// The bar is hidden after the first finished page and never shown again, so later page
			// loads show no progress.
			progressbar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}
}

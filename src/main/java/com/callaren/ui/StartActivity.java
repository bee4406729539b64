/*
 * Shows a full-screen splash image, then moves on to the main screen about two seconds after the
 * slide request finishes. onCreate starts three background requests: one refreshes the stored
 * token, one fetches client settings whose picture URL lets ImageDataHandler reuse or download the
 * cached splash file, and one fetches slide data that ScrollImageDataHandler forwards to
 * MainActivity. It also registers for push, sets push tags from the saved login, and keeps any id
 * and type from a tapped notification in fields that onStop reads to open a detail screen. The
 * picture and list fields are shared between the request callbacks and the handlers.
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;
import com.callaren.common.IndexClient;
import com.callaren.common.IndexClientC;
import com.callaren.common.IndexSlide;
import com.callaren.common.IndexSlideC;
import com.callaren.common.MemberLogin;
import com.callaren.common.MemberLoginC;
import com.callaren.image.service.FileCache;
import com.callaren.image.service.ImageDownloadTask;
import com.callaren.util.Convert;
import com.callaren.util.FileCaheHelper;
import com.callaren.util.FileNameHelper;
import com.callaren.util.NetworkKinds;
import com.callaren.util.OperatingSharedPreferences;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

	@ViewInject(R.id.start_image)
	private ImageView start_image;

	/**
	 * Receives the success message from ImageThread once the settings reply has set picture.
	 */
	private ImageDataHandler imageDataHandler;
	/**
	 * Splash image location: it starts as a local file path and is replaced by the URL from the
	 * settings reply. ImageDataHandler turns it back into a local path when a cached file with the
	 * matching name exists.
	 */
	private String picture;

	/**
	 * Message codes shared by both handlers; only their what values are compared.
	 */
	private final static int fail = 0;
	private final static int success = 1;

	private ScrollImageDataHandler scrollImageDataHandler;
	
	/**
	 * Filled from a tapped notification's custom content; onStop opens the detail screen only when
	 * both are non-empty.
	 */
	private String id = "";
	private String type = "";

	private String scroll_image_result = "";
	/**
	 * Slide entries passed to MainActivity; it starts empty so the extra is still a list when the
	 * reply cannot be parsed.
	 */
	private List<IndexSlide> list = new ArrayList<IndexSlide>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Injection must run after setContentView so that start_image is bound before the splash
		// image is set below.
		ViewUtils.inject(this);
		// Both handlers are created here on the main thread, so they post to its looper; the
		// threads started below send to them.
		imageDataHandler = new ImageDataHandler();
		scrollImageDataHandler = new ScrollImageDataHandler();
		NetworkKinds.networkType(getApplicationContext(), false);
 
		// Runs independently of the splash flow; its result is only stored in preferences.
		new TokenThread().start();
		StatService.trackCustomEvent(this, "onCreate", "");
		// Prefers the first file left in the splash directory by an earlier download, and falls
		// back to the bundled image when the listing is null or empty.
		String downloadSaveUrl = FileNameHelper.getSDPath()
				+ "mechants/splashimage/";
		String[] downloadfilename = FileNameHelper
				.getFileNameList(downloadSaveUrl);
		if (!(downloadfilename == null || downloadfilename.length <= 0)) {
			picture = downloadSaveUrl + downloadfilename[0];
			if ("".equals(picture) || picture == null) {
				// 本地起屏图片
				start_image.setImageResource(R.drawable.welcom);
			} else {
				Bitmap bm = Convert.getLoacalBitmap(picture);
				start_image.setImageBitmap(bm);
			}
		} else {
			// 本地起屏图片
			start_image.setImageResource(R.drawable.welcom);
		}
		// Both requests start after the local image is shown, so the splash is visible while they
		// run.
		new ImageThread().start();
		new ScrollImageThread().start();

		XGPushManager.registerPush(getApplicationContext());
		// Push tags come from the saved login reply; nothing is tagged when it is missing, empty
		// or its ec is not "200".
		String login_json = OperatingSharedPreferences
				.getPrivateSharedPreferences(getApplicationContext(), "user",
						"login_json");

		if (login_json == null || "".equals(login_json)) {

		} else {
			MemberLoginC memberLoginC = new Gson().fromJson(login_json,
					MemberLoginC.class);
			if (memberLoginC != null
					&& "200".equals(memberLoginC.getEc())) {
				MemberLogin memberLogin = memberLoginC.getData();
				if (memberLogin != null) {
					// Every value of the tag map is registered as its own push tag; values are
					// cast to String, so the map must hold only strings.
					Map tag = memberLogin.getTag();
					Iterator iter = tag.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						String val = (String) entry.getValue();
						XGPushManager.setTag(getApplicationContext(), val);
					}

				}
			}
		}

		// Gives a result only when the activity was opened from a notification; its custom content
		// is expected to be JSON with type and id keys.
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);

		if (click != null) {
			String cotent = click.getCustomContent();
			if (cotent != null && cotent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(cotent);
					// type is read before id, so a payload lacking id leaves type set but id
					// empty, and onStop then does nothing.
					type = obj.getString("type");
					id = obj.getString("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest launch intent while this activity is reused.
        setIntent(intent);
    }

	@Override
	protected void onStop() {
		super.onStop();
		// onStop also runs after the delayed runnable starts MainActivity and calls finish, so a
		// notification's detail screen opens on top of the main screen.
		if(!"".equals(id)&&!"".equals(type)){
			Intent intent = new Intent();
			intent.setClass(StartActivity.this, AnnouncementOrExersicDetailActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", type);
			startActivity(intent); // 启动新的Activity
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	class ImageThread extends Thread {
		@Override
		public void run() {
			HttpUtils http = new HttpUtils();
			// Limits socket reads for the settings request to 3000 ms.
			http.configSoTimeout(3000);
			http.send(HttpRequest.HttpMethod.GET,
					"http://203.0.113.10/api.php?map=api_setting_client&type=1",
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							if (result == null || "".equals(result)) {
							} else {
								IndexClientC indexClientC = new Gson()
										.fromJson(result, IndexClientC.class);
								// Any ec other than "200" leaves picture and the stored version
								// values untouched and sends no message.
								if (indexClientC == null
										|| !"200"
												.equals(indexClientC.getEc())) {
								} else {
									IndexClient indexClient = indexClientC
											.getData();
									picture = indexClient.getPicture();
									// The version and download values are saved in the version
									// preferences before the handler is signalled.
									OperatingSharedPreferences
											.setPrivateSharedPreferences(
													getApplicationContext(),
													"version", "version",
													indexClient.getVersion());
									OperatingSharedPreferences
											.setPrivateSharedPreferences(
													getApplicationContext(),
													"version", "download",
													indexClient.getDownload());
									Message mes = new Message();
									mes.what = success;
									imageDataHandler.sendMessage(mes);
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		}
	}

	@SuppressLint("HandlerLeak")
	class ImageDataHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// Looks for a cached file whose name equals the splash name derived from the new
				// URL; on a match picture becomes that local path, so no download happens.
				if (!"".equals(picture)) {
					String downloadSaveUrl = FileNameHelper.getSDPath()
							+ "mechants/splashimage/";
					String[] downloadfilename = FileNameHelper
							.getFileNameList(downloadSaveUrl);
					if (!(downloadfilename == null || downloadfilename.length <= 0)) {
						for (int i = 0; i < downloadfilename.length; i++) {
							String saveFile = downloadSaveUrl
									+ downloadfilename[i];
							if(downloadfilename[i].equals(FileNameHelper.getSplashImageName(picture))){
								picture = saveFile;
							}
						}
					}
				} else {
					// With an empty URL the first cached file is used instead, as in onCreate.
					String downloadSaveUrl = FileNameHelper.getSDPath()
							+ "mechants/splashimage/";
					String[] downloadfilename = FileNameHelper
							.getFileNameList(downloadSaveUrl);
					if (!(downloadfilename == null ||
							downloadfilename.length <= 0)) {
						picture = downloadSaveUrl+downloadfilename[0];
					}
				}
				// A value that still holds http means no cached file matched. The old splash files
				// are then deleted and the new picture is downloaded into the same directory,
				// which onCreate reads on the next start.
				if (picture.contains("http")) {
					new ImageDownloadTask(StartActivity.this);
					String mSDCardPath = FileNameHelper.getSDPath();
					FileNameHelper.delAllFile(mSDCardPath + "mechants/splashimage/");
					FileNameHelper.downloadFile(picture, "mechants/splashimage/");
				}
				break;
			case fail:
			default:
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private class ScrollImageDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// This Handler binds to the current looper and waits 2000 ms after the slide
				// reply. Then MainActivity starts with the list and this activity finishes.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								MainActivity.class);
						// The cast is needed because the field is declared as List rather than as
						// a Serializable type.
						intent.putExtra("listobj", (Serializable) list);
						startActivity(intent); // 启动新的Activity
						finish();
					}
				}, 2000);
				break;
			case fail:
				Toast.makeText(getApplicationContext(), "获取幻灯片数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	private class ScrollImageThread extends Thread {
		@Override
		public void run() {
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/api.php?map=api_index_slide",
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The raw reply and the request URL go through FileCaheHelper with the
							// shared FileCache, and whatever it returns is what gets parsed.
							scroll_image_result = responseInfo.result;
							scroll_image_result = FileCaheHelper
									.fileChacheOper("http://203.0.113.10/api.php?map=api_index_slide",
											scroll_image_result,
											FileCache.getInstance());
							IndexSlideC indexSlideC = new Gson().fromJson(
									scroll_image_result, IndexSlideC.class);

							if (indexSlideC != null) {
								list = indexSlideC.getData();
							}
							// success is sent even when parsing gives null, so the move to
							// MainActivity never depends on the slide data.
							Message mes = new Message();
							mes.what = success;
							scrollImageDataHandler.sendMessage(mes);
						}

						@Override
						public void onFailure(HttpException error, String arg1) {
							// On failure an empty string is handed to the cache helper and its
							// return value is parsed; success is still sent, so start-up continues
							// with the previous or empty list.
							scroll_image_result = "";
							scroll_image_result = FileCaheHelper
									.fileChacheOper("http://203.0.113.10/api.php?map=api_index_slide",
											scroll_image_result,
											FileCache.getInstance());
							IndexSlideC indexSlideC = new Gson().fromJson(
									scroll_image_result, IndexSlideC.class);

							if (indexSlideC != null) {
								list = indexSlideC.getData();
							}
							Message mes = new Message();
							mes.what = success;
							scrollImageDataHandler.sendMessage(mes);
						}
					});
			super.run();
		}
	}

	// 对查询参数进行URL编码
	private static String encodeParam(String value) {
		// UTF-8 is a charset every Java platform must support, so the catch only satisfies the
		// checked exception; for example "a b&c" becomes "a+b%26c".
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	class TokenThread extends Thread {
		@Override
		public void run() {
			// Name, avatar and session id come from the user preferences; the request is sent only
			// when a session id is stored.
			final String name = OperatingSharedPreferences
					.getPrivateSharedPreferences(getApplicationContext(),
							"user", "name");
			final String avatar = OperatingSharedPreferences
					.getPrivateSharedPreferences(getApplicationContext(),
							"user", "url");
			HttpUtils http = new HttpUtils();
			final String session_id = OperatingSharedPreferences
					.getPrivateSharedPreferences(getApplicationContext(),
							"user", "session_id");
			if (session_id == null || "".equals(session_id)) {
			} else {
				// Name and avatar are URL-encoded so that spaces or ampersands cannot split the
				// query; the session id is appended as stored.
				http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/api.php?map=api_member_service"
						+ "&name=" + encodeParam(name)
						+ "&avatar=" + encodeParam(avatar) + "&session_id=" + session_id,
						new RequestCallBack<String>() {
							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String result = responseInfo.result;
								if (result == null || "".equals(result)) {
								} else {
									TokenC tokenC = new Gson().fromJson(
											result, TokenC.class);
									if (tokenC == null
											|| !"200"
													.equals(tokenC.getEc())) {
									} else {
										// Only a reply with ec "200" replaces the saved token;
										// empty or other replies leave the old value in place.
										Token token = tokenC.getData();
										OperatingSharedPreferences
												.setPrivateSharedPreferences(
														getApplicationContext(),
														"token", "token",
														token.getToken());
									}
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
							}
						});
			}
		}
	}

}

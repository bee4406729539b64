// Stand-in for xUtils 2 BitmapUtils: shows an http URL, "assets/x.png" or a file path in an ImageView.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

	private final Context context;
	/** The last uri asked for each view, so a late download does not overwrite a newer one. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void display(final ImageView view, final String uri) {
		if (view == null || uri == null || uri.length() == 0) {
			return;
		}
		pending.put(view, uri);
		if (uri.startsWith("http")) {
			final Handler main = new Handler(Looper.getMainLooper());
			HttpUtils.POOL.execute(() -> {
				try {
					byte[] data = HttpUtils.get(uri, 15000);
					final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						main.post(() -> {
							if (uri.equals(pending.get(view))) {
								view.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// leave the view as is
				}
			});
			return;
		}
		Bitmap bitmap = null;
		try {
			if (uri.startsWith("assets/")) {
				try (InputStream in = context.getAssets().open(uri.substring("assets/".length()))) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			} else {
				bitmap = BitmapFactory.decodeFile(uri);
			}
		} catch (Exception e) {
			// leave the view as is
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}

package com.callaren.ui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's start for a person (mvn -B -Pstart test): the launcher start, then a PNG of each tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ServerTest {

	@Test
	public void start() throws Exception {
		login("zhangsan", "123456");
		StartActivity start = open(StartActivity.class);
		await(() -> {
			later(100);
			return shadowOf(start).peekNextStartedActivity() != null;
		});
		MainActivity main = open(MainActivity.class, next(start));
		RadioButton[] tabs = { MainActivity._home, MainActivity._mail, MainActivity._sec, MainActivity._business, MainActivity._box };
		String[] names = { "home", "mail", "sec", "business", "box" };
		File dir = new File("target/screenshots");
		dir.mkdirs();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].performClick();
			View decor = main.getWindow().getDecorView();
			await(() -> {
				later(50);
				return loaded(main.findViewById(R.id.main_frame));
			});
			DisplayMetrics dm = main.getResources().getDisplayMetrics();
			decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
			Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File file = new File(dir, "tab_" + names[i] + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println(file.getAbsolutePath());
		}
	}

	/** True when every shown list has rows and every shown image has its picture. */
	private static boolean loaded(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return true;
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() == null && view.getBackground() == null) {
			return false;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			int extra = list instanceof ListView
					? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
			if (list.getAdapter() == null || list.getAdapter().getCount() <= extra || list.getChildCount() == 0) {
				return false;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (!loaded(((ViewGroup) view).getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}
}

// Stand-in for the txyapp ImgScroll: an auto-advancing ViewPager of views with a row of page dots.
package com.txyapp.scrollimage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import java.util.List;

public class ImgScroll extends ViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private List<View> pages;
	private int scrollTime;
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			if (pages != null && pages.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % pages.size(), true);
				handler.postDelayed(this, scrollTime);
			}
		}
	};

	public ImgScroll(Context context) {
		super(context);
	}

	public ImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start(Activity activity, List<View> views, int scrollTime, final LinearLayout ovalLayout,
			int ovalLayoutId, final int ovalLayoutItemId, final int focusedId, final int normalId) {
		handler.removeCallbacks(ticker);
		this.pages = views;
		this.scrollTime = scrollTime;
		if (ovalLayout != null) {
			ovalLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (int i = 0; i < views.size(); i++) {
				ovalLayout.addView(inflater.inflate(ovalLayoutId, ovalLayout, false));
			}
		}
		setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDots(ovalLayout, ovalLayoutItemId, focusedId, normalId, position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = pages.get(position);
				ViewParent parent = v.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(v);
				}
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setCurrentItem(0);
		markDots(ovalLayout, ovalLayoutItemId, focusedId, normalId, 0);
		if (views.size() > 1) {
			handler.postDelayed(ticker, scrollTime);
		}
	}

	private static void markDots(LinearLayout ovalLayout, int itemId, int focusedId, int normalId, int current) {
		if (ovalLayout == null) {
			return;
		}
		for (int i = 0; i < ovalLayout.getChildCount(); i++) {
			View item = ovalLayout.getChildAt(i).findViewById(itemId);
			if (item != null) {
				item.setBackgroundResource(i == current ? focusedId : normalId);
			}
		}
	}
}

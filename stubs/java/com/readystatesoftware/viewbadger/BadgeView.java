// Stand-in for the readystatesoftware BadgeView: a small red count label over the top-right of a target view.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.RED);
		bg.setCornerRadius(8 * density);
		setBackgroundDrawable(bg);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTypeface(Typeface.DEFAULT_BOLD);
		setGravity(Gravity.CENTER);
		int pad = (int) (5 * density);
		setPadding(pad, 0, pad, 0);
		setVisibility(View.GONE);
		if (target != null) {
			attach(target);
		}
	}

	private void attach(View target) {
		ViewParent parent = target.getParent();
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = group.indexOfChild(target);
		group.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		if (lp != null) {
			group.addView(container, index, lp);
		} else {
			group.addView(container, index);
		}
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	/** Margin in px from the top and right edges of the target. */
	public void setBadgeMargin(int badgeMargin) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) lp).setMargins(0, badgeMargin, badgeMargin, 0);
			setLayoutParams(lp);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}

/*
 * Second tab fragment: it shows entries for announcements and exercises and opens
 * AnnouncementOrExersicListActivity for the chosen type. Each entry has a badge counting the
 * stored Push records of its type. Counts are read once in onCreateView. onResume hides a badge
 * when the matching "refresh" preference flag is set, then clears that flag. onResume also shows
 * rong_list and its separator only when a session id is stored.
 */
package com.callaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.readystatesoftware.viewbadger.BadgeView;
import com.zenrara.database.service.DBSevice;
import com.zenrara.database.service.PushDBSevice;
import com.callaren.common.Push;
import com.callaren.util.OperatingSharedPreferences;

public class SecFm extends Fragment {
	@ViewInject(R.id.exersice)
	private RelativeLayout exersice;
	@ViewInject(R.id.commerce)
	private RelativeLayout commerce;
	@ViewInject(R.id.titleText)
	private TextView titleText;
	@ViewInject(R.id.rong_list)
	private RelativeLayout rong_list;
	@ViewInject(R.id.line)
	private TextView line;
	private ImageView exersice_iv;
	private ImageView announcement_iv;
	private BadgeView announcement_badge;
	private BadgeView exersice_badge;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_sec, container, false);
		// The two-argument inject binds the annotated fields to views under this inflated root,
		// since a fragment has no content view of its own.
		ViewUtils.inject(this,view);
		titleText
				.setText(getActivity().getResources().getString(R.string.sec)
						.toString());
		exersice_iv = (ImageView) view.findViewById(R.id.exercise_pics);
		announcement_iv = (ImageView) view.findViewById(R.id.article_pics);

		DBSevice dbSevice = new PushDBSevice(getActivity());
		// Type "2" rows feed the announcement badge and type "1" rows the exercise badge; these
		// are the same codes the click handlers send as the type extra.
		int announcement_count = dbSevice.count(Push.class, "type", "2");
		int excersic_count = dbSevice.count(Push.class, "type", "1");

		// A badge is created only for a non-zero count: for example, 3 type "2" rows give a badge
		// showing "3", and 0 rows give no badge. Otherwise the badge field stays null, which is
		// why onResume checks it.
		if (announcement_count != 0) {
			announcement_badge = new BadgeView(getActivity(), announcement_iv);
			announcement_badge.setText("" + announcement_count);
			announcement_badge.setBadgeMargin(0);
			announcement_badge.show();
		}
		if (excersic_count != 0) {
			exersice_badge = new BadgeView(getActivity(), exersice_iv);
			exersice_badge.setText("" + excersic_count);
			exersice_badge.setBadgeMargin(0);
			exersice_badge.show();
		}

		return view;
	}

	@OnClick(R.id.commerce)
	private void click_commerce(View view) {
		OperatingSharedPreferences
				.getPrivateSharedPreferences(getActivity(), "user", "session_id");
		Intent intent = new Intent();
		// Type "2" opens the list for the type counted on the announcement badge.
		intent.putExtra("type", "2");
		intent.setClass(getActivity(), AnnouncementOrExersicListActivity.class);
		startActivity(intent);

	}

	@OnClick(R.id.exersice)
	private void click_exersice(View view) {
		OperatingSharedPreferences
				.getPrivateSharedPreferences(getActivity(), "user", "session_id");
		Intent intent = new Intent();
		// Type "1" matches the type counted on the exercise badge.
		intent.putExtra("type", "1");
		intent.setClass(getActivity(), AnnouncementOrExersicListActivity.class);
		startActivity(intent);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		String announcement = OperatingSharedPreferences
				.getPrivateSharedPreferences(getActivity(), "announcement",
						"refresh");
		String exersic = OperatingSharedPreferences
				.getPrivateSharedPreferences(getActivity(), "exersic",
						"refresh");

		String session_id = OperatingSharedPreferences
				.getPrivateSharedPreferences(getActivity(), "user", "session_id");
		// An empty session id hides the rong_list entry and its line; a null value would leave
		// them visible, since "".equals(null) is false.
		if("".equals(session_id)){
			rong_list.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}else{
			rong_list.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}

		// A non-empty flag hides the badge and resets the flag to empty, so it acts once. The
		// badge is only hidden, never recounted, until the view is created again.
		if (!"".equals(announcement) && announcement != null && announcement_badge != null) {
			announcement_badge.hide();
			OperatingSharedPreferences.setPrivateSharedPreferences(
					getActivity(), "announcement", "refresh", "");
		}

		if (!"".equals(exersic) && exersic != null && exersice_badge != null) {
			exersice_badge.hide();
			OperatingSharedPreferences.setPrivateSharedPreferences(
					getActivity(), "exersic", "refresh", "");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	

	@Override
	public void onDetach() {
		super.onDetach();
	}

}

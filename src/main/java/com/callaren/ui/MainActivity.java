/*
 * Hosts the five bottom tabs, each backed by one fragment that is added the first time its tab is
 * checked and is only shown or hidden after that. onCreate builds or recovers the five fragments,
 * then checks home so the listener adds it. onCheckedChanged swaps fragments, and refreshTabs
 * repaints every tab, also on each resume so that a push flag stored in preferences shows at once.
 * The tab buttons are static, so other code can switch tabs without a reference to this activity.
 */
package com.callaren.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.callaren.common.IndexSlide;
import com.callaren.util.OperatingSharedPreferences;

import java.util.ArrayList;

/**
 * 主界面：底部五个标签切换五个碎片。标签按钮是静态的，NewHomeFm 直接切换它们。
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	public static RadioButton _home, _mail, _sec, _business, _box;

	private RadioGroup main_radio;
	private Fragment homeFm, mailFm, secFm, businessFm, boxFm;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		_home = (RadioButton) findViewById(R.id.radio_home);
		_mail = (RadioButton) findViewById(R.id.radio_mail);
		_sec = (RadioButton) findViewById(R.id.radio_sec);
		_business = (RadioButton) findViewById(R.id.radio_business);
		_box = (RadioButton) findViewById(R.id.radio_box);

		// With a slide list in the intent the home tab is NewHomeFm, otherwise it is HomeFm.
		ArrayList<IndexSlide> listobj = (ArrayList<IndexSlide>) getIntent().getSerializableExtra("listobj");
		homeFm = tab(listobj == null ? new HomeFm(this, this) : new NewHomeFm(this, this, listobj));
		mailFm = tab(new MailFm());
		secFm = tab(new SecFm());
		businessFm = tab(new BusinessFm());
		boxFm = tab(new BoxFm(this, this));

		// The listener is set before home is checked so that the check reaches onCheckedChanged
		// and the home fragment gets added.
		main_radio.setOnCheckedChangeListener(this);
		_home.setChecked(true);
	}

	// 重建时沿用系统已恢复的同类碎片（以类名为标签），否则用新建的
	private Fragment tab(Fragment fresh) {
		// A new instance is built even when a restored one is found, and it is then dropped. The
		// tag is the class name, the same one used by add below.
		Fragment restored = getSupportFragmentManager().findFragmentByTag(fresh.getClass().getName());
		return restored != null ? restored : fresh;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		if (checkedId == R.id.radio_mail) {
			fragment = mailFm;
		} else if (checkedId == R.id.radio_sec) {
			fragment = secFm;
		} else if (checkedId == R.id.radio_business) {
			fragment = businessFm;
		} else if (checkedId == R.id.radio_box) {
			fragment = boxFm;
		} else {
			// Any id not matched above, including radio_home, selects the home fragment.
			fragment = homeFm;
		}
		// 碎片只加一次，之后显示/隐藏：各碎片的视图和数据只在首次创建时建立
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (Fragment f : new Fragment[] { homeFm, mailFm, secFm, businessFm, boxFm }) {
			if (f == fragment) {
				if (f.isAdded()) {
					ft.show(f);
				} else {
					ft.add(R.id.main_frame, f, f.getClass().getName());
				}
			} else if (f.isAdded()) {
				ft.hide(f);
			}
		}
		ft.commit();
		refreshTabs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshTabs();
	}

	// 选中的标签用焦点色和 _l 图标，其余用黑色和 _h 图标；有推送红点时秘书处用红点图标
	private void refreshTabs() {
		String red = OperatingSharedPreferences.getPrivateSharedPreferences(getApplicationContext(), "push", "red");
		setTab(_home, R.drawable.icon_f_home_l, R.drawable.icon_f_home_h);
		setTab(_mail, R.drawable.icon_f_txl_l, R.drawable.icon_f_txl_h);
		setTab(_sec, R.drawable.icon_f_xms_l, "red".equals(red) ? R.drawable.icon_f_xms_red : R.drawable.icon_f_xms_h);
		setTab(_business, R.drawable.icon_f_yzs_l, R.drawable.icon_f_yzs_h);
		setTab(_box, R.drawable.icon_f_bbx_l, R.drawable.icon_f_bbx_h);
	}

	private void setTab(RadioButton tab, int focusIcon, int defaultIcon) {
		// This compares with the group's checked id, so it must run after the check has changed.
		boolean checked = tab.getId() == main_radio.getCheckedRadioButtonId();
		tab.setTextColor(getResources().getColor(checked ? R.color.top_bg : R.color.black));
		tab.setCompoundDrawablesWithIntrinsicBounds(0, checked ? focusIcon : defaultIcon, 0, 0);
	}
}

/*
 * Lists exercises (type "1") or announcements (type "2") in a list that pages and refreshes.
 * onCreate sets the matching title, deletes the stored Push records of that type and writes a
 * "refresh" marker to that type's preferences. It then attaches
 * LoaderAnnouncementOrExersicAdapter, which is driven by AnnouncementOrExersicReuqest for the same
 * type. Tapping a row opens AnnouncementOrExersicDetailActivity with the row's id and the list's
 * type.
 */
package com.callaren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.refresh.widget.PageAndRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenrara.database.service.DBSevice;
import com.zenrara.database.service.PushDBSevice;
import com.callaren.adapter.LoaderAnnouncementOrExersicAdapter;
import com.callaren.common.Push;
import com.callaren.requset.AnnouncementOrExersicReuqest;
import com.callaren.util.OperatingSharedPreferences;

/**
 * 公告和考试的 列表页面调用 代码实现
 * 
 */
public class AnnouncementOrExersicListActivity extends Activity {
	private LoaderAnnouncementOrExersicAdapter sAdapter;
	private PageAndRefreshListView _ListView;
	@ViewInject(R.id.back_button)
	private ImageView back_button;
	@ViewInject(R.id.titleText)
	private TextView title;
	private String type ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commerce_and_exersic_list);
		ViewUtils.inject(this);
		back_button.setImageResource(R.drawable.icon_back);
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry a "type" extra. Values other than "1" and "2" leave the
		// title unset and skip the cleanup below.
		type = bundle.getString("type");

		if ("1".equals(type)) {
			title.setText(getResources().getString(R.string.exercise)
					.toString());
			DBSevice dbSevice = new PushDBSevice(this.getApplicationContext());
			// delete_type is called with this type and Push.class, which removes this type's
			// stored push records once the list is opened.
			dbSevice.delete_type(type, Push.class);
			// Writes "refresh" under key "refresh" in the "exersic" preferences; the announcement
			// branch uses the "announcement" file instead.
			OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "exersic", "refresh", "refresh") ;
		} else if ("2".equals(type)) {
			title.setText(getResources().getString(R.string.announcement)
					.toString());
			DBSevice dbSevice = new PushDBSevice(this.getApplicationContext());
			dbSevice.delete_type(type, Push.class);
			OperatingSharedPreferences.setPrivateSharedPreferences(getApplicationContext(), "announcement", "refresh", "refresh") ;
		}

		_ListView = (PageAndRefreshListView) findViewById(R.id.refresh);
		_ListView.setDivider(null) ;
		sAdapter = new LoaderAnnouncementOrExersicAdapter(this, type,
				new AnnouncementOrExersicReuqest(type, this));
		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The item id is read from the R.id.id TextView in the tapped row, not from
				// position or the adapter id, so every row layout must contain that view filled
				// with the id.
				TextView id_tv = (TextView) view.findViewById(R.id.id);
				Intent intent = new Intent();
				intent.putExtra("id", id_tv.getText().toString());
				// Passes the list's type on, so the detail request and its button texts match this
				// list.
				intent.putExtra("type", type);
				intent.setClass(getApplicationContext(),
						AnnouncementOrExersicDetailActivity.class);
				startActivity(intent);
			}
		});
		_ListView.setAdapter(sAdapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@OnClick(R.id.back_button)
	private void click_back_button(View view){
		finish() ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		OperatingSharedPreferences.getPrivateSharedPreferences(getApplicationContext(), "user", "refresh_list");
	}

	
}

/*
 * Shows a paged, pull-to-refresh list of brands, filled by a LoaderBrandAdapter that uses a
 * BrandReuqest. Tapping a row reads the values that the adapter wrote into the row's TextViews and
 * packs them into intent extras and a ShareStruct. It then opens NewsDetailActivity with type "8".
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
import com.callaren.adapter.LoaderBrandAdapter;
import com.callaren.common.ShareStruct;
import com.callaren.requset.BrandReuqest;

/**
 * 品牌列表展示界面
 *
 */
public class BrandListActivity extends Activity {

	private PageAndRefreshListView _ListView;// 下拉加载ListView
	private LoaderBrandAdapter sAdapter;
	
	@ViewInject(R.id.back_button)
	private ImageView back_button;

	@ViewInject(R.id.titleText)
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_list);
		ViewUtils.inject(this);
		title.setText(getResources().getString(R.string.yu_brand).toString());
		back_button.setImageResource(R.drawable.icon_back);
		_ListView = (PageAndRefreshListView) findViewById(R.id.refresh);
		// A null divider removes the separator lines between rows.
		_ListView.setDivider(null);
		sAdapter = new LoaderBrandAdapter(this,new BrandReuqest());
		
		_ListView
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			  public void onItemClick(AdapterView<?> parent, View view,
			   int position, long id) {
				  Intent intent = new Intent();
				  intent.setClass(BrandListActivity.this, NewsDetailActivity.class);
				  
				  // Data is read from the tapped row's views rather than from the adapter, so the
				  // row layout must contain every id looked up here.
				  TextView id_tv = (TextView)view.findViewById(R.id.id);
				  TextView name = (TextView)view.findViewById(R.id.name);
				  TextView brief = (TextView)view.findViewById(R.id.brief);
				  TextView share_link = (TextView)view.findViewById(R.id.share_link);
				  TextView image = (TextView)view.findViewById(R.id.image);
				  TextView scontent = (TextView)view.findViewById(R.id.scontent);
				  TextView stitle = (TextView)view.findViewById(R.id.stitle);
				  TextView simgPath = (TextView)view.findViewById(R.id.simgPath);
				  TextView surl = (TextView)view.findViewById(R.id.surl);
				  
				  
				  intent.putExtra("id", id_tv.getText().toString());
				  // The fixed type "8" is passed to NewsDetailActivity along with the row's
				  // values.
				  intent.putExtra("type", "8");
				  intent.putExtra("title", name.getText().toString());
				  intent.putExtra("share_link", share_link.getText().toString());
				  intent.putExtra("image", image.getText().toString());
				  intent.putExtra("brief", brief.getText().toString());
				  
				 
				  ShareStruct shareStruct = new ShareStruct();
				  shareStruct.setContent(scontent.getText().toString());
				  shareStruct.setTitle(stitle.getText().toString());
				  shareStruct.setUrl(surl.getText().toString());
				  shareStruct.setImgPath(simgPath.getText().toString());
				  // Passing ShareStruct as an extra requires it to be Serializable or Parcelable.
				  intent.putExtra("shareStruct", shareStruct);
				  BrandListActivity.this.startActivity(intent);
			  
		}
		});
		_ListView.setAdapter(sAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}
	
	@OnClick(value = R.id.back_button)
	private void click_back_button(View view) {
		// Closes this screen and returns to the one beneath it on the back stack.
		finish();
	}
}

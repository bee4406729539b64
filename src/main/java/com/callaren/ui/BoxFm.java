/*
 * Builds the settings tab: a header that shows either the stored user's avatar, name and post or a
 * login prompt, and a grid of shortcuts under it. onResume reads the "user" preferences, picks the
 * logged-in or logged-out icon and title arrays from BoxFmHelper, and builds a new PictureAdapter
 * from them. The grid click listener reads session_id again on every tap, then maps the tapped
 * position to a settings page, the report screen, a version check or a share sheet. onCreate must
 * run before showUpdateDialog, because the dialog's download button uses the app reference set
 * there.
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.callaren.common.ImageC;
import com.callaren.image.service.CircularImage;
import com.callaren.util.BoxFmHelper;
import com.callaren.util.OperatingSharedPreferences;
import com.callaren.util.VersionConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings tab fragment with a login header and a grid of shortcuts. The grid's icons and titles
 * depend on whether a session_id is stored. The fragment takes its context and activity through
 * the constructor, or in onAttach when the system re-creates it through the no-argument one.
 */
@SuppressLint("ValidFragment") public class BoxFm extends Fragment{

	@ViewInject(R.id.head)
	private CircularImage head;

	@ViewInject(R.id.login)
	private Button login;

	@ViewInject(R.id.login_no)
	private TextView login_no;

	@ViewInject(R.id.login_name)
	private TextView login_name;

	@ViewInject(R.id.login_detail)
	private TextView login_detail;

	@ViewInject(R.id.add_detail)
	private ImageView add_detail;

	@ViewInject(R.id.titleText)
	private TextView title;
	
	@ViewInject(R.id.more_GridView)
	private GridView more_GridView;

	/**
	 * Starts as the logged-out icon set; onResume swaps it together with titles, because
	 * PictureAdapter pairs the two arrays by index.
	 */
	private int[] images = BoxFmHelper.images;
	
	/**
	 * Read straight from this field by the PictureAdapter constructor, so it must be set before an
	 * adapter is built and hold at least as many entries as images.
	 */
	private String[] titles = BoxFmHelper.titles;
	
	private MyApp app;
	
	private Context context;
	
	private Activity activity;
	
	/**
	 * Created from the activity either in the constructor or in onAttach, and used by onResume to
	 * load the header avatar.
	 */
	private BitmapUtils bitmapUtils;
	
	@SuppressLint("ValidFragment") public BoxFm(Context context,Activity activity){
		this.context = context;
		this.activity = activity;
		// Building the loader here means a fragment made through this constructor already has one
		// when onAttach runs.
		bitmapUtils = new BitmapUtils(this.activity);
	}

	public BoxFm() {
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The constructor path has already set context, so this branch runs only for an instance
		// made with the no-argument constructor.
		if (context == null) {//系统重建时无参构造，取所附的activity
			this.context = activity;
			this.activity = activity;
			bitmapUtils = new BitmapUtils(this.activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that the update dialog's download button can call setDownload on the application
		// object.
		app = (MyApp)getActivity().getApplication();
	}
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_box, container, false);
		// Binds the @ViewInject fields and wires the @OnClick methods to views inside the inflated
		// layout, so no field can be used before this call.
		ViewUtils.inject(this, view);
		title.setText(getActivity().getResources().getString(R.string.box).toString());
		more_GridView = (GridView)view.findViewById(R.id.more_GridView);
		more_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Read on every tap rather than cached, so the branch taken follows the login
				// state at tap time.
				String session_id = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "session_id");
				// A non-empty session selects the logged-in branch; positions must line up with
				// the imagesLogin and titlesLogin order set in onResume.
				if(!"".equals(session_id)&&session_id!=null){
					// Positions 0 to 4 all open SettingPageActivity and differ only in the "type"
					// extra: 0 gives "5", 1 gives "1", 2 gives "3", 3 gives "6" and 4 gives "2".
					switch (position) {
					case 0:
						Intent intentC = new Intent();
						intentC.setClass(activity,SettingPageActivity.class);
						intentC.putExtra("type", "5");
						getActivity().startActivity(intentC);
						break;
					case 1:
						Intent intent_AboutUs = new Intent();
						intent_AboutUs.setClass(activity,SettingPageActivity.class);
						intent_AboutUs.putExtra("type", "1");
						getActivity().startActivity(intent_AboutUs);
						break;
					case 2:
						Intent intentConvention = new Intent();
						intentConvention.setClass(activity,SettingPageActivity.class);
						intentConvention.putExtra("type", "3");
						getActivity().startActivity(intentConvention);
						break;
					case 3:
						Intent intentS = new Intent();
						intentS.setClass(activity,SettingPageActivity.class);
						intentS.putExtra("type", "6");
						getActivity().startActivity(intentS);
						break;
					case 4:
						Intent intentHelp = new Intent();
						intentHelp.setClass(activity,SettingPageActivity.class);
						intentHelp.putExtra("type", "2");
						getActivity().startActivity(intentHelp);
						break;
					case 5:
						Intent intentReport = new Intent();
						intentReport.setClass(activity,ExposeActivity.class);
						getActivity().startActivity(intentReport);
						break;
					case 6:
						// The stored "version" preference is compared against the versionName of
						// the installed package.
						String version = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "version", "version");
						PackageManager manager = getActivity().getPackageManager();
						try{
							PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
							String nowAppVersion = info.versionName;
							
							// The two version strings are turned into comparable values by
							// VersionConvert.getVersion. The dialog appears only when the
							// installed value is strictly lower; equal or higher values show the
							// toast.
							if(VersionConvert.getVersion(nowAppVersion)<VersionConvert.getVersion(version)){
								showUpdateDialog();
							}else{
								Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							
						}
						break;
					case 7:
						String share_link = "http://203.0.113.1/share/down";
						// The SDK is initialized before the OnekeyShare is built, on every share
						// tap.
						ShareSDK.initSDK(getActivity());
						 OnekeyShare oks = new OnekeyShare();
						//关闭sso授权
						oks.disableSSOWhenAuthorize(); 
						
						// 分享时Notification的图标和文字
						oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
						// title标题
						oks.setTitle("我在用掌上豫商客户端");
						// titleUrl是标题的网络链接
						oks.setTitleUrl(share_link);
						// text是分享文本
						oks.setText("我正在使用一款非常不错的应用--掌上豫商，赶快来下载吧");
						oks.setImageUrl("http://203.0.113.1/public/common/img/logo-144.png");
						// dealNull turns a null or the literal text "null" into an empty string
						// before it reaches the share fields.
						oks.setUrl(dealNull(share_link));
						// comment是我对这条分享的评论
						oks.setComment("");
						// site是分享此内容的网站名称
						oks.setSite(getString(R.string.app_name));
						// siteUrl是分享此内容的网站地址
						oks.setSiteUrl(dealNull(share_link));
						
						// 启动分享GUI
						 oks.show(getActivity());
						break;

					default:
						break;
					}
					
				}else{
					// Mirrors the logged-in switch for positions 0 to 7 and adds position 8, which
					// is handled only when no session is stored.
					switch (position) {
					case 0:
						Intent intentC = new Intent();
						intentC.setClass(activity,SettingPageActivity.class);
						intentC.putExtra("type", "5");
						getActivity().startActivity(intentC);
						break;
					case 1:
						Intent intent_AboutUs = new Intent();
						intent_AboutUs.setClass(activity,SettingPageActivity.class);
						intent_AboutUs.putExtra("type", "1");
						getActivity().startActivity(intent_AboutUs);
						break; 
					case 2:
						Intent intentConvention = new Intent();
						intentConvention.setClass(activity,SettingPageActivity.class);
						intentConvention.putExtra("type", "3");
						getActivity().startActivity(intentConvention);
						break;
					case 3:
						Intent intentS = new Intent();
						intentS.setClass(activity,SettingPageActivity.class);
						intentS.putExtra("type", "6");
						getActivity().startActivity(intentS);
						break;
					case 4:
						Intent intentHelp = new Intent();
						intentHelp.setClass(activity,SettingPageActivity.class);
						intentHelp.putExtra("type", "2");
						getActivity().startActivity(intentHelp);
						break;
					case 5:
						Intent intentReport = new Intent();
						intentReport.setClass(activity,ExposeActivity.class);
						getActivity().startActivity(intentReport);
						break;
					case 6:
						String version = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "version", "version");
						PackageManager manager = getActivity().getPackageManager();
						
						try{
							PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
							String nowAppVersion = info.versionName;
							
							if(VersionConvert.getVersion(nowAppVersion)<VersionConvert.getVersion(version)){
								showUpdateDialog();
							}else{
								Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							
						}
						break;
					case 7:
						String share_link = "http://203.0.113.1/share/down";
						ShareSDK.initSDK(getActivity());
						 OnekeyShare oks = new OnekeyShare();
						//关闭sso授权
						oks.disableSSOWhenAuthorize(); 
						
						// 分享时Notification的图标和文字
						oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
						// title标题
						oks.setTitle("我在用掌上豫商客户端");
						// titleUrl是标题的网络链接
						oks.setTitleUrl(share_link);
						// text是分享文本
						oks.setText("我正在使用一款非常不错的应用--掌上豫商，赶快来下载吧");
						oks.setImageUrl("http://203.0.113.1/public/common/img/logo-144.png");
						oks.setUrl(dealNull(share_link));
						// comment是我对这条分享的评论
						oks.setComment("");
						// site是分享此内容的网站名称
						oks.setSite(getString(R.string.app_name));
						// siteUrl是分享此内容的网站地址
						oks.setSiteUrl(dealNull(share_link));
						
						// 启动分享GUI
						 oks.show(getActivity());
						break;
					case 8:
						Intent intentCount = new Intent();
						intentCount.setClass(activity,UserDetailActivity.class);
						// An empty "type" extra is passed to UserDetailActivity.
						intentCount.putExtra("type", "");
						getActivity().startActivity(intentCount);
						break;
					default:
						break;
					}

				}
				
			}

		});
		return view;
	}
	
	/**
	 * Returns "" when text is null or equal to "null", and otherwise returns text unchanged; for
	 * example, dealNull("null") gives "" and dealNull("abc") gives "abc".
	 */
	public String dealNull(String text){
		String strs;
		if(text == null || text == "null" || "null".equals(text)){
			strs = "";
		}else{
			strs = text;
		}
		return strs;
	}

	@OnClick(value = R.id.login)
	private void click_login(View view) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		getActivity().startActivity(intent);
	}
	
	@OnClick(value = R.id.add_detail)
	private void click_add_detail(View view) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MyAccountActivity.class);
		getActivity().startActivity(intent);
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
		// Runs on every resume, so returning from LoginActivity refreshes the header and the grid.
		String session_id = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "session_id");
		if(!"".equals(session_id)&&session_id!=null){
			String head_url = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "url");
			String name = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "name");
			String post = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "post");
			//若有自定义图像，则显示自定义图像；姓名 职位信息；
			if(head_url!=null&&!"".equals(head_url)){
				login_no.setVisibility(View.GONE);
				head.setVisibility(View.VISIBLE);
				login_name.setVisibility(View.VISIBLE);
				login_detail.setVisibility(View.VISIBLE);
				
				bitmapUtils.display(head, head_url);
				login_name.setText(name);
				login_detail.setText(post);
				add_detail.setVisibility(View.VISIBLE);
				login.setVisibility(View.GONE);
			}
			// Both arrays are replaced before the adapter is built, because the adapter
			// constructor reads titles from this field.
			images = BoxFmHelper.imagesLogin;
			titles = BoxFmHelper.titlesLogin;
			
			// A new adapter is set on each resume instead of updating the old one.
			PictureAdapter adapter = new PictureAdapter(images,activity);       
			more_GridView.setAdapter(adapter);
		}else{
			login_no.setVisibility(View.VISIBLE);
			head.setVisibility(View.VISIBLE);
			login_name.setVisibility(View.GONE);
			login_detail.setVisibility(View.GONE);
			login_name.setText(getResources().getString(R.string.nologin));
			// Shows a default avatar loaded from the app's assets while no session is stored.
			bitmapUtils.display(head, "assets/icon_man_h.png");
			add_detail.setVisibility(View.GONE);
			login.setVisibility(View.VISIBLE);
			images = BoxFmHelper.images;
			titles = BoxFmHelper.titles;
			PictureAdapter adapter = new PictureAdapter(images,activity);       
			more_GridView.setAdapter(adapter);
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
	
	/**
	 * Sizes each grid cell from the screen width: the icon is a square whose side is one sixth of
	 * the width, and the title is given the same width. For example, a width of 1080 px gives 180
	 * px.
	 */
	private void setViewHeightAndWidth(ViewHolder viewHolder){
		// 要为ImageView来设置长和宽，宽=屏幕宽度/6,高=宽
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        // Integer division truncates, so a width of 1081 px still gives 180.
        int screenWidth = ((dm.widthPixels  * 1 )/ 6);
        ViewGroup.LayoutParams para = viewHolder.image.getLayoutParams();
        para.height = screenWidth;
        para.width = screenWidth;
        
        viewHolder.image.setLayoutParams(para);
        
        ViewGroup.LayoutParams para_textview = viewHolder.image_title.getLayoutParams();
        para_textview.width = screenWidth;
        viewHolder.image.setLayoutParams(para);
        viewHolder.image_title.setLayoutParams(para_textview);
        
	}
	
	/**
	 * Uses getActivity, so it must be called while the fragment is attached.
	 */
	private void showUpdateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.discover_new_version).toString());
		builder.setMessage(getResources().getString(R.string.is_download).toString());
		builder.setPositiveButton(getResources().getString(R.string.download).toString(), new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The download button starts NotificationUpdateActivity and records on the application
			// that a download was requested.
			Intent it = new Intent(getActivity(),NotificationUpdateActivity.class);
			startActivity(it);
			app.setDownload(true);
		}
		
		}).setNegativeButton(getResources().getString(R.string.cancel).toString(), new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
			
			}
		});
				builder.show();
			
		}
	
	
	/**
	 * Wraps each icon and title pair in an ImageC, in array order, so a grid position is also an
	 * index into both arrays.
	 */
	class PictureAdapter extends BaseAdapter{
			
			private List<ImageC> pictures = new ArrayList<ImageC>();      
			private LayoutInflater inflater;   
			
			public PictureAdapter(int[] images,Context context){    
			    inflater = LayoutInflater.from(context);          
			    for(int i=0;i<images.length;i++){         
			        // Uses the outer titles field, not a parameter; a titles array shorter than
			        // images throws ArrayIndexOutOfBoundsException here.
			        ImageC picture = new ImageC(titles[i], images[i]);           
			        pictures.add(picture);        
			    }          
			}

			   
			public int getCount() {
				return pictures!=null?pictures.size():0;      
			}

			public Object getItem(int position) {       
				return pictures.get(position);      
			}

			   
			public long getItemId(int position) {        
				// The item id is just the position, which is what the click listener switches on.
				return position;   
			} 
			
			   
			public View getView(int position, View convertView, ViewGroup parent) {        
				ViewHolder viewHolder; 
			    // A new row is inflated only when the grid has no recycled view; a recycled view
			    // carries its ViewHolder in its tag, so findViewById runs once per row view.
			    if(convertView==null){
			    	convertView = inflater.inflate(R.layout.more_item,null);        
			    	viewHolder = new ViewHolder();          
			    	viewHolder.image = (ImageView)convertView.findViewById(R.id.ItemImage);           
			    	viewHolder.image_title = (TextView)convertView.findViewById(R.id.ItemTitle);          
			    	convertView.setTag(viewHolder);      
			    }else{     
			    	viewHolder =(ViewHolder)convertView.getTag();    
			    }  
			    
			    viewHolder.image.setImageResource(pictures.get(position).getImageID());       
			    viewHolder.image_title.setText(pictures.get(position).getImageTitle());  
			    // Runs on every bind, including for recycled views, and reads the display metrics
			    // each time.
			    setViewHeightAndWidth(viewHolder);
			    return convertView;     
			}     
			
	}   
		/**
		 * Caches the icon and title views of one grid cell and is stored as that cell's tag.
		 */
		class ViewHolder{      
			
		public ImageView image;     
		public TextView image_title;
	}	
}

/*
 * Builds a home-screen fragment from three parts: a slide carousel, a nine-cell button grid, and
 * adapters and handlers for person and brand grids. Slide data comes in as an IndexSlide list,
 * either through the three-argument constructor or, on re-creation, from the host intent in
 * onAttach. onCreateView then turns each slide into a page with a title strip and a click route,
 * and hands the pages to ImgScroll. The handlers fill the pictures and brandpictures lists that
 * the two BaseAdapters read, so each list must be filled before its adapter is set on a grid. Some
 * grid clicks switch tabs through static fields of MainActivity; others start activities.
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.king.refresh.widget.PageAndRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.txyapp.scrollimage.ImgScroll;
import com.callaren.adapter.LoaderNewsAdapter;
import com.callaren.common.BusinessmanImageC;
import com.callaren.common.ImageC;
import com.callaren.common.IndexBrand;
import com.callaren.common.IndexBusinessman;
import com.callaren.common.IndexSlide;
import com.callaren.common.ShareStruct;
import com.callaren.image.service.CircularImage;
import com.callaren.util.Convert;
import com.callaren.util.NetworkKinds;
import com.callaren.util.NewHomeFmHelper;
import com.callaren.util.OperatingSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because of the three-argument constructor; when the system re-creates this
 * fragment it uses the no-argument constructor, and onAttach then fills context, activity, list
 * and bitmapUtils.
 */
@SuppressLint("ValidFragment")
public class NewHomeFm extends Fragment {
	ImgScroll myPager;
	LinearLayout ovalLayout;
	@ViewInject(R.id.titleText) private TextView titleText;	//标题控件
	@ViewInject(R.id.topLayout) private RelativeLayout topLayout;
	/**
	 * Pages handed to myPager.start, in slide order; rebuilt on every call to InitViewPagerImage.
	 */
	private List<View> listViewsImage;
	/**
	 * Entries for BusinessmanAdapter: up to three people followed by one "more" entry, so the
	 * "more" cell sits at position 3 whenever three people were loaded.
	 */
	private List<BusinessmanImageC> pictures;
	private List<BusinessmanImageC> brandpictures;
	/**
	 * The nine-cell button grid; its click switch below maps positions 0 to 8 to actions.
	 */
	private GridView index_businessman;//九宫格
	private GridView index_brand;
	private BusinessmanAdapter businessmanAdapter;
	private BusinessDataHandler businessDataHandler;
	private ScrollImageDataHandler scrollImageDataHandler;
	private BrandAdapter brandAdapter;
	private BrandHandler brandHandler;
	private String scroll_image_result = "";
	private String businessman_result = "";
	private String brand_result = "";
	private List<String> titles = new ArrayList<String>();	//轮播标题
	private List<String> imageUrls = new ArrayList<String>();	//图片url
	private List<String> extratypes = new ArrayList<String>();	//内容路由
	private List<ShareStruct> shareStructs = new ArrayList<ShareStruct>();	//分享结构对象
	private List<String> types = new ArrayList<String>();	//内容路由
	private LoaderNewsAdapter sAdapter;
	private List<IndexBusinessman> indexBusinessman_list;
	private List<IndexBrand> indexBrand_list;
	/**
	 * Slide source read by InitViewPagerImage and ScrollImageDataHandler; null or empty means no
	 * slide pages are built.
	 */
	private List<IndexSlide> list;
	private String session_id;
	List<Object> albumList;
	private Context context;
	private BitmapUtils bitmapUtils;
	private PageAndRefreshListView _ListView;
	/**
	 * Message.what codes shared by the three handlers: success rebuilds the data, fail shows a
	 * toast.
	 */
	private static final int fail = 0;
	private static final int success = 1;
	
	private Activity activity;
	
	/**
	 * Context, activity and the slide list arrive through this constructor, or in onAttach from the
	 * activity and its intent when the system re-creates the fragment. bitmapUtils is created there
	 * too because onCreateView uses it while building slides.
	 */
	public NewHomeFm(Context context, Activity activity, ArrayList<IndexSlide> listObj){
		this.context = context;
		this.activity = activity;
		this.list = listObj;
		this.bitmapUtils = new BitmapUtils(context);
	}

	/**
	 * Used when the system re-creates the fragment; all fields stay null until onAttach sees
	 * context == null and fills them.
	 */
	public NewHomeFm() {
	}
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public void onAttach(Activity activity) {  
	      super.onAttach(activity);  
	      if (context == null) {//系统重建时无参构造，取所附的activity和它带来的轮播图
	    	  this.context = activity;
	    	  this.activity = activity;
	    	  // An unchecked cast; the host must put an ArrayList<IndexSlide> under "listobj", or
	    	  // list stays null and the carousel gets no slides.
	    	  this.list = (ArrayList<IndexSlide>) activity.getIntent().getSerializableExtra("listobj");
	    	  this.bitmapUtils = new BitmapUtils(context);
	      }
	}  
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
	      super.onCreate(savedInstanceState);  
	}  
	
	/**
	 * PictureAdapter pairs these two arrays by index, so buttontitles must be at least as long as
	 * buttonimages.
	 */
	private int[] buttonimages = NewHomeFmHelper.images;
	private String[] buttontitles = NewHomeFmHelper.titles;
	int itemHeight = 0;
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {  
		// The layout is inflated first because ViewUtils.inject and every findViewById below look
		// inside localView.
		View localView = inflater.inflate(R.layout.imagescroll, container, false);
		ViewUtils.inject(this, localView); //注入view和事件

		scrollImageDataHandler = new ScrollImageDataHandler();
		myPager = (ImgScroll)localView.findViewById(R.id.myvp);
		ovalLayout = (LinearLayout) localView.findViewById(R.id.vb);
		
		// Must run after myPager and ovalLayout are found, since it passes both to myPager.start.
		InitViewPagerImage(inflater,localView);

		index_businessman=(GridView) localView.findViewById(R.id.index_businessman);
		PictureAdapter adapter = new PictureAdapter(buttonimages, activity);  
		index_businessman.setAdapter(adapter);
		
		// The display height in pixels is converted to dip, 277 is subtracted and the remainder is
		// split into thirds with integer division.
		// For example, 1920 px at density 3.0 gives 640 dip, and (640 - 277) / 3 = 121.
		float screenHeight =  getActivity().getWindowManager().getDefaultDisplay().getHeight();
		itemHeight = (px2dip(getActivity(),screenHeight)-277)/3;//主界面高度的规则
		
		
		getResources().getDrawable(R.drawable.icon_f_home_l);
		Drawable home_h = getResources().getDrawable(R.drawable.icon_f_home_h);
		Drawable mail_l = getResources().getDrawable(R.drawable.icon_f_txl_l);
		Drawable mail_h = getResources().getDrawable(R.drawable.icon_f_txl_h); 
		getResources().getDrawable(R.drawable.icon_f_xms_l);
		Drawable sec_h = getResources().getDrawable(R.drawable.icon_f_xms_h);
		Drawable business_l = getResources().getDrawable(R.drawable.icon_f_yzs_l);
		Drawable business_h = getResources().getDrawable(R.drawable.icon_f_yzs_h);
		Drawable box_l = getResources().getDrawable(R.drawable.icon_f_bbx_l);
		Drawable box_h = getResources().getDrawable(R.drawable.icon_f_bbx_h);
		Drawable sec_red= getResources().getDrawable(R.drawable.icon_f_xms_red);
		//变成焦点色
		final int focus_color =  getResources().getColor(R.color.top_bg);
		final int default_color = getResources().getColor(R.color.black);

		// Positions 0, 5 and 7 switch MainActivity's bottom tabs. Positions 1, 3 and 4 open list
		// screens, position 2 opens a detail screen, and positions 6 and 8 only show a toast. Any
		// other position does nothing.
		index_businessman.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id)
			{
				switch(position){
				case 3:
					Intent intentS = new Intent();
					intentS.putExtra("type", "2");
					intentS.setClass(getActivity(), AnnouncementOrExersicListActivity.class);// 牛人公告
					startActivity(intentS);
					break;	
					
				// Marks the mail tab as checked. The checked tab gets the focus colour and its
				// "_l" icon, while the others get the default colour and their "_h" icon. The sec
				// tab shows the red-dot icon only when the "push"/"red" preference equals "red".
				case 0:
					MainActivity._mail.setChecked(true);
					//设置颜色
					MainActivity._home.setTextColor(default_color);
					MainActivity._mail.setTextColor(focus_color);
					MainActivity._sec.setTextColor(default_color);
					MainActivity._box.setTextColor(default_color);
					MainActivity._business.setTextColor(default_color);

					MainActivity._home.setCompoundDrawablesWithIntrinsicBounds(null, home_h, null, null);
					MainActivity._mail.setCompoundDrawablesWithIntrinsicBounds(null, mail_l, null, null);
					//根据红点的状态判断用什么图标
					String red = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity().getApplicationContext(),"push", "red");
					if("red".equals(red)){
						MainActivity._sec.setCompoundDrawablesWithIntrinsicBounds(null, sec_red, null, null);
					}else{
						MainActivity._sec.setCompoundDrawablesWithIntrinsicBounds(null, sec_h, null, null);
					}
					MainActivity._business.setCompoundDrawablesWithIntrinsicBounds(null, business_h, null, null);
					MainActivity._box.setCompoundDrawablesWithIntrinsicBounds(null, box_h, null, null);
					break;
				// Same pattern as case 0, with the business tab selected.
				case 5:
					MainActivity._business.setChecked(true);
					//设置颜色
					MainActivity._home.setTextColor(default_color);
					MainActivity._mail.setTextColor(default_color);
					MainActivity._sec.setTextColor(default_color);
					MainActivity._business.setTextColor(focus_color);
					MainActivity._box.setTextColor(default_color);

					MainActivity._home.setCompoundDrawablesWithIntrinsicBounds(null, home_h, null, null);
					MainActivity._mail.setCompoundDrawablesWithIntrinsicBounds(null, mail_h, null, null);
					//根据红点的状态判断用什么图标
					String red2 = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity().getApplicationContext(),"push", "red");
					if("red".equals(red2)){
						MainActivity._sec.setCompoundDrawablesWithIntrinsicBounds(null, sec_red, null, null);
					}else{
						MainActivity._sec.setCompoundDrawablesWithIntrinsicBounds(null, sec_h, null, null);
					}
					MainActivity._business.setCompoundDrawablesWithIntrinsicBounds(null, business_l, null, null);
					
					MainActivity._box.setCompoundDrawablesWithIntrinsicBounds(null, box_h, null, null);
					break;
				// Same pattern as case 0, with the box tab selected.
				case 7:
					MainActivity._box.setChecked(true);
					//设置颜色
					MainActivity._home.setTextColor(default_color);
					MainActivity._mail.setTextColor(default_color);
					MainActivity._sec.setTextColor(default_color);
					MainActivity._business.setTextColor(default_color);
					MainActivity._box.setTextColor(focus_color);

					MainActivity._home.setCompoundDrawablesWithIntrinsicBounds(null, home_h, null, null);
					MainActivity._mail.setCompoundDrawablesWithIntrinsicBounds(null, mail_h, null, null);
					//根据红点的状态判断用什么图标
					String reds = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity().getApplicationContext(),"push", "red");
					if("red".equals(reds)){
						MainActivity._sec.setCompoundDrawablesWithIntrinsicBounds(null, sec_red, null, null);
					}else{
						MainActivity._sec.setCompoundDrawablesWithIntrinsicBounds(null, sec_h, null, null);
					}
					MainActivity._business.setCompoundDrawablesWithIntrinsicBounds(null, business_h, null, null);
					
					MainActivity._box.setCompoundDrawablesWithIntrinsicBounds(null, box_l, null, null);
					break;																													
				case 6:
					Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Intent intent2=new Intent();
					intent2.setClass(getActivity(), BrandListActivity.class);
					getActivity().startActivity(intent2);
					break;
				case 1:
					Intent intent3=new Intent();
					intent3.setClass(getActivity(), BusinessmanListActivity.class);
					getActivity().startActivity(intent3);
					break;//牛人列表
				case 2:
					// Opens the detail screen with a fixed address as "id" and type "xinxi", not
					// an id from data.
					Intent intent4 = new Intent();
					intent4.setClass(activity, BusinessmanDetailActivity.class);
					intent4.putExtra("id", "http://203.0.113.10/supply/");
					intent4.putExtra("type", "xinxi");
					getActivity().startActivity(intent4);
					break;//发布信息
				}
			}
		});
		return localView;
	}
	
	/**
	 * Divides pixels by density and adds 0.5 before truncating to int, so the result is rounded.
	 * For example, 1920 px at density 3.0 gives 640.5, which becomes 640 dip.
	 */
	public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
}
	/*调整图片的大小*/
	private void setViewHeightAndWidth(ViewHolder viewHolder) {
		// Sizes one grid cell from the screen metrics: image width is a third of the screen width,
		// image height a tenth of the screen height, and rv_center height is 83/480 of the screen
		// height. On a 1080 x 1920 screen this gives 360 x 192 for the image and 332 for
		// rv_center.
		DisplayMetrics dm = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Multiplying before dividing keeps integer precision; 1080 * 1 / 3 = 360.
		int screenWidth = dm.widthPixels*1/3;
		int screenHeight = dm.heightPixels*1/10;
		// 1920 * 83 = 159360, and 159360 / 480 = 332.
		int rv_screenHeight = dm.heightPixels*83/480;
		LayoutParams para = viewHolder.image.getLayoutParams();
		para.height = screenHeight;
		para.width = screenWidth;
		viewHolder.image.setLayoutParams(para);
        LayoutParams para_textview = viewHolder.image_title.getLayoutParams();
        para_textview.width = screenWidth;
        LayoutParams rv_textview = viewHolder.rv_center.getLayoutParams();
        rv_textview.height = rv_screenHeight;
        viewHolder.rv_center.setLayoutParams(rv_textview);
        viewHolder.image.setLayoutParams(para);
        viewHolder.image_title.setLayoutParams(para_textview);
		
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
		// Cached for the fragment, but each slide click reads session_id again when it fires, so
		// those clicks see the latest value.
		session_id = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "session_id");
		//有刷新标记时清除标记并重新加载九宫格
		String flag = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity().getApplicationContext(),"refreshnewfm", "refreshnewfm");
		// "".equals(null) is false, so a null flag reaches flag != null and is skipped. Only a
		// non-empty flag clears itself and rebuilds the grid, so the rebuild runs once per flag
		// write.
		if(!"".equals(flag) && flag!=null){
			OperatingSharedPreferences.setPrivateSharedPreferences(getActivity().getApplicationContext(),"refreshnewfm", "refreshnewfm", "");
			PictureAdapter adapter = new PictureAdapter(buttonimages, activity);  
			index_businessman.setAdapter(adapter);
		}
	    // super.onResume runs after the grid rebuild, not before it.
	    super.onResume();  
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
	  
	@SuppressWarnings("deprecation")
	@Override  
	public void onDetach() {
		super.onDetach();     
	}
	
	
	@SuppressWarnings("deprecation")

	/**
	 * 初始化轮播图图片
	 */
	private void InitViewPagerImage(LayoutInflater inflater,View view) {

		// Starts with one placeholder page built from a single drawable id; it is removed below
		// before the real slides are added.
		listViewsImage = new ArrayList<View>();// 定义一个画廊数组
		int[] urls = new int[] { R.drawable.ic_launcher };

		for (int i = 0; i < urls.length; i++) {// 添加画廊图片
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			ImageView imageView = new ImageView(context);
			TextView textView =new TextView(context);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
				}
			});// 添加画廊图片的点击监听事件
			// urls[i] is an int, so this comparison is with a boxed Integer.
			if("".equals(urls[i])){
				imageView.setVisibility(View.GONE);
			}//当图片路为空的时候让图片不显示出来
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					60);
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					260);

			linearLayout.addView(imageView, imageViewParams);//添加布局结构
			linearLayout.addView(textView, textviewParams);
			listViewsImage.add(linearLayout);
		}
		
		// Each slide's image, title, type, extratype and share struct are appended in the same
		// pass. That keeps the five lists index-aligned, which the slide loop below relies on when
		// it reads them by i. They are emptied first, as a re-created view builds them again.
		imageUrls.clear();
		titles.clear();
		types.clear();
		extratypes.clear();
		shareStructs.clear();
		if(null!=list && list.size()>0){
			for(IndexSlide indexSlide : list){
				imageUrls.add(indexSlide.getImage());//图片路径
				titles.add(indexSlide.getTitle());//标题设置
				types.add(indexSlide.getType());//跳转类型
				extratypes.add(indexSlide.getExtratype());//跳转id
				shareStructs.add(indexSlide.getShareStruct());//分享结构
            }
		}

		// Drops the placeholder page. The list then holds only slide pages, or stays empty when
		// there are no slides.
		listViewsImage.remove(0);
		// myPager.start sits inside this block, so with no slides the pager is never started.
		if(null!=imageUrls && imageUrls.size()>0){
		for (int i = 0; i < imageUrls.size(); i++) {// 添加画廊图片
			RelativeLayout relativeLayout = new RelativeLayout(context);  
			ImageView imageView = new ImageView(context);
			TextView textView =new TextView(context);
			
			// Fixed ids let lp2's BELOW rule below refer to the image (id 1) inside each page's
			// own RelativeLayout.
			imageView.setId(1);  
			textView.setId(2);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
			lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			RelativeLayout.LayoutParams lp2 ;
			textView.setText("   " + titles.get(i));//标题内容
			textView.setTextColor(Color.WHITE);//标题颜色
			textView.setTextSize(14);//标题字体大小
			textView.setBackgroundColor(Color.BLACK);
			textView.getBackground().setAlpha(100);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			//根据标题的字节长度设置标题栏的高度
			if(titles.get(i).getBytes().length > 60){
				lp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Convert.dip2px(context, 38));  
				lp2.addRule(RelativeLayout.BELOW, 1);
				// The strip is placed below the full-height image, and a negative top margin equal
				// to its height pulls it back up over the bottom of the image.
				lp2.setMargins(0, Convert.dip2px(context, -38), 0, 0);
			}else{
				lp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Convert.dip2px(context, 28));  
				lp2.addRule(RelativeLayout.BELOW, 1);
				lp2.setMargins(0, Convert.dip2px(context, -28), 0, 0);
			}
			String splashImageUrl = imageUrls.get(i);
			//判断图片的地址,实现这两种情况的图片显示
			if(splashImageUrl.contains("http")){
				// Addresses containing "http" are loaded through BitmapUtils; any other string is
				// read as a local path through Convert.getLoacalBitmap.
				bitmapUtils.display(imageView, imageUrls.get(i));
			}else{
				Bitmap bitmap = Convert.getLoacalBitmap(splashImageUrl);
				imageView.setImageBitmap(bitmap);
			}
			
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Copies the slide's values into finals so each click listener keeps its own slide's
			// data.
			final String mtype = types.get(i);
			final String mextratype = extratypes.get(i);
			final String mtitle = titles.get(i);
			final ShareStruct shareStruct = shareStructs.get(i);
			final String mimage = imageUrls.get(i);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
						// Read at click time, so a login or logout after the view was built
						// changes where types "1" and "2" lead.
						String session_id = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "session_id");
					   // Types "1" and "2" open AnnouncementOrExersicDetailActivity when
					   // session_id is non-empty, otherwise NewsDetailActivity. Type "3" always
					   // opens NewsDetailActivity and type "4" opens BusinessmanDetailActivity.
					   // Any other type does nothing on click.
					   if("1".equals(mtype) ) {
							Intent intent = new Intent();
							intent.putExtra("id", mextratype);
							 intent.putExtra("type", mtype);
							 intent.putExtra("shareStruct", shareStruct);
							if (!"".equals(session_id)) {
								intent.setClass(getActivity(), AnnouncementOrExersicDetailActivity.class);
							} else {
								intent.setClass(getActivity(), NewsDetailActivity.class);
							}
							startActivity(intent);
							}else if("2".equals(mtype)){//期待路由
								Intent intent = new Intent();
								intent.putExtra("id", mextratype);
								 intent.putExtra("type", mtype);
								 intent.putExtra("shareStruct", shareStruct);
								if (!"".equals(session_id)) {	
									intent.setClass(getActivity(), AnnouncementOrExersicDetailActivity.class);
								} else {
									intent.setClass(getActivity(), NewsDetailActivity.class);
								}
								startActivity(intent);
							} else if("3".equals(mtype)){//新闻路由
								Intent intent = new Intent();
								intent.setClass(getActivity(), NewsDetailActivity.class);
								intent.putExtra("id", mextratype);
								intent.putExtra("type", "3");
								intent.putExtra("title", mtitle);
								// An empty share_link is passed for type "3"; the title, image and
								// shareStruct travel as separate extras.
								intent.putExtra("share_link", "");
								intent.putExtra("image", mimage);
								intent.putExtra("shareStruct", shareStruct);
								getActivity().startActivity(intent);
							}else if("4".equals(mtype)){//精英路由
								Intent intent = new Intent();
								intent.setClass(getActivity(), BusinessmanDetailActivity.class);
								intent.putExtra("id", mextratype);
								intent.putExtra("shareStruct", shareStruct);
								startActivity(intent);
							}
						}
			});// 轮播图片的点击监听事件
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片显示的格式
			relativeLayout.addView(imageView,lp1);  
			relativeLayout.addView(textView,lp2);  
			listViewsImage.add(relativeLayout);
		}
		
		// Passes the pages, 4 * 1000 = 4000 ms, the dot container, the dot item layout and id, and
		// the focused and normal dot drawables.
		myPager.start(activity, listViewsImage, 4 * 1000,
				ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v,
				R.drawable.dot_focused, R.drawable.dot_normal);
		}
	}
	/**
	 * An inner Handler, so it reads and writes the fragment's fields directly; the HandlerLeak
	 * lint check is silenced for that.
	 */
	@SuppressLint("HandlerLeak") private class BusinessDataHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// A new list each time, so repeated success messages do not pile up entries.
				pictures = new ArrayList<BusinessmanImageC>();
				//加载人物角色的屏幕界面
				if(null!= indexBusinessman_list && indexBusinessman_list.size()>0){
					// When the list is non-empty it must hold at least three entries, since
					// indices 0, 1 and 2 are read without a size check.
					for(int i=0;i<3;i++ ){
						BusinessmanImageC picture_data = new BusinessmanImageC(indexBusinessman_list.get(i).getName(),indexBusinessman_list.get(i).getAvatar(),indexBusinessman_list.get(i).getUid(),"");
						pictures.add(picture_data);
					}
				}
				// The "more" entry is always appended last. With three people loaded it lands at
				// position 3, which BusinessmanAdapter treats as "more"; when the list is empty it
				// lands at position 0.
				BusinessmanImageC picture_menu = new BusinessmanImageC(getActivity().getResources().getString(R.string.more_elite).toString(),"assets/icon_man.png","","");
				pictures.add(picture_menu);
				
				// Setting the adapter again makes the grid read the new pictures list.
				index_businessman.setAdapter(businessmanAdapter);
				break;
			case fail:
				Toast.makeText(context,"获取数据失败",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Follows the same steps as BusinessDataHandler, for brands: up to three brands, then a "more"
	 * entry, then index_brand.
	 */
	@SuppressLint("HandlerLeak") private class BrandHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				brandpictures = new ArrayList<BusinessmanImageC>();
				//加载品牌的角色的屏幕界面
				if(null!= indexBrand_list && indexBrand_list.size()>0){
					for(int i=0;i<3;i++ ){
						// Brand id and share link fill the last two constructor arguments; for
						// people the fourth argument is an empty string.
						BusinessmanImageC picture_data = new BusinessmanImageC(indexBrand_list.get(i).getName(),indexBrand_list.get(i).getLogo(),indexBrand_list.get(i).getId(),indexBrand_list.get(i).getShare_link());
						brandpictures.add(picture_data);
					}
				}
				BusinessmanImageC brand = new BusinessmanImageC(getActivity().getResources().getString(R.string.more_brand).toString(),"assets/icon_brand.png","","");
				brandpictures.add(brand);
				
				// BrandAdapter reads brandpictures, so that list is replaced before the adapter is
				// set.
				index_brand.setAdapter(brandAdapter);
				break;
			case fail:
				Toast.makeText(context,"获取数据失败",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Builds the carousel pages in the same way as InitViewPagerImage, but from a success message.
	 */
	@SuppressLint("HandlerLeak") private class ScrollImageDataHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// Appends to the slide lists without clearing them first, so they keep whatever
				// InitViewPagerImage put there.
				if(null!=list && list.size()>0){
					for(IndexSlide indexSlide : list){
						imageUrls.add(indexSlide.getImage());//图片路径
						titles.add(indexSlide.getTitle());//标题设置
						types.add(indexSlide.getType());//跳转类型
						extratypes.add(indexSlide.getExtratype());//跳转类型
						shareStructs.add(indexSlide.getShareStruct());
		            }
				}

				// Removes whatever page is at index 0 of listViewsImage before appending, and
				// assumes the list is not empty.
				listViewsImage.remove(0);
				if(null!=imageUrls && imageUrls.size()>0){
				for (int i = 0; i < imageUrls.size(); i++) {// 添加画廊图片
					RelativeLayout relativeLayout = new RelativeLayout(context);  
					ImageView imageView = new ImageView(context);
					TextView textView =new TextView(context);
					imageView.setId(1);  
					textView.setId(2);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);  
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);  
					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					RelativeLayout.LayoutParams lp2 ;
					textView.setText("   " + titles.get(i));//标题内容
					textView.setTextColor(Color.WHITE);//标题颜色
					textView.setTextSize(14);//标题字体大小
					textView.setBackgroundColor(Color.BLACK);
					textView.getBackground().setAlpha(100);
					textView.setGravity(Gravity.CENTER_VERTICAL);
					//判断图片字符个数长度的关系
					if(titles.get(i).getBytes().length > 60){
						lp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Convert.dip2px(context, 38));  
						lp2.addRule(RelativeLayout.BELOW, 1);
						lp2.setMargins(0, Convert.dip2px(context, -38), 0, 0);
					}else{
						lp2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, Convert.dip2px(context, 28));  
						lp2.addRule(RelativeLayout.BELOW, 1);
						lp2.setMargins(0, Convert.dip2px(context, -28), 0, 0);

					}
					String splashImageUrl = imageUrls.get(i);
					//判断图片的地址,实现这两种情况的图片显示
					if(splashImageUrl.contains("http")){
						bitmapUtils.display(imageView, imageUrls.get(i));
					}else{
						Bitmap bitmap = Convert.getLoacalBitmap(splashImageUrl);
						 imageView.setImageBitmap(bitmap);
					}
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					final String mtype = types.get(i);
					final String mextratype = extratypes.get(i);
					final String mtitle = titles.get(i);
					final ShareStruct shareStruct = shareStructs.get(i);
					final String mimage = imageUrls.get(i);
					// Routes as InitViewPagerImage's slide click does, by type "1" to "4". Here
					// shareStruct is passed only for type "3", and types "1" and "2" still depend
					// on session_id at click time.
					imageView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
								String session_id = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "session_id");
							   if("1".equals(mtype) ) {
									Intent intent = new Intent();
									intent.putExtra("id", mextratype);
									 intent.putExtra("type", mtype);
									if (!"".equals(session_id)) {
										intent.setClass(getActivity(), AnnouncementOrExersicDetailActivity.class);
									} else {
										intent.setClass(getActivity(), NewsDetailActivity.class);
									}
									startActivity(intent);
									}else if("2".equals(mtype)){//期待路由
										Intent intent = new Intent();
										intent.putExtra("id", mextratype);
										 intent.putExtra("type", mtype);
										if (!"".equals(session_id)) {	
											intent.setClass(getActivity(), AnnouncementOrExersicDetailActivity.class);
										} else {
											intent.setClass(getActivity(), NewsDetailActivity.class);
										}
										startActivity(intent);
									} else if("3".equals(mtype)){//新闻路由
										Intent intent = new Intent();
										intent.setClass(getActivity(), NewsDetailActivity.class);
										intent.putExtra("id", mextratype);
										intent.putExtra("type", "3");
										intent.putExtra("title", mtitle);
										intent.putExtra("shareStruct", shareStruct);
										intent.putExtra("image", mimage);
										getActivity().startActivity(intent);
									}else if("4".equals(mtype)){//精英路由
										Intent intent = new Intent();
										intent.setClass(getActivity(), BusinessmanDetailActivity.class);
										intent.putExtra("id", mextratype);
										startActivity(intent);
									}
								}
					});// 轮播图片的点击监听事件
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置图片显示的格式
					relativeLayout.addView(imageView,lp1);  
					relativeLayout.addView(textView,lp2);  
					listViewsImage.add(relativeLayout);
				}
				
				// Started only when imageUrls is non-empty, with the same 4000 ms value and dot
				// resources as in InitViewPagerImage.
				myPager.start(activity, listViewsImage, 4 * 1000,
						ovalLayout, R.layout.ad_bottom_item, R.id.ad_item_v,
						R.drawable.dot_focused, R.drawable.dot_normal);
				}


				break;
			case fail:
				Toast.makeText(context,"获取数据失败",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Feeds a grid from the fragment's pictures list; the list is read at each call, so a replaced
	 * list shows after the adapter is set again.
	 */
	class BusinessmanAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BusinessmanAdapter(Context context) {

			inflater = LayoutInflater.from(context);


		}

		@Override
		public int getCount() {
			// A null list yields zero cells instead of an exception.
			return pictures != null ? pictures.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position , View convertView, ViewGroup parent) {
			// Views are inflated only when convertView is null; recycled cells get their holder
			// back from the tag.
			BusinessmanViewHolder viewHolder = null;
			if (convertView == null
					) {
				convertView = inflater.inflate(R.layout.businessman_item, null);
				viewHolder = new BusinessmanViewHolder();
				viewHolder.image = (CircularImage)convertView.findViewById(R.id.ItemImage);
				viewHolder.image_title = (TextView) convertView.findViewById(R.id.ItemTitle);

				viewHolder.id = (TextView) convertView.findViewById(R.id.id);
				convertView.setTag(viewHolder);
				viewHolder.image.setAdjustViewBounds(true);
			} else {
				viewHolder = (BusinessmanViewHolder)convertView.getTag();

			}

			// 设置资源
			bitmapUtils.display(viewHolder.image,pictures.get(position).getImageID());
			viewHolder.image_title.setText(pictures.get(position).getImageTitle());
			viewHolder.id.setText(pictures.get(position).getId());
			//点击跳转九宫格里面的内容
			final int mposition = position;
			final String mid = pictures.get(position).getId();
			final String mname = pictures.get(position).getImageTitle();
			final String mshare_link = pictures.get(position).getShare_link();
			final String mimage = pictures.get(position).getImageID();
			viewHolder.image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Position 3 is the "more" entry that BusinessDataHandler appends after three
					// people.
					if(mposition == 3){//查看更多
						Intent intent = new Intent();
						intent.setClass(getActivity(), BusinessmanListActivity.class);
						getActivity().startActivity(intent);
					}else{
						String networkState = NetworkKinds.networkType(getActivity(), true);
						// The detail screen opens only when networkType returns a string other
						// than "onNetwork"; otherwise the click does nothing.
						if(!"onNetwork".equals(networkState)){
							Intent intent = new Intent();
							intent.setClass(getActivity(),BusinessmanDetailActivity.class);
							intent.putExtra("id",mid);
							intent.putExtra("name",mname);
							intent.putExtra("share_link",mshare_link);
							intent.putExtra("image",mimage);
							startActivity(intent);
						}
					}
				}
			});
			return convertView;
		}

	}
	/**
	 * Same binding pattern as BusinessmanAdapter, reading brandpictures and reusing the
	 * businessman_item layout.
	 */
	class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public BrandAdapter(Context context) {

			inflater = LayoutInflater.from(context);


		}

		@Override
		public int getCount() {
			return brandpictures != null ? brandpictures.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return brandpictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position , View convertView, ViewGroup parent) {
			BrandViewHolder viewHolder = null;
			if (convertView == null
					) {
				convertView = inflater.inflate(R.layout.businessman_item, null);
				viewHolder = new BrandViewHolder();
				viewHolder.image = (CircularImage)convertView.findViewById(R.id.ItemImage);
				viewHolder.image_title = (TextView) convertView.findViewById(R.id.ItemTitle);

				viewHolder.id = (TextView) convertView.findViewById(R.id.id);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BrandViewHolder)convertView.getTag();

			}

			// 设置资源
			bitmapUtils.display(viewHolder.image,brandpictures.get(position).getImageID());
			viewHolder.image_title.setText(brandpictures.get(position).getImageTitle());
			viewHolder.id.setText(brandpictures.get(position).getId());
			//点击跳转九宫格里面的内容
			final int mposition = position;
			final String mid = brandpictures.get(position).getId();
			final String mtitle = brandpictures.get(position).getImageTitle();
			final String mshare_link = brandpictures.get(position).getShare_link();
			final String mimage = brandpictures.get(position).getImageID();
			viewHolder.image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Position 3 is the "more" entry that BrandHandler appends after three brands.
					if(mposition == 3){//品牌更多
						Intent intent = new Intent();
						intent.setClass(getActivity(), BrandListActivity.class);
						getActivity().startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(getActivity(),NewsDetailActivity.class);
						intent.putExtra("id",mid);
						// Brand detail opens NewsDetailActivity with type "8", along with title,
						// share link and logo.
						intent.putExtra("type","8");
						intent.putExtra("title",mtitle);
						intent.putExtra("share_link",mshare_link);
						intent.putExtra("image",mimage);
						getActivity().startActivity(intent);
					}
				}
			});
			return convertView;
		}

	}
	
	 // 自定义 GridView 的布局对象
    class PictureAdapter extends BaseAdapter {  
    	/**
    	 * Built once in the constructor from buttontitles and buttonimages; the images argument
    	 * only sets how many entries there are.
    	 */
    	private List<ImageC> pictures = new ArrayList<ImageC>();  
    	private LayoutInflater inflater;  
    	public PictureAdapter(int[] images, Context context) {  
    	    inflater = LayoutInflater.from(context);  
    	    // Index i reads both outer arrays, so buttontitles must have at least images.length
    	    // entries.
    	    for (int i = 0; i < images.length; i++) {  
    	    	ImageC picture = new ImageC(buttontitles[i], buttonimages[i]);  
    	        pictures.add(picture);  
    	    }  
    	}  
    	  
    	public int getCount() {  
    	    return pictures != null ? pictures.size() : 0;  
    	}  
    	  
    	public Object getItem(int position) {  
    	    return pictures.get(position);  
    	}  
    	  
    	public long getItemId(int position) {  
    	    return position;  
    	}  
    	  
    	public View getView(int position , View convertView, ViewGroup parent) {  
    	    ViewHolder viewHolder = null;  
    	    if (convertView == null) {  
    	        convertView = inflater.inflate(R.layout.index_item, null);  
    	        viewHolder = new ViewHolder();  
    	        viewHolder.image = (ImageView) convertView.findViewById(R.id.ItemImage);  
    	        viewHolder.image_title = (TextView) convertView.findViewById(R.id.ItemTitle);  
    	        viewHolder.rv_center = (RelativeLayout) convertView.findViewById(R.id.rv_center);
    	        convertView.setTag(viewHolder);  
    	    } else {  
    	        viewHolder = (ViewHolder) convertView.getTag();  
    	    }  
    	      
    	    // 设置资源  
    	    viewHolder.image.setImageResource(pictures.get(position).getImageID());  
    	    viewHolder.image_title.setText(pictures.get(position).getImageTitle());  

    	    // 设置每行图片的高度
    	    setViewHeightAndWidth(viewHolder);

    	    return convertView;  
    	} 
    }
	
	/**
	 * Holds the views of one index_item cell so recycled cells skip findViewById; rv_center is
	 * needed by setViewHeightAndWidth.
	 */
	class ViewHolder {  
	    public ImageView image;  
	    public TextView image_title;  
	    public RelativeLayout rv_center;
	}  
	  
	/**
	 * Cached views for one businessman_item cell; id shows the entry's id text.
	 */
	class BusinessmanViewHolder {  
	    public CircularImage image;  
	    public TextView image_title; 
	    public TextView id;
	
	}
	  
	/**
	 * Same fields as BusinessmanViewHolder, kept as a separate type for BrandAdapter's casts.
	 */
	class BrandViewHolder {  
	    public CircularImage image;  
	    public TextView image_title; 
	    public TextView id;
	
}  
}

/*
 * Builds the home tab: a news list under a header of auto-scrolling slides, plus two small icon
 * grids, each filled from its own HTTP endpoint. onCreate starts ImageThread, which issues three
 * GET requests. Each callback passes the body through FileCaheHelper.fileChacheOper, parses it
 * with Gson into a shared list field, and posts a success message to one of three handlers. Those
 * handlers, created in onCreateView, turn the lists into slide pages or adapter data and attach
 * the views, so onCreateView must have run before any response is handled. The two grid adapters
 * read brandpictures and pictures directly; these stay null, and the grids show nothing, until
 * their handler fills them.
 */
package com.callaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.king.refresh.widget.PageAndRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.txyapp.scrollimage.ImgScroll;
import com.callaren.adapter.LoaderNewsAdapter;
import com.callaren.common.BusinessmanImageC;
import com.callaren.common.IndexBrand;
import com.callaren.common.IndexBrandC;
import com.callaren.common.IndexBusinessman;
import com.callaren.common.IndexBusinessmanC;
import com.callaren.common.IndexSlide;
import com.callaren.common.IndexSlideC;
import com.callaren.image.service.CircularImage;
import com.callaren.image.service.FileCache;
import com.callaren.requset.NewsReuqest;
import com.callaren.util.Convert;
import com.callaren.util.FileCaheHelper;
import com.callaren.util.NetworkKinds;
import com.callaren.util.OperatingSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is suppressed because this fragment takes constructor arguments; the no-argument
 * constructor serves only the system's re-creation.
 */
@SuppressLint("ValidFragment")
public class HomeFm extends Fragment{

	/**
	 * The context and activity are set by the constructor, or in onAttach when the system
	 * re-creates the fragment, and the adapters, handlers and bitmapUtils are all built from them.
	 */
	private Context context;
	private Activity activity;
	/**
	 * 申明视图变量
	 */
	private PageAndRefreshListView _ListView;
	/**
	 * Built in onCreateView but handed to _ListView only by ImageDataHandler, so the news list
	 * stays empty until the slide request has answered, whether on success or on failure.
	 */
	private LoaderNewsAdapter sAdapter;
	List<Object> albumList;
	private BusinessmanAdapter businessmanAdapter;
	private BrandAdapter brandAdapter;
	private BrandHandler brandHandler;
	private BusinessDataHandler businessDataHandler;
	private ImageDataHandler imageDataHandler;

	private GridView index_businessman;
	private GridView index_brand;
	/**
	 * Cell data for the two grids: up to three items from the response plus a trailing more tile,
	 * rebuilt by the handlers and null until a handler first runs.
	 */
	private List<BusinessmanImageC> pictures;
	private List<BusinessmanImageC> brandpictures;


	/**
	 * Raw items parsed from the three responses; written by the request callbacks and read by the
	 * handlers, they stay null until a parse yields data, and a parse that yields nothing leaves
	 * the previous value in place.
	 */
	private List<IndexSlide> list;
	private List<IndexBusinessman> indexBusinessman_list;
	private List<IndexBrand> indexBrand_list;
	/**
	 * Response text for each endpoint after it has passed through the file cache helper; used only
	 * as a working value inside the callbacks.
	 */
	private String scroll_image_result = "";
	private String businessman_result = "";
	private String brand_result = "";

	/**
	 * Pages handed to ImgScroll: InitViewPagerImage puts one placeholder in it, and
	 * ImageDataHandler removes that placeholder and appends one page per slide.
	 */
	private List<View> listViewsImage;
	/**
	 * Parallel per-slide lists: ImageDataHandler appends to all five in the same loop, so index i
	 * in each refers to the same slide, and each click listener copies its slide's entries out by
	 * that index.
	 */
	private List<String> titles = new ArrayList<String>();
	private List<String> imageUrls = new ArrayList<String>();
	private List<String> extratypes = new ArrayList<String>(); 
	private List<String> share_links = new ArrayList<String>(); 
	private List<String> types = new ArrayList<String>(); 
	/**
	 * Shared image loader used by both grid adapters and by the slide pages for remote addresses;
	 * it needs a context, so it is built wherever the context is first set.
	 */
	private BitmapUtils bitmapUtils;

	/**
	 * Message codes for the three handlers. The request callbacks send only success, including
	 * after a failure.
	 */
	private static final int fail = 0;
	private static final int success = 1;
	
	ImgScroll myPager;
	LinearLayout ovalLayout;
	
	@ViewInject(R.id.titleText)
	private  TextView titleText;
	
	/**
	 * 构造 函数 对fragment对应的activity，context进行初始化赋值
	 * 
	 * @param _context
	 * @param _activity
	 */
	public HomeFm(Context _context, Activity _activity) {
		// Used when the hosting code creates the fragment directly; the context is needed at once
		// because bitmapUtils is built from it.
		context = _context;
		activity = _activity;
		bitmapUtils = new BitmapUtils(context);
	}

	public HomeFm() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (context == null) {//系统重建时无参构造，取所附的activity
			context = activity;
			this.activity = activity;
			// Without this branch a re-created fragment would reach onCreateView with a null
			// context, and the adapters, slide views and image loader all take it.
			bitmapUtils = new BitmapUtils(context);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requests start before any view exists; their responses are handled through the handler
		// fields that onCreateView assigns.
		new ImageThread().start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_home, container, false);
		
		// Fills the @ViewInject fields such as titleText from the inflated layout, so it has to
		// follow the inflate call.
		ViewUtils.inject(this, view);
		
		// Created on the main thread, so each handler is bound to the main looper and its
		// handleMessage code can touch views, while the callbacks only set data fields.
		imageDataHandler = new ImageDataHandler();
		businessDataHandler = new BusinessDataHandler();
		brandHandler = new BrandHandler();

		businessmanAdapter = new BusinessmanAdapter(context);
		brandAdapter = new BrandAdapter(context);

		_ListView = (PageAndRefreshListView) view.findViewById(R.id.refresh);
		_ListView.setDivider(null);
		
		// The slide header layout and a footer are added to the list itself; the grids, pager and
		// dot container are then looked up by id from the fragment's view.
		_ListView.addHeaderView(PageAndRefreshListView.inflate(activity,
				R.layout.imagescroll, null));
		
		_ListView.addFooterView(PageAndRefreshListView.inflate(activity,
				R.layout.footer, null));
		
		index_businessman = (GridView) view
				.findViewById(R.id.index_businessman);
		index_brand = (GridView) view.findViewById(R.id.index_brand);
		myPager= (ImgScroll) view.findViewById(R.id.myvp);
		ovalLayout = (LinearLayout) view.findViewById(R.id.vb);
		// Gives the pager one placeholder page before any slide data has arrived.
		InitViewPagerImage(inflater, view);
		sAdapter = new LoaderNewsAdapter(activity, new NewsReuqest());

		_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the row's text views with ids id, share_link, article_title and image, so
				// the row layout used by LoaderNewsAdapter must contain all four.
				Intent intent = new Intent();
				TextView  id_tv = (TextView) view.findViewById(R.id.id);
				TextView  share_link_tv = (TextView) view.findViewById(R.id.share_link);
				TextView  title_tv = (TextView) view.findViewById(R.id.article_title);
				TextView  mImageView_tv = (TextView) view.findViewById(R.id.image);
				intent.setClass(getActivity(), NewsDetailActivity.class);
				intent.putExtra("id", id_tv.getText().toString());
				// News rows always open the detail screen with type "3".
				intent.putExtra("type", "3");
				intent.putExtra("share_link",share_link_tv.getText().toString());
				intent.putExtra("image",mImageView_tv.getText().toString());
				intent.putExtra("title",title_tv.getText().toString());
				getActivity().startActivity(intent);
			}
		});
		return view;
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
	
	
	private void InitViewPagerImage( LayoutInflater inflater, View view) {
    	// The resource array has a single entry, so exactly one placeholder page is built: a
    	// vertical stack of an image over a caption.
    	listViewsImage = new ArrayList<View>();
    	int[] urls= {R.drawable.ic_launcher};
		for (int i = 0; i < urls.length; i++) {
			LinearLayout linearLayout = new LinearLayout(context); 
			linearLayout.setOrientation(LinearLayout.VERTICAL); 
			ImageView imageView = new ImageView(context);
			TextView textView = new TextView(context); 
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});	
			if("".equals(urls[i])){
				imageView.setVisibility(View.GONE);
			}
			imageView.setScaleType(ScaleType.CENTER_CROP);
			// These heights are raw pixels, 260 for the image and 60 for the caption, not the
			// dip-converted sizes the slide pages use.
			LinearLayout.LayoutParams textviewParams = new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.MATCH_PARENT, 60); 
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(  
					LinearLayout.LayoutParams.MATCH_PARENT, 260);  
			linearLayout.addView(imageView, imageViewParams); 
			linearLayout.addView(textView, textviewParams);
			listViewsImage.add(linearLayout);
		}
    }
	
	

	// 热门品牌
	class BrandAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		
		public BrandAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Returns 0 while brandpictures is still null, so the grid can be bound before
			// BrandHandler has filled it; getItem and getView have no such guard and rely on
			// getCount having bounded the position.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			BrandViewHolder viewHolder;
			// Holder pattern: a new cell is inflated from businessman_item and its three views are
			// cached in the tag, while a recycled cell reuses the cached holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.businessman_item, null);
				viewHolder = new BrandViewHolder();
				viewHolder.image = (CircularImage) convertView
						.findViewById(R.id.ItemImage);
				viewHolder.image_title = (TextView) convertView
						.findViewById(R.id.ItemTitle);
				viewHolder.id = (TextView) convertView
						.findViewById(R.id.id);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BrandViewHolder) convertView
						.getTag();
			}

			// Every bind resets image, title and id and replaces the click listener, so a recycled
			// cell never keeps data from the item it showed before.
			bitmapUtils.display(viewHolder.image, brandpictures
					.get(position).getImageID());
			viewHolder.image_title.setText(brandpictures.get(
					position).getImageTitle());
			viewHolder.id.setText(brandpictures.get(
					position).getId());
			
			// The item's fields are copied into finals now because the listener may fire after the
			// cell has been recycled for another position.
			final int mposition = position;
			final String mid = brandpictures.get(
					position).getId();
			final String mtitle = brandpictures.get(
					position).getImageTitle();
			
			final String mshare_link = brandpictures.get(
					position).getShare_link();
			
			final String mimage = brandpictures.get(
					position).getImageID();
			viewHolder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// BrandHandler keeps at most three brands and then appends the "more" tile,
					// so the tile is always the last cell.
					if (mposition == brandpictures.size() - 1) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), BrandListActivity.class);
						getActivity().startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(getActivity(), NewsDetailActivity.class);
						intent.putExtra("id", mid);
						intent.putExtra("type", "8");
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

	// 有得玩
	class BusinessmanAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public BusinessmanAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			BusinessmanViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.businessman_item, null);
				viewHolder = new BusinessmanViewHolder();
				viewHolder.image = (CircularImage) convertView
						.findViewById(R.id.ItemImage);
				viewHolder.image_title = (TextView) convertView
						.findViewById(R.id.ItemTitle);
				viewHolder.id = (TextView) convertView
						.findViewById(R.id.id);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BusinessmanViewHolder) convertView
						.getTag();
			}

			bitmapUtils.display(viewHolder.image, pictures
					.get(position).getImageID());
			viewHolder.image_title.setText(pictures.get(
					position).getImageTitle());
			viewHolder.id.setText(pictures.get(
					position).getId());
			
			// Same snapshot as in BrandAdapter; here the title travels as the name extra.
			final int mposition = position;
			final String mid = pictures.get(
					position).getId();
			
			final String mname = pictures.get(
					position).getImageTitle();
			
			final String mshare_link = pictures.get(
					position).getShare_link();
			
			final String mimage = pictures.get(
					position).getImageID();
			viewHolder.image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index 3 opens the full list; BusinessDataHandler puts the more tile there
					// when at least three entries arrived. For example, five entries give three
					// people at 0 to 2 and the tile at 3.
					if (mposition == 3) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								BusinessmanListActivity.class);
						getActivity().startActivity(intent);
					} else {
						// Other cells open BusinessmanDetailActivity only when
						// NetworkKinds.networkType returns something other than "onNetwork"; on
						// that exact value the click does nothing.
						String networkState = NetworkKinds.networkType(getActivity(), true);
						if (!"onNetwork".equals(networkState)) {
							Intent intent = new Intent();
							intent.setClass(getActivity(),
									BusinessmanDetailActivity.class);
							intent.putExtra("id", mid);
							intent.putExtra("name", mname);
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
	
	class BusinessmanViewHolder {
		public CircularImage image;
		public TextView image_title;
		public TextView id;
	}
	class BrandViewHolder {
		public CircularImage image;
		public TextView image_title;
		public TextView id;
	}

	@SuppressLint("HandlerLeak")
	private class BrandHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// A new list replaces the old one on each message, so repeated responses never
				// accumulate brand cells.
				brandpictures = new ArrayList<BusinessmanImageC>();

				if (indexBrand_list != null && indexBrand_list.size() > 0) {
					// At most three brands are kept, in response order. For example, seven brands
					// yield cells 0 to 2, and an empty or null list yields no brand cells.
					for (int i = 0; i < 3 && i < indexBrand_list.size(); i++) {
						BusinessmanImageC picture = new BusinessmanImageC(
								indexBrand_list.get(i).getName(), indexBrand_list
										.get(i).getLogo(), indexBrand_list
										.get(i).getId(), indexBrand_list
										.get(i).getShare_link());
						brandpictures.add(picture);
					}
				}

				// The more tile has an empty id and share link and a path under assets as its
				// image. It is appended even when no brands arrived, so the grid always ends with
				// between one and four cells.
				BusinessmanImageC picture_menu = new BusinessmanImageC(
						getActivity().getResources().getString(
								R.string.more_brand).toString(),
						"assets/icon_brand.png", "","");
				brandpictures.add(picture_menu);

				// The adapter is set only now, after brandpictures is filled, so the grid first
				// queries it with the new data rather than the zero count it would have seen
				// before.
				index_brand.setAdapter(brandAdapter);
				break;
			case fail:
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private class BusinessDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// Same build as BrandHandler, taking the avatar as the image, the uid as the id,
				// and an empty share link for each of the first three people, then the more tile.
				pictures = new ArrayList<BusinessmanImageC>();

				if (indexBusinessman_list != null
						&& indexBusinessman_list.size() > 0) {
					for (int i = 0; i < 3 && i < indexBusinessman_list.size(); i++) {
						BusinessmanImageC picture = new BusinessmanImageC(
								indexBusinessman_list.get(i).getName(),
								indexBusinessman_list.get(i).getAvatar(),
								indexBusinessman_list.get(i).getUid(),"");
						pictures.add(picture);
					}
				}

				BusinessmanImageC picture_menu = new BusinessmanImageC(
						getActivity().getResources().getString(
								R.string.more_elite).toString(),
						"assets/icon_man.png", "","");
				pictures.add(picture_menu);

				index_businessman.setAdapter(businessmanAdapter);
				break;
			case fail:
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}

	}

	@SuppressLint("HandlerLeak")
	private class ImageDataHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case success:
				// Each slide's image, title, type, extra type and share URL are appended in order.
				// getShareStruct is called on every slide, so the response must carry a share
				// structure for each one.
				if (list != null && list.size() > 0) {
					for (IndexSlide indexSlide : list) {
						imageUrls.add(indexSlide.getImage());
						titles.add(indexSlide.getTitle());
						types.add(indexSlide.getType());
						extratypes.add(indexSlide.getExtratype());
						share_links.add(indexSlide.getShareStruct().getUrl());
					}
				}
				// Drops the placeholder page from InitViewPagerImage before real pages are added,
				// so with no slides the page list ends up empty.
				listViewsImage.remove(0);

				if (imageUrls != null && imageUrls.size() > 0) {
					for (int i = 0; i < imageUrls.size(); i++) {
						RelativeLayout relativeLayout = new RelativeLayout(context);
						ImageView imageView = new ImageView(context);
						TextView textView = new TextView(context);
						// Fixed ids let the caption's BELOW rule refer to the image by id 1 within
						// this RelativeLayout.
						imageView.setId(1);
						textView.setId(2);
						RelativeLayout.LayoutParams lp1 =
								new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
						lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP); //与父容器相对顶部对齐
						lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);  //该控件处于容器水平居中
						textView.setText("   "+titles.get(i));
						textView.setTextColor(Color.WHITE);
						textView.setTextSize(14);
						textView.setBackgroundColor(Color.BLACK);
						textView.getBackground().setAlpha(100);  //设置背景透明度 0-255
						textView.setGravity(Gravity.CENTER_VERTICAL);
						RelativeLayout.LayoutParams lp2;
						// The caption bar grows when the title's byte length exceeds 60. With
						// Android's default UTF-8, a title of 20 Chinese characters is exactly 60
						// bytes and gets 28dp, while 21 characters give 63 bytes and 38dp.
						if (titles.get(i).getBytes().length > 60) {
							lp2 = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, Convert.dip2px(context, 38));
							lp2.addRule(RelativeLayout.BELOW, 1);
							// The bar is placed below the image, and a negative top margin equal
							// to its own height pulls it back up so it overlays the bottom edge of
							// the full-size image.
							lp2.setMargins(0, Convert.dip2px(context, -38), 0, 0);
						} else {
							lp2 = new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT, Convert.dip2px(context, 28));
							lp2.addRule(RelativeLayout.BELOW, 1);
							lp2.setMargins(0, Convert.dip2px(context, -28), 0, 0);
						}
						String splashImageUrl = imageUrls.get(i);
						// Addresses containing "http" load through bitmapUtils; any other string
						// goes to Convert.getLoacalBitmap instead.
						if (splashImageUrl.contains("http")) {
							bitmapUtils.display(imageView, imageUrls.get(i));
						} else {
							imageView.setImageBitmap(Convert
									.getLoacalBitmap(splashImageUrl));
						}
						
						imageView.setScaleType(ScaleType.CENTER_CROP);
						final String mtype = types.get(i);
						final String mextratype = extratypes.get(i);
						final String mtitle = titles.get(i);
						final String mshare_link = share_links.get(i);
						final String mimage = imageUrls.get(i);
						imageView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The session id is read at click time, so a change in the stored
								// session after the pages were built still changes where types 1
								// and 2 lead.
								String session_id = OperatingSharedPreferences.getPrivateSharedPreferences(getActivity(), "user", "session_id");
								// Types 1 and 2 pass the extra type as the id and choose the
								// screen by session: a non-empty session id opens
								// AnnouncementOrExersicDetailActivity, otherwise
								// NewsDetailActivity. A type other than 1 to 4 makes the click do
								// nothing.
								if ("1".equals(mtype)) {
									Intent intent = new Intent();
									intent.putExtra("id",
											mextratype);
									intent.putExtra("type", mtype);
									if (!"".equals(session_id)) {
										intent.setClass(getActivity(), AnnouncementOrExersicDetailActivity.class);
									}else{
										intent.setClass(getActivity(), NewsDetailActivity.class);
									}
									startActivity(intent);
								} else if ("2".equals(mtype)) {
									Intent intent = new Intent();
									intent.putExtra("id",
											mextratype);
									intent.putExtra("type", mtype);
									if (!"".equals(session_id)) {
										intent.setClass(getActivity(), AnnouncementOrExersicDetailActivity.class);
									}else{
										intent.setClass(getActivity(), NewsDetailActivity.class);
									}
									startActivity(intent);
								} else if ("3".equals(mtype)) {
									Intent intent = new Intent();
									intent.setClass(getActivity(), NewsDetailActivity.class);
									intent.putExtra("id", mextratype);
									intent.putExtra("type", "3");
									// Intent extras with the same key replace each other, so the
									// detail screen receives type "8" here.
									intent.putExtra("type", "8");
									intent.putExtra("title",mtitle);
									intent.putExtra("share_link",mshare_link);
									intent.putExtra("image",mimage);
									getActivity().startActivity(intent);
								} else if ("4".equals(mtype)) {
									Intent intent = new Intent();
									intent.setClass(getActivity(),
											BusinessmanDetailActivity.class);
									intent.putExtra("id", mextratype);
									startActivity(intent);
								}
							}
						});
						imageView.setScaleType(ScaleType.CENTER_CROP);
						relativeLayout.addView(imageView, lp1);
						relativeLayout.addView(textView, lp2);
						listViewsImage.add(relativeLayout);
					}
					// The pager is started only when at least one slide arrived; its dots are
					// built in ovalLayout from the given item layout and the focused and normal
					// drawables.
					myPager.start(activity, listViewsImage, 4000, ovalLayout,
							R.layout.ad_bottom_item, R.id.ad_item_v, R.drawable.dot_focused, R.drawable.dot_normal);
				}
				// Reached on every success message, even with no slides, so the news list is
				// attached once the slide request completes either way.
				_ListView.setAdapter(sAdapter);
				break;
			case fail:
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs only to issue the three requests; all parsing and handler messaging happens in their
	 * callbacks.
	 */
	private class ImageThread extends Thread {

		@Override
		public void run() {
			// One HttpUtils instance sends all three requests. Nothing here orders their responses
			// relative to each other, and each handler depends only on its own list.
			final HttpUtils http = new HttpUtils();

			// 首页幻灯片
			String url = "http://203.0.113.10/api.php?map=api_index_slide";
			http.send(HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The body goes through FileCaheHelper.fileChacheOper keyed by the
							// request URL, and its return value, not the raw body, is what Gson
							// parses.
							scroll_image_result = responseInfo.result;
							scroll_image_result = FileCaheHelper.fileChacheOper(
									"http://203.0.113.10/api.php?map=api_index_slide",
											scroll_image_result,
											FileCache.getInstance());
							IndexSlideC indexSlideC = new Gson().fromJson(
									scroll_image_result, IndexSlideC.class);
							if (indexSlideC != null) {
								list = indexSlideC.getData();
							}
							Message mes = new Message();
							mes.what = success;
							imageDataHandler.sendMessage(mes);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// On failure an empty string goes through the same helper with the
							// same URL key, and whatever it returns is parsed exactly as on
							// success.
							scroll_image_result = "";
							scroll_image_result = FileCaheHelper.fileChacheOper(
									"http://203.0.113.10/api.php?map=api_index_slide",
											scroll_image_result,
											FileCache.getInstance());

							// Gson returns null for empty input, so this check keeps list
							// unchanged when nothing usable came back.
							IndexSlideC indexSlideC = new Gson().fromJson(
									scroll_image_result, IndexSlideC.class);
							if (indexSlideC != null) {
								list = indexSlideC.getData();
							}
							Message mes = new Message();
							// A success message is posted even here, so the handler still removes
							// the placeholder and attaches the news list.
							mes.what = success;
							imageDataHandler.sendMessage(mes);
						}
					});

			// 有得玩
			url = "http://203.0.113.10/api.php?map=api_index_businessman";
			// The second request feeds BusinessDataHandler through indexBusinessman_list, with the
			// same success and failure handling as the slide request.
			http.send(HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							businessman_result = responseInfo.result;
							businessman_result = FileCaheHelper
									.fileChacheOper(
											"http://203.0.113.10/api.php?map=api_index_businessman",
											businessman_result,
											FileCache.getInstance());

							IndexBusinessmanC indexBusinessmanC = new Gson()
							.fromJson(
									businessman_result,
									IndexBusinessmanC.class);
							if (indexBusinessmanC != null) {
								indexBusinessman_list = indexBusinessmanC
										.getData();
							}
							Message mes = new Message();
							mes.what = success;
							businessDataHandler.sendMessage(mes);

						}

						@Override
						public void onFailure(HttpException error,String msg ) {
							businessman_result = "";
							businessman_result = FileCaheHelper
									.fileChacheOper(
											"http://203.0.113.10/api.php?map=api_index_businessman",
											businessman_result,
											FileCache.getInstance());

							IndexBusinessmanC indexBusinessmanC = new Gson()
							.fromJson(
									businessman_result,
									IndexBusinessmanC.class);
							if (indexBusinessmanC != null) {
								indexBusinessman_list = indexBusinessmanC
										.getData();
							}
							Message mes = new Message();
							mes.what = success;
							businessDataHandler.sendMessage(mes);
						}

					});

			// 热门品牌
			url = "http://203.0.113.10/api.php?map=api_index_brand";
			// The third request feeds BrandHandler through indexBrand_list in the same way.
			http.send(HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							brand_result = responseInfo.result;
							brand_result = FileCaheHelper.fileChacheOper(
									"http://203.0.113.10/api.php?map=api_index_brand",
											brand_result,
											FileCache.getInstance());

							IndexBrandC indexBrandC = new Gson().fromJson(
									brand_result, IndexBrandC.class);
							if (indexBrandC != null) {
								indexBrand_list = indexBrandC.getData();
							}
							Message mes = new Message();
							mes.what = success;
							brandHandler.sendMessage(mes);

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							brand_result = "";
							brand_result = FileCaheHelper.fileChacheOper(
									"http://203.0.113.10/api.php?map=api_index_brand",
											brand_result,
											FileCache.getInstance());
							IndexBrandC indexBrandC = new Gson().fromJson(brand_result,
									IndexBrandC.class);
							if (indexBrandC != null) {
								indexBrand_list = indexBrandC.getData();
							}
							Message mes = new Message();
							mes.what = success;
							brandHandler.sendMessage(mes);
						}

					});
			// This Thread was created without a Runnable, so super.run does nothing and the thread
			// ends once the three sends have been issued.
			super.run();
		}
	}
}

/*
 * Feeds a RecyclerView with two fixed top rows, a banner carousel and a paged grid of course
 * categories, followed by one row per entry of mList. An entry whose getCourseType() is non-null
 * is drawn as a section header and any other entry as a course card. setData must run before the
 * list is laid out: it stores every list and derives pageCount, which bindPager uses to build one
 * GridView page per group of four categories. Positions below the top rows are mapped into mList
 * by subtracting headerOffset. Category-cell and "more" clicks are posted to the default EventBus,
 * while banner clicks go to the listener passed to the constructor.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.banner.BannerImageLoader;
import com.dallalix.teldatro.event.NamedPosition;
import com.dallalix.teldatro.event.TypeStringHolder;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.CourseType;
import com.dallalix.teldatro.tencentlive.live.ToolItem;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AllLiveAdapter extends LiveListAdapter<CourseInfor> {
	
	/**
	 * The banner lists start out empty and are replaced by setData; bindBanner also accepts a null
	 * or empty URL list and then shows the static top image.
	 */
	private List<String> bannerImageUrls = new ArrayList<>();//Banner图片URL集合
	private List<String> bannerTitles = new ArrayList<>();//Banner标题
	private List<CourseType>courseTypes;//课程分类的集合
	private List<ToolItem> liveItems;//直播工具集合
	private List<View> pagerGrids;//直播Grid
	/**
	 * Used both to derive pageCount and to turn a grid cell index on a page back into an index in
	 * courseTypes.
	 */
	private int typesPerPage = 4;// 每页展示的课程类型数
	/**
	 * Stays 0 until setData runs, so no category pages or dots are built before that.
	 */
	private int pageCount = 0;// 总页数
	private final String liveTag = "alllive";//所有课程的Tag
	
	private com.youth.banner.listener.OnBannerListener bannerListener;
	
	/**
	 * getItemViewType returns these values, and both onCreateViewHolder and the span lookup switch
	 * on them.
	 */
	public static final int TYPE_BANNER = 0x01;//轮播图
	public static final int TYPE_COURSE_TYPES = 0x02;//所有课程分类
	public static final int TYPE_SECTION_HEADER = 0x03;//分类标题
	public static final int TYPE_COURSE = 0x04;//直播／课程
	
	public AllLiveAdapter(Activity activity, com.youth.banner.listener.OnBannerListener onBannerListener,PositionClickListener onLiveItemClickListener) {
		super(activity);
		// The banner takes position 0 and the category pager takes position 1, so every course row
		// reads mList at position minus 2.
		headerOffset = 2;
		this.itemClickListener = onLiveItemClickListener;
		this.bannerListener =  onBannerListener;
	}

	/**
	 * @param bannerImageUrls Banner图片的URL
	 * @param bannerTitles Banner标题集合
	 * @param courseTypes 课程类型集合
	 * @param courseInfors 直播/点播课程信息
	 */
	public void setData(List<String>bannerImageUrls,List<String>bannerTitles,List<CourseInfor>courseInfors,List<CourseType>courseTypes){
		this.bannerImageUrls = bannerImageUrls;
		this.bannerTitles = bannerTitles;
		this.mList = courseInfors;
		this.courseTypes = courseTypes;
		// courseTypes must not be null here, because its size is read directly; for example, 9
		// types give ceil(9 / 4.0) = 3 pages and 4 types give exactly 1.
		pageCount = (int) Math.ceil(courseTypes.size() * 1.0 / typesPerPage);// 总页数
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return TYPE_BANNER;
		}else if (position == 1) {
			return TYPE_COURSE_TYPES;
		}else if (mList.get(position-headerOffset).getCourseType()==null){
			return TYPE_COURSE;
		}else {
			return TYPE_SECTION_HEADER;
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder stays null for a view type not listed below, but getItemViewType only yields
		// the four constants.
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
		case TYPE_BANNER:
			View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manager_header, parent, false);
			holder = new BannerHolder(headerView);
			break;
		case TYPE_COURSE_TYPES:
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livelist_type2, parent, false);
			holder = new PagerHolder(view);
			break;
		case TYPE_SECTION_HEADER:
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alllivelist_head, parent, false);
			holder = new CourseTypeHeaderHolder(itemView);
			break;
		case TYPE_COURSE:
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livelist, parent, false);
			holder = new LiveItemViewHolder(root);
			break;
		default:
			break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatch is by holder class, and any holder that matches none of the first three is cast
		// to LiveItemViewHolder.
		if (holder instanceof BannerHolder) {
			bindBanner((BannerHolder) holder, position);
		}else if (holder instanceof PagerHolder) {
			bindPager((PagerHolder) holder, position);
		}else if (holder instanceof CourseTypeHeaderHolder) {
			bindTypeHeader((CourseTypeHeaderHolder) holder, position);
		}else {
			bindLiveItem((LiveItemViewHolder) holder, position);
		}
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // The banner, category pager and section headers span the whole row, while course
            // cards take one column each so they tile side by side; the default branch is never
            // hit by the four types getItemViewType returns.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            	/*以横向或纵向网格展示Item时，跨度大小的查询*/
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                    	case TYPE_BANNER:
                    		return gridManager.getSpanCount();//占据一行
                    	case TYPE_COURSE_TYPES:
                    		return gridManager.getSpanCount();
                    	case TYPE_SECTION_HEADER:
                    		return gridManager.getSpanCount();
                    	case TYPE_COURSE:
                    		return 1;
                    	default:
                    		return 2;
                    }
                }

            });
        }
	}

	@Override
	public int getItemCount() {
		// The two fixed top rows are always counted, so an empty mList still shows the banner and
		// the category pager.
		return mList.size() + headerOffset;
	}

	/**
	 * 加载Banner图
	 * @param viewHolder
	 * @param position
	 */
	private void bindBanner(BannerHolder viewHolder, int position) {
		//循环轮播图
		if (bannerImageUrls!=null&&bannerImageUrls.size()>0) {
			// The banner is resized before start() so the carousel is drawn at the screen-based
			// height.
			setBannerHeight(viewHolder);
			viewHolder.topImage.setVisibility(View.GONE);
			viewHolder.banner.setVisibility(View.VISIBLE);
			// start() has to come after every other setter in the chain, because it begins the
			// carousel with the values already set.
			viewHolder.banner.setImages(bannerImageUrls)//设置图片集合
					.setBannerTitles(bannerTitles)//设置标题资源
					.setBannerStyle(1)
					.setImageLoader(new BannerImageLoader())//设置图片加载器
					.setOnBannerListener(bannerListener)//设置图片监听器
					.start();//banner设置方法全部调用完毕时最后调用
		}else {
			// With no URLs, the static image takes the banner's place.
			viewHolder.topImage.setVisibility(View.VISIBLE);
			viewHolder.banner.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置轮播图容器高度,根据屏幕比例显示图片
	 * @param viewHolder
	 */
	private void setBannerHeight(BannerHolder viewHolder){
		int width = DensityUtils.getScreenWidth(mActivity);//获取屏幕宽度
		// The height keeps a 750:360 ratio to the screen width; for example, a width of 1080 gives
		// 1080 * 360 / 750 = 388800 / 750, which integer division truncates to 518.
		int height = width * 360 / 750;//设置banner图片比例为750*360,设置轮播图容器宽高比例实际效果取决于网络数据图片的比例
		//set banner root layout size.
		RelativeLayout.LayoutParams parmas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,  height);
		viewHolder.banner.setLayoutParams(parmas);
	}

	/**
	 * 加载课程分类表格
	 * @param viewHolder
	 * @param position
	 */
	private void bindPager(PagerHolder viewHolder, final int position) {
		if (CollectionUtils.isEmpty(courseTypes)) {
			// With no categories, the whole pager row is hidden and no pages are built.
			viewHolder.rootLayout.setVisibility(View.GONE);
		}else {
			viewHolder.rootLayout.setVisibility(View.VISIBLE);
			List<ImageView> viewList = new ArrayList<>();
			//添加课程分类表格,一个ViewPager中可以有多个表格
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			// The pages are rebuilt from scratch on every bind and replace those of the previous
			// bind.
			pagerGrids = new ArrayList<>();
			for (int index = 0; index < pageCount; index++) {
				final int mIndex = index;
				GridView grid = (GridView) inflater.inflate(R.layout.item_viewpager, viewHolder.viewPager,false);
				// Each page's adapter receives the full category list along with its own page
				// index.
				grid.setAdapter(new CourseTypeGridAdapter(mActivity, courseTypes,index));
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						// A cell index counts only within its page, so the page offset is added
						// back; for example, cell 1 on page 2 gives courseTypes index 2 * 4 + 1 =
						// 9, whose id and name are posted.
						EventBus.getDefault().post(new NamedPosition(courseTypes.get(mIndex*typesPerPage+position).getId(),courseTypes.get(mIndex*typesPerPage+position).getName()));
					}
				});
				pagerGrids.add(grid);
			}
			//指示器
			if (pageCount > 1) {
				// Clearing before adding keeps a rebind from stacking a second set of dots.
				viewHolder.dotContainer.removeAllViews();
				for (int i = 0; i < pageCount; i++) {
					//动态生成点
					ImageView imageView = new ImageView(mActivity);
					if (i == 0) {
						imageView.setBackgroundResource(R.drawable.bg_dot_highlight);
					}else {
						imageView.setBackgroundResource(R.drawable.bg_dot_normal);
					}
					//设置点的大小
					ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(15,15);//代表点的宽度和高度(单位：像素)
					params.setMargins(5, 0, 5, 0);
					imageView.setLayoutParams(params);
					
					viewList.add(imageView);
					viewHolder.dotContainer.addView(imageView);
				}
			}			
			
			viewHolder.viewPager.setAdapter(new ViewPagerAdapter(pagerGrids));
			// On each page change every dot is removed and added back in order, and only the dot
			// whose index equals the selected page gets the highlight background.
			viewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					viewHolder.dotContainer.removeAllViews();
					for (int i = 0; i < viewList.size(); i++) {
						if (i == position) {
							viewList.get(i).setBackgroundResource(R.drawable.bg_dot_highlight);
						}else {
							viewList.get(i).setBackgroundResource(R.drawable.bg_dot_normal);
						}
						viewHolder.dotContainer.addView(viewList.get(i));
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageScrollStateChanged(int state) {}
			});
		}
	}

	/**
	 * 加载标题区域
	 * @param viewHolder
	 * @param position
	 */
	private void bindTypeHeader(CourseTypeHeaderHolder viewHolder, int position) {
		// The type is kept in a final local so the "more" click listener below can send it.
		final String type = mList.get(position-headerOffset).getCourseType();
		// The four known type codes each map to their own title string and marker color, and any
		// other code is shown as raw text with the time color.
		if ("NEW".equals(type)) {
			viewHolder.typeName.setText(mActivity.getString(R.string.course_new));
			viewHolder.colorView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_new));
		}else if ("RECOMMEND".equals(type)) {
			viewHolder.typeName.setText(mActivity.getString(R.string.course_recommend));
			viewHolder.colorView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_recommend));
		}else if ("LIVE".equals(type)) {
			viewHolder.typeName.setText(mActivity.getString(R.string.course_living));
			viewHolder.colorView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_living));
		}else if ("APPOINTMENT".equals(type)) {
			viewHolder.typeName.setText(mActivity.getString(R.string.course_order));
			viewHolder.colorView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_order));
		}else {
			viewHolder.typeName.setText(type);
			viewHolder.colorView.setBackgroundColor(mActivity.getResources().getColor(R.color.view_color_time));
		}
		
		// The raw type code, not the displayed title, is posted so the receiver can open the
		// courses of that category.
		viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查看更多某个分类，进入分类课程查看页面
				EventBus.getDefault().post(new TypeStringHolder(type));
			}
		});
	}

		
	/**
	 * 直播课程标题
	 *
	 */
	private class CourseTypeHeaderHolder extends RecyclerView.ViewHolder {
		private TextView typeName;//标题
		private View colorView;//小图标
		private TextView moreButton;//更多
		public CourseTypeHeaderHolder(View itemView) {
			super(itemView);
			// The title, "more" button and color marker are looked up once when the holder is
			// created and reused on every bind.
			typeName = (TextView) itemView.findViewById(R.id.tv_typename);
			moreButton = (TextView) itemView.findViewById(R.id.tv_more);
			colorView = itemView.findViewById(R.id.view_smallrect);
		}
	}	
	
	/**
	 * 课程分类
	 *
	 */
	private class PagerHolder extends RecyclerView.ViewHolder {
		private ViewPager viewPager;// 课程类型
		private LinearLayout dotContainer;// ViewPager指示器容器
		/**
		 * The outer layout of the row, which bindPager hides when courseTypes is empty.
		 */
		private LinearLayout rootLayout;

		public PagerHolder(View itemView) {
			super(itemView);
			viewPager = (ViewPager) itemView.findViewById(R.id.vp);
			dotContainer = (LinearLayout) itemView.findViewById(R.id.ll_dot);
			rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_livelist_type2_root);
		}
	}
	
	/**
	 * 轮播图
	 *
	 */
	private class BannerHolder extends RecyclerView.ViewHolder {

		private Banner banner;
		/**
		 * bindBanner shows exactly one of banner and topImage, depending on whether any banner
		 * URLs were supplied.
		 */
		private ImageView topImage;
		public BannerHolder(View itemView) {
			super(itemView);
			banner = (Banner) itemView.findViewById(R.id.banner);
			topImage = (ImageView) itemView.findViewById(R.id.item_manager_top_image);
		}
	}
}

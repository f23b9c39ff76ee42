/*
 * Shows a pull-to-refresh list of home training courses with a banner and navigation types, and
 * opens other screens when items, banners or events arrive. A full refresh runs three token-based
 * requests (navigation, advertisements, home training) as Observables zipped together; their
 * results are written into shared fields (courseTypes, bannerImageUrls, bannerDescriptions,
 * courses) and the combined code is handled on the main thread, where handler message 4097 pushes
 * those fields into the adapter. Pull-up paging fetches one type at a time and appends through
 * message 4098. initData creates the adapter and pop window that the listeners from initView and
 * the request callbacks use.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.event.NamedPosition;
import com.dallalix.teldatro.event.TypeStringHolder;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.Advertisements;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.CourseType;
import com.dallalix.teldatro.model.HomeTrain;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.adapters.AllLiveAdapter;
import com.dallalix.teldatro.tencentlive.animation.ContentUriResolver;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleDetailActivity;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.SearchCoursePopWindow;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends BaseFragment2 implements PositionClickListener,OnBannerListener
{
	
	private final String logTag = "liveListFragment";

	@Bind(R.id.liveliset_serach_live)
	View mPopView;
	@Bind(R.id.pulltorefresh_live)
	PullToRefreshRecycleView mPullToRefreshRecycleView;
	@Bind(R.id.fragment_livelist_title)
	LinearLayout mTitleLl;
	@Bind(R.id.fragment_livilist_title_backs)
	ImageButton mBackIv;
	@Bind(R.id.live_comment_list_stateview)
	StateView mListStateview;

	
	
	private View rootView;
	private SearchCoursePopWindow searchPopWindow;

	/**
	 * pageNumber is the next page loadMoreCourses asks for; it advances only when a page comes
	 * back non-empty and is reset to 1 after a full refresh whose zipped result is not 4101.
	 */
	private int pageNumber = 1;
	private int pageSize = 4;

	/**
	 * These two lists are filled from the same advertisements in the same order, so index i in
	 * each matches advertisements.get(i), which OnBannerClick looks up by banner position.
	 */
	private List<String> bannerImageUrls = new ArrayList<>();
	private List<String> bannerDescriptions = new ArrayList<>();
	public static final String TYPE_MORE_KEY = "typemore";
	public static final String TYPE_ID_KEY = "TYPE_ID";
	public static final String TYPE_NAME_KEY = "TYPE_NAME";
	public static final String LIVE_TYPE = "LIVE";
	public static final String APPOINTMENT_TYPE = "APPOINTMENT";
	public static final String NEW_TYPE = "NEW";
	public static final String RECOMMEND_TYPE = "RECOMMEND";
	private List<Advertisements> advertisements;
	/**
	 * courses is appended to by buildCourseList but replaced outright by loadMoreCourses, so after
	 * a page load it holds only that page; loadHomeTraining clears it on success before it is
	 * rebuilt.
	 */
	private List<CourseInfor> courses = new ArrayList<>();
	private List<CourseType> courseTypes = new ArrayList<>();
	private List<CourseType> keywordTypes = new ArrayList<>();
	private List<HomeTrain> homeTrains = new ArrayList<>();
	/**
	 * currentType is the type loadMoreCourses requests; buildCourseList sets it from HomeTrain
	 * types outside the four constants, and each page response overwrites it with the type it
	 * returns.
	 */
	private String currentType;
	RecyclerView recyclerView;
	private AllLiveAdapter adapter;


	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public LiveListFragment(){}

	@Override
	protected void onHandleMessage(Message msg) {

		// Codes are posted by the request callbacks: 4097 shows a full refresh, 4098 appends a
		// page, 4099 only ends the refresh indicator.
		switch (msg.what) {
		case 4097:
		{
			if (mListStateview != null) {
				mPullToRefreshRecycleView.onRefreshComplete();
				// The adapter instance created in initData is given the current field lists and
				// set on the RecyclerView again on every full refresh.
				adapter.setData(bannerImageUrls, bannerDescriptions, courses, courseTypes);
				recyclerView.setAdapter(adapter);
				mListStateview.showContent();
			}
		}
		break;

		case 4098:
		{
			// Here courses holds only the page just loaded, with its header item first; an empty
			// page calls setHasNoMoreData(true) instead of appending anything.
			if (courses != null && !courses.isEmpty()) {
				mListStateview.showContent();
				adapter.getList().addAll(courses);
				adapter.notifyDataSetChanged();
			} else {
				mPullToRefreshRecycleView.setHasNoMoreData(true);
			}
			mPullToRefreshRecycleView.onRefreshComplete();
		}
		break;

		case 4099:
			// isAdded keeps this from touching the view after the fragment has been detached from
			// its activity.
			if (isAdded()) {
				mPullToRefreshRecycleView.onRefreshComplete();
			}
			break;
			
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The inflated root is cached in rootView and handed back each time the view is created
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragement_alllive, container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy bound the time the @Subscribe methods
        // below receive events.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initView()
	{
		mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});

		mTitleLl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchPopWindow
                .show(mPopView);
				
				// The window is shown even with no logged-in user; the token is set only when
				// getCurrentUser returns someone.
				if (getCurrentUser() != null) {
					searchPopWindow
							.setToken(getCurrentUser().getToken());
				}
			}
		});
		
		mListStateview.setOnRetryClickListener(new StateView.OnRetryClickListener() {

			@Override
			public void onRetryClick() {
				// Retry and pull-down both rerun the full three-request refresh.
				refreshAll();
			}
		});
		
		mPullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				refreshAll();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadMoreCourses();
			}
		});
	}
	

	
	@Override
	protected void initData()
	{
		// The block runs only while active is true and sets it to false, so a later initData call
		// does not build a second adapter and pop window or start another refresh.
		if (active)
		{
			searchPopWindow = new SearchCoursePopWindow(getActivity(), SearchCoursePopWindow.LIVEHOME);
			active = false;
			// Mode BOTH allows pull-down and pull-up, which the listener from initView routes to
			// refreshAll and loadMoreCourses.
			mPullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
			recyclerView = mPullToRefreshRecycleView.getRefreshableView();
			LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(gridLayoutManager);
			recyclerView.setHasFixedSize(true);
			adapter = new AllLiveAdapter(getActivity(), this,this);
			// The loading state stays until a full refresh ends in showContent through message
			// 4097 or in showRetry.
			mListStateview.showLoadingWithMsg(R.string.dialog_load_message);
			refreshAll();
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onFragmentVisible() {

	}

	@Override
	protected void onFragmentInvisible() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType netType) {

	}

	@Override
	public void reload() {
		
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CourseChangedEvent event) {
		
	}

	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoreClick(TypeStringHolder event) {
		Bundle bundle= new Bundle();
		// The event's type string is forwarded to MoreLiveActivity under TYPE_MORE_KEY.
		bundle.putString(TYPE_MORE_KEY, event.getType());
		openActivityWithExtras(MoreLiveActivity.class, bundle);
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFunctionItemClick(NamedPosition event){
		int id = event.getPosition();
		String name = event.getName();
		Bundle bundle = new Bundle();
		// getPosition is sent as the type id under TYPE_ID_KEY, together with the name, to
		// CourselistActivity.
		bundle.putInt(TYPE_ID_KEY, id);
		bundle.putString(TYPE_NAME_KEY, name);
		openActivityWithExtras(CourselistActivity.class, bundle);
	}
	
	/**
	 * 刷新所有
	 */
	private void refreshAll(){
			// Each Observable wraps one request and emits a single Integer from its callback, 4097
			// on success or 4101 otherwise; none of them calls onComplete.
			Observable<Integer> observableAd = Observable.create(new ObservableOnSubscribe<Integer>() {
				@Override
				public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
					loadAdvertisements(e);
				}
			});
			Observable<Integer> observableFnction = Observable.create(new ObservableOnSubscribe<Integer>() {
				@Override
				public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
					loadNavigation(e);
				}
			});
			Observable<Integer> observableLive = Observable.create(new ObservableOnSubscribe<Integer>() {
				@Override
				public void subscribe(@NonNull ObservableEmitter<Integer> e) throws Exception {
					loadHomeTraining(e);
				}
			}).map(new Function() {
				@Override
				public Object apply(@NonNull Object o) throws Exception {
					return mapResult((Integer)o);
				}

				public Integer mapResult(@NonNull Integer integer) throws Exception {
					buildCourseList();
					return integer;
				}
			});

			// 三个请求都失败时显示重试，否则刷新界面
			Observable.zip(observableFnction,observableAd, observableLive, new Function3<Integer, Integer, Integer, Integer>() {
				@Override
				public Integer apply(@NonNull Integer functionResult, @NonNull Integer adResult, @NonNull Integer liveResult) throws Exception {
					if (functionResult == 4101
							&&liveResult == 4101
							&&adResult == 4101){
						return 4101;
					}
					return 4097;
				}
			}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
				@Override
				public void accept(@NonNull Object o) throws Exception {
					handleResult((Integer)o);
				}

				public void handleResult(@NonNull Integer integer) throws Exception {
					if (integer == 4101){
						if (mListStateview != null) {
							mListStateview.showRetry();
							mPullToRefreshRecycleView.onRefreshComplete();
						}
					}else {
						// Paging starts over from page 1 after each full refresh, and the view
						// update itself is posted to handler as 4097.
						pageNumber = 1;
						handler.sendEmptyMessage(4097);
					}
				}
			});
	}

	private void buildCourseList(){//按类型展开首页培训，每类前插入一个标题项
		// Each non-empty HomeTrain adds one header CourseInfor carrying its type, then its
		// training items, each tagged with that type as content type. Example: LIVE with 2 items
		// and NEW with 1 gives header LIVE, item, item, header NEW, item. Each HomeTrain needs a
		// non-null type and training list here.
		if (homeTrains.size() > 0){
			for (int i = 0 ; i<homeTrains.size();i++){
				HomeTrain homeTrain = homeTrains.get(i);
				if (homeTrain.getType().equals(LIVE_TYPE)){
					if (homeTrain.getTrainingList().size() >0){
						CourseInfor courseInfor = new CourseInfor();
						courseInfor.setCourseType(LIVE_TYPE);
						courses.add(courseInfor);
						if (homeTrain.getTrainingList()!=null){
							for (int j = 0;j<homeTrain.getTrainingList().size();j++){
								homeTrain.getTrainingList().get(j).setContentType(LIVE_TYPE);
							}
						}
						courses.addAll(homeTrain.getTrainingList());
					}
				}else if (homeTrain.getType().equals(NEW_TYPE)){
					if (homeTrain.getTrainingList().size() >0){
						CourseInfor courseInfor = new CourseInfor();
						courseInfor.setCourseType(NEW_TYPE);
						courses.add(courseInfor);
						if (homeTrain.getTrainingList()!=null){
							for (int j = 0;j<homeTrain.getTrainingList().size();j++){
								homeTrain.getTrainingList().get(j).setContentType(NEW_TYPE);
							}
						}
						courses.addAll(homeTrain.getTrainingList());
					}
				}else if (homeTrain.getType().equals(APPOINTMENT_TYPE)){
					if (homeTrain.getTrainingList().size() >0){
						CourseInfor courseInfor = new CourseInfor();
						courseInfor.setCourseType(APPOINTMENT_TYPE);
						courses.add(courseInfor);
						if (homeTrain.getTrainingList()!=null){
							for (int j = 0;j<homeTrain.getTrainingList().size();j++){
								homeTrain.getTrainingList().get(j).setContentType(APPOINTMENT_TYPE);
							}
						}
						courses.addAll(homeTrain.getTrainingList());
					}
				}else if (homeTrain.getType().equals(RECOMMEND_TYPE)){
					if (homeTrain.getTrainingList().size() >0){
						CourseInfor courseInfor = new CourseInfor();
						courseInfor.setCourseType(RECOMMEND_TYPE);
						courses.add(courseInfor);
						if (homeTrain.getTrainingList()!=null){
							for (int j = 0;j<homeTrain.getTrainingList().size();j++){
								homeTrain.getTrainingList().get(j).setContentType(RECOMMEND_TYPE);
							}
						}
						courses.addAll(homeTrain.getTrainingList());
					}
				}else {
					// For types other than the four constants, currentType is set before the size
					// check, so the last such HomeTrain, even an empty one, decides which type
					// paging uses.
					currentType = homeTrain.getType();
					if (homeTrain.getTrainingList().size() >0){
						CourseInfor courseInfor = new CourseInfor();
						courseInfor.setCourseType(currentType);
						courses.add(courseInfor);
						if (homeTrain.getTrainingList()!=null){
							for (int j = 0;j<homeTrain.getTrainingList().size();j++){
								homeTrain.getTrainingList().get(j).setContentType(currentType);
							}
						}
						courses.addAll(homeTrain.getTrainingList());
					}
				}
			}
		}
	}

	/**
	 * 功能：发送数据请求获取导航列表
	 */

	private void loadNavigation(final ObservableEmitter e) {
		RequestParams params = new RequestParams();

		// Without a logged-in user this source emits 4101 at once and sends no request, so zip
		// still receives a value from it.
		if (getCurrentUser() == null) {
			e.onNext(4101);
			return;
		}
		params.put("token", getCurrentUser().getToken());
		HttpClient.post(false, "getNavigation.action", params, new JsonResponseHandler() {

			@Override
			public void onSuccess(Object o) {
				handleResponse(((String) o));
			}

			public void handleResponse(String result) {

				// When the fragment is detached this returns without emitting, so zip never gets
				// this source's value and no result is delivered for the refresh.
				if (getActivity() == null) {
					return;
				}
				ApiResult<CourseType> responseData = ResponseParser.getInstance().parseCourseTypeList(getActivity(),result);
				switch (responseData.getStatusCode()) {
				case 24577:
					// keywordTypes is cleared and refilled on each success, so repeated refreshes
					// do not stack the extra all-courses entry, which always ends the list.
					courseTypes = responseData.getResponseEntity().getList();
					keywordTypes.clear();
					keywordTypes.addAll(courseTypes);

					CourseType courseTypeAll = new CourseType();
					courseTypeAll.setName(getActivity().getResources().getString(R.string.str_all_course));
					// 代表“所有课程“id
					courseTypeAll.setId(-1);
					keywordTypes.add(courseTypeAll);
					// searchPopWindow is created in initData before the first refreshAll, so it
					// exists when this runs.
					searchPopWindow.setKeywordList(keywordTypes);

					e.onNext(4097);
					break;
					
				default:
					e.onNext(4101);
					ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
					break;
				}
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				e.onNext(4101);
			}
		});
	}

	/**
	 * 功能：发送数据请求获取首页培训列表
	 */

	private void loadHomeTraining(final ObservableEmitter e) {
		RequestParams params = new RequestParams();

		if (getCurrentUser() == null) {
			e.onNext(4101);
			return;
		}
		params.put("token", getCurrentUser().getToken());
		HttpClient.post(false, "getHomeTraining.action", params, new JsonResponseHandler() {

			@Override
			public void onSuccess(Object o) {
				handleResponse(((String) o));
			}

			public void handleResponse(String result) {
				ApiResult<HomeTrain> responseData = ResponseParser.getInstance().parseHomeTrainList(getActivity(),result);
				switch (responseData.getStatusCode()) {
					case 24577:
						// homeTrains and courses are cleared only on success; the new list then
						// replaces homeTrains and the map step rebuilds courses from it.
						homeTrains.clear();
						courses.clear();
						homeTrains = responseData.getResponseEntity().getList();
						e.onNext(4097);
						break;

					default:
						e.onNext(4101);
						ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
						break;
				}
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				e.onNext(4101);
			}
		});
	}

	/**
	 * 功能：发送数据请求获取广告信息
	 */

	private void loadAdvertisements(final ObservableEmitter e) {
		RequestParams params = new RequestParams();
        if (getCurrentUser() == null) {
            e.onNext(4101);
            return;
        }
		params.put("token", getCurrentUser().getToken());
		params.put("type", 1);
		params.put("isNew", 1);
		HttpClient.post(false, "getAdvertisements.action", params, new JsonResponseHandler() {

			@Override
			public void onSuccess(Object o) {
				handleResponse(((String) o));
			}

			public void handleResponse(String result) {
				ApiResult<Advertisements> responseData = ResponseParser.getInstance().parseAdvertisementList(getActivity(),result);
				switch (responseData.getStatusCode()) {
				case 24577:
					List<Advertisements> newAdvertisements = responseData.getResponseEntity().getList();

					// Banner lists are replaced only when the response holds at least one
					// advertisement, so an empty result keeps the previous banners. advertisements
					// is replaced together with them, so it stays in step with the banners.
					if (!CollectionUtils.isEmpty(newAdvertisements)) {
						advertisements = newAdvertisements;
						bannerImageUrls.clear();
						bannerDescriptions.clear();
						for (Advertisements advertisement : advertisements) {
							bannerImageUrls.add(advertisement.getShowUrl());
							bannerDescriptions.add(advertisement.getDescription());
						}
					}
					
					// Success is reported even when the advertisement list is empty.
					e.onNext(4097);
					break;
				default:
					e.onNext(4101);
					ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
					break;
				}
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				e.onNext(4101);
			}
		});
	}

	/**
	 * 功能：上拉加载更多
	 */

	private void loadMoreCourses() {
		RequestParams params = new RequestParams();
		// Without a user this only ends the refresh indicator and sends no request.
		if (getCurrentUser() == null) {
			handler.sendEmptyMessage(4099);
			return;
		}
		params.put("token", getCurrentUser().getToken());
		// Asks for pageSize items of currentType at pageNumber.
		params.put("page.pageSize", pageSize);
        params.put("page.pageNumber", pageNumber);
		params.put("type",currentType);

		HttpClient.post(false, "getTrainingByTypeAndPage.action", params, new JsonResponseHandler() {

			@Override
			public void onSuccess(Object o) {
				handleResponse(((String) o));
			}

			public void handleResponse(String result) {
				ApiResult<CourseInfor> responseData = ResponseParser.getInstance().parseCourseByType(getActivity(),result);
				switch (responseData.getStatusCode()) {
					case 24577:
						// Example: at pageNumber 1 a reply of 4 items gives courses as a header
						// plus those 4 items, and pageNumber becomes 2; an empty reply leaves
						// pageNumber unchanged and adds no header.
						courses = responseData.getResponseEntity().getList();
						currentType = responseData.getResponseEntity().getType();
						if (courses.size() != 0) {
							pageNumber++;
							CourseInfor courseInfor = new CourseInfor();
							courseInfor.setCourseType(currentType);
							courses.add(0, courseInfor);
						}

						// 4098 is sent for empty pages too, so the handler can mark that no more
						// data exists.
						handler.sendEmptyMessage(4098);
						break;

					default:
						ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
						handler.sendEmptyMessage(4099);
						break;
				}
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				// The failure path sets the retry state directly, then ends the refresh indicator
				// through handler.
				mListStateview.showRetry();
				handler.sendEmptyMessage(4099);
			}
		});
	}



	//在上面的全部课程中,点击广告部分进入广告明细
	@Override
	public void OnBannerClick(int position) {
		try {
			// linkUrl must have exactly two comma-separated parts, a type and a value: type "1"
			// opens WorkCircleDetailActivity with the value as HANDOVER_BOOK_ID, type "3" opens
			// UpLoadWebActivity with it as WEBVIEW_URL, and anything else does nothing. If
			// advertisements is still null or position is out of range, the exception is caught
			// and its text shown in a toast.
			String linkUrl = advertisements.get(position).getLinkUrl();
			if (linkUrl != null) {
				String[] strArr = linkUrl.split(",");
				if (strArr.length == 2) {
					String type = strArr[0];
					if ("1".equals(type)) {
						if (strArr[1] != null) {
							Intent intent = new Intent(activity, WorkCircleDetailActivity.class);
							intent.putExtra("HANDOVER_BOOK_ID", strArr[1]);
							startActivity(intent);
						}
					} else if ("3".equals(type)) {
						if (strArr[1] != null) {
							Intent intent = new Intent(activity, UpLoadWebActivity.class);
							intent.putExtra("WEBVIEW_URL", strArr[1]);
							intent.putExtra("WEBVIEW_TYPE", -1);
							startActivity(intent);
						}
					}
				}
			}

		} catch (Exception e) {
			Toast.makeText(activity, "e:" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void onItemClick(int position) {
		// position indexes the adapter's own list, which also holds the header items added by
		// buildCourseList and loadMoreCourses.
		CourseInfor mCurentCourse = adapter.getList().get(position);
		Intent intent = new Intent(activity, CourseInfoChangeActivity.class);
		intent.putExtra("id_status", 0);
		// LiveSession is first reloaded from preferences, then given idStatus 0, creatingRoom
		// false and the course id as room number; the course is also stored in ContentUriResolver
		// before CourseInfoChangeActivity starts.
		LiveSession.getInstance().loadFromPreferences(activity.getApplicationContext());
		LiveSession.getInstance().setIdStatus(0);
		LiveSession.getInstance().setCreatingRoom(false);
		LiveSession.getInstance().setRoomNum(mCurentCourse.getId());
		ContentUriResolver.setCurrentCourse(mCurentCourse);
		startActivity(intent);
	}
}

/*
 * Shows a swipeable, zoomable gallery of ShakeCheckEntity pictures passed in through the launching
 * Intent. For the picture on screen, the user can save, share, delete, send it to a problem, add
 * it to an album or open the device list. currentPosition is the shared index into pictureList
 * that every action handler uses, and the pager listener keeps it in step with the visible page.
 * fromSource, read from the FROM extra, decides in initData which controls appear and what
 * sourceType is sent with shares. Downloads from the picture-centre bar run through
 * PictureSharePresenter, which reports back through onShareFailed and the dialog's onDismiss;
 * picturesById and downloadCount carry state between those calls.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.event.VoidEntity;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.module.picturecenter.listener.PictureActionListener;
import com.dallalix.teldatro.module.picturecenter.model.SendToPromblemInfoModel;
import com.dallalix.teldatro.module.picturecenter.presenter.PictureSharePresenter;
import com.dallalix.teldatro.module.picturecenter.view.PictureCenterView;
import com.dallalix.teldatro.module.picturecenter.widget.PiccenterDownloadDialog;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.HackyViewPager;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.photoview.PhotoView;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.widgets.ActionSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PicModifyPagerActivity extends BaseMvpActivity implements DialogInterface.OnDismissListener, PictureCenterView,PictureActionListener {

	public static final String TAG = PicModifyPagerActivity.class.getSimpleName();

	/**
	 * Values accepted in the FROM extra; initData switches on them to choose the visible controls
	 * and sourceType.
	 */
	public static final String FROM_RANDOM_CHECK = "INTENT_FROM_RANDOM_CHECK";
	public static final String FROM_SNAPSHOT = "INTENT_FROM_SNAPSHOT";
	public static final String FROM_PICTURE_CENTER = "INTENT_FROM_PICTURE_CENTER";
	public static final String FROM_PROBLEM_OPERATE = "INTENT_FROM_PROBLEAM_OPERATE";
	/** 进入图片编辑的来源 */
	public static final String FROM = "INTENT_FROM";
	public static final String IMAGE_TAG = "INTENT_IMAGE_TAG";
	public static final String IMAGE_POS = "INTENT_IMAGE_POS";

	@SuppressWarnings("rawtypes")
	private MaterialLoadingDialog loadingDialog;
	private PiccenterDownloadDialog downloadDialog;
	/**
	 * Holds only the picture being downloaded from the picture-centre bar; it is rebuilt on each
	 * download click and later passed to cachePictures.
	 */
	private Map<String, Pictures> picturesById;

	@ViewInject(R.id.pic_modify_pager)
	private HackyViewPager pagerView;
	@ViewInject(R.id.pic_modify_download)
	private ImageButton downloadButton;
	@ViewInject(R.id.pic_modify_share)
	private ImageButton shareButton;
	@ViewInject(R.id.pic_modify_delete)
	private ImageButton deleteButton;
	@ViewInject(R.id.pic_modify_play)
	private ImageButton playButton;
	@ViewInject(R.id.pic_modify_bottom_controller)
	private RelativeLayout bottomController;
	@ViewInject(R.id.pic_center_il_bottom)
	private LinearLayout bottomLayout;
	@ViewInject(R.id.pic_modify_title)
	private TextView titleView;
	@ViewInject(R.id.sharealbum_iv_share)
	private ImageView shareImage;
	@ViewInject(R.id.sharealbum_iv_download)
	private ImageView downloadImage;
	@ViewInject(R.id.sharealbum_tv_add)
	private TextView addTextView;

	/**
	 * Index into pictureList of the page on screen. It starts from the IMAGE_POS extra and then
	 * follows onPageSelected; every action indexes pictureList with it.
	 */
	private int currentPosition = 0;
	private String day;
	/*
	 * sourceType：2随机，3抓拍
	 */
	private int sourceType = 3;
	/**
	 * Overwritten from the FROM extra in onCreate whenever extras exist.
	 */
	private String fromSource = FROM_RANDOM_CHECK;
	/**
	 * Replaced by the IMAGE_TAG serializable extra; the adapter's page count and every action read
	 * this list.
	 */
	private List<ShakeCheckEntity> pictureList = new ArrayList<ShakeCheckEntity>();
	/**
	 * Page whose original image was just requested, or -1 for none; getItemPosition uses it to
	 * make the pager rebuild only that page.
	 */
	private int lastOriginalPosition = -1;
	/**
	 * From the "album_id" extra (0 when absent, as Bundle.getInt defaults); it is passed to
	 * openAlbumManage and checked in initData.
	 */
	private int albumId=0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pic_modify_pager;
	}

	@Override
	public MvpPresenter createPresenter() {
		// Click handlers cast getPresenter() to PictureSharePresenter, so the presenter created
		// here must be of that type.
		return newPresenter();
	}

	public PictureSharePresenter newPresenter() {
		return new PictureSharePresenter();
	}

	public boolean useEventBus() {
		return true;
	}

	@Override
	public boolean showBackNavigation() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so the fields already hold the Intent values
		// while the superclass's onCreate runs. A missing IMAGE_POS yields position 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			day = extras.getString("DAY");
			currentPosition = extras.getInt(IMAGE_POS);
			fromSource = extras.getString(FROM);
			pictureList = (List<ShakeCheckEntity>) extras.getSerializable(IMAGE_TAG);
			albumId=extras.getInt("album_id");
		}
		super.onCreate(savedInstanceState);

		// Cancelling the "being deleted" dialog finishes the whole screen. If building the dialog
		// throws, the error is only printed and loadingDialog may stay null, so later code checks
		// it before use.
		try {
			if (loadingDialog == null) {
				loadingDialog = new MaterialLoadingDialog(this);
			}

			loadingDialog.setMessage(getString(R.string.being_deleted)).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseArguments(Bundle bundle) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Delete asks for confirmation in an action sheet; only its first extra button (index 0)
		// starts deletePicture.
		if (v == deleteButton) {
			ActionSheet.create(this, getSupportFragmentManager()).setCancelButtonTitle(getString(R.string.cancel))
					.setOtherButtonTitles(new String[]{getString(R.string.confirm_delete_pic)}).setCancelable(true).setActionSheetListener(new ActionSheet.ActionSheetListener() {
				@Override
				public void onOtherButtonClick(com.teldatro.framework.widgets.ActionSheet actionSheet, int position) {
					switch (position) {
						case 0: {
							deletePicture();
						}
						break;
					}
				}

				@Override
				public void onDismiss(com.teldatro.framework.widgets.ActionSheet actionSheet, boolean isCancel) {

				}
			}).show();
		} else if(v == shareImage) {
			// Share builds a one-entry map keyed by the id as a string, with the same URL as
			// thumbnail and photo. It hands the map to the presenter along with the position and
			// sourceType.
			SendToPromblemInfoModel getResult = new SendToPromblemInfoModel();
			getResult.setUrl(pictureList.get(currentPosition).getUrl());
			getResult.setId(pictureList.get(currentPosition).getId());
			getResult.setPosition(currentPosition);
			getResult.setSourceType(sourceType);
			Pictures pictures=new Pictures();
			pictures.setId(String.valueOf(pictureList.get(currentPosition).getId()));
			pictures.setThumbnailUrl(pictureList.get(currentPosition).getUrl());
			pictures.setPhotoUrl(pictureList.get(currentPosition).getUrl());
			Map<String,Pictures>shareMap=new HashMap<String,Pictures>();
			shareMap.put(String.valueOf(pictureList.get(currentPosition).getId()), pictures);

			((PictureSharePresenter)getPresenter()).shareToWorkCircle(this,true, getResult,shareMap, 0);
		}else if(v==downloadImage){
			// Download replaces picturesById with the current picture only. The dialog starts at
			// "0 of 1" and 0 percent, and its dismiss listener is set before the presenter starts,
			// so onDismiss can clean up.
			Pictures pictures=new Pictures();
			pictures.setId(String.valueOf(pictureList.get(currentPosition).getId()));
			pictures.setThumbnailUrl(pictureList.get(currentPosition).getUrl());
			pictures.setPhotoUrl(pictureList.get(currentPosition).getUrl());
			picturesById = new HashMap<String, Pictures>();
			picturesById.put(String.valueOf(pictureList.get(currentPosition).getId()), pictures);

			downloadDialog = new PiccenterDownloadDialog(this);
			downloadDialog.show();
			downloadDialog.setOnDismissListener(this);
			downloadDialog.updateProgress(getString(R.string.pic_center_download_content, 0, 1), 0);
			((PictureSharePresenter)getPresenter()).downloadPictures(picturesById, this);
		}else if (v==addTextView){
			// Add-to-album sends the current id mapped to an empty Pictures object, plus albumId,
			// to the presenter.
			Map<String ,Pictures> idMap=new HashMap<String,Pictures>();
			Pictures pictures =new Pictures();
			idMap.put(String.valueOf(pictureList.get(currentPosition).getId()),pictures);
			((PictureSharePresenter)getPresenter()).openAlbumManage(idMap,this,albumId);
		}

	}

	@Override
	protected void onViewClick(View v) {
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void hideBottomBar() {
		// Hides the toolbar and both bars, then gives the pager plain match-parent params with no
		// rule or margin, so it fills the screen.
		toolbar.setVisibility(View.GONE);
		if (fromSource == FROM_PICTURE_CENTER) {
			bottomLayout.setVisibility(View.GONE);
		}
		bottomController.setVisibility(View.GONE);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		pagerView.setLayoutParams(lps);

	}

	private void showBottomBar() {
		// Only the bar that matches the source comes back: bottomLayout for the picture centre,
		// bottomController otherwise. The pager is then aligned to the top with a header-sized
		// margin, so the toolbar doesn't cover it.
		if (fromSource == FROM_PICTURE_CENTER) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomController.setVisibility(View.VISIBLE);
		}
		toolbar.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lps.topMargin = getResources().getDimensionPixelSize(R.dimen.common_margin_header);
		pagerView.setLayoutParams(lps);
	}

	@Override
	protected void onHandleMessage(Message message) {
	}

	@Override
	public void initListeners() {

		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the current picture as a new png under the camera directory. Nothing
				// happens when the URL is empty or the loaded bitmap is null.
				String imageUrl = pictureList.get(currentPosition).getUrl();
				if (!TextUtils.isEmpty(imageUrl)) {
					ImageLoader.loadBitmap(PicModifyPagerActivity.this, imageUrl, new ImageLoader.BitmapCallback() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							if (bitmap != null) {
								String fileName = BitmapSaver.createFileName("png");
								BitmapSaver.saveBitmap(PicModifyPagerActivity.this, fileName, Constants.StoragePaths.CAMERA_DIR, bitmap);
								com.teldatro.framework.util.ToastUtils.show(PicModifyPagerActivity.this, getString(R.string.picture_saved_to_album));
							}
						}
					});
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSheet.create(PicModifyPagerActivity.this, getSupportFragmentManager()).setCancelButtonTitle(getString(R.string.cancel))
						.setOtherButtonTitles(new String[]{getString(R.string.send_to_problem)}).setCancelable(true).setActionSheetListener(new ActionSheet.ActionSheetListener() {
					@Override
					public void onOtherButtonClick(com.teldatro.framework.widgets.ActionSheet actionSheet, int position) {
						switch (position) {
							case 0: {
								// Passes the current URL, id, position and sourceType to
								// ProblemEditActivity under fixed extra keys.
								Bundle extras = new Bundle();
								extras.putString("INTENT_IMAGE_URL", pictureList.get(currentPosition).getUrl());
								extras.putInt("INTENT_IMAGE_ID", pictureList.get(currentPosition).getId());
								extras.putInt("INTENT_IMAGE_POS", currentPosition);
								extras.putInt("INTENT_SOURCE_TYPE", sourceType);
								openActivityWithExtras(ProblemEditActivity.class, extras);
							}
							break;
						}
					}

					@Override
					public void onDismiss(com.teldatro.framework.widgets.ActionSheet actionSheet, boolean isCancel) {

					}
				}).show();

			}
		});

		// 注册监听事件
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls the private overload below, which collects the devices and shop data for
				// this index.
				openDeviceList(currentPosition);
			}
		});

		deleteButton.setOnClickListener(this);

		pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps the title as "n/total". Java adds left to right, so for the third page of
				// 10 it computes 2 + 1 = 3 before appending "/" and 10, giving "3/10".
				currentPosition = position;
				setTitle(currentPosition + 1 + "/" + pictureList.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		shareImage.setOnClickListener(this);
		downloadImage.setOnClickListener(this);
		addTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A new adapter is built on each call, so when onEventMainThread calls initData again,
		// every page is rebuilt from pictureList. setCurrentItem without smooth scrolling jumps
		// straight to currentPosition.
		pagerView.setAdapter(new PhotoPagerAdapter());
		pagerView.setCurrentItem(currentPosition, false);

		// All sources set the same title. Only FROM_RANDOM_CHECK shows play and uses sourceType 2.
		// The picture centre swaps bottomController for bottomLayout and hides the add text for
		// album ids 192 and 190. Problem-operate also hides share.
		switch (fromSource) {
			case FROM_RANDOM_CHECK:
				setTitle(currentPosition + 1 + "/" + pictureList.size());
				sourceType = 2;
				playButton.setVisibility(View.VISIBLE);
				break;
			case FROM_SNAPSHOT:
				setTitle(currentPosition + 1 + "/" + pictureList.size());
				sourceType = 3;
				playButton.setVisibility(View.GONE);
				break;
			case FROM_PICTURE_CENTER:
				setTitle(currentPosition + 1 + "/" + pictureList.size());
				sourceType = 3;
				playButton.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.VISIBLE);
				if(192==albumId || 190==albumId){
					addTextView.setVisibility(View.INVISIBLE);
				}
				bottomController.setVisibility(View.GONE);
			break;
			case FROM_PROBLEM_OPERATE:
				setTitle(currentPosition + 1 + "/" + pictureList.size());
				sourceType = 3;
				playButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
			break;
		}
	}

	public void onReload() {
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType statusCode) {
	}

	@Override
	public void initView() {
	}

	public void onLoadFinish() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the start of this page under TAG to the analytics agent; onPause reports its
		// end.
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	}

	@SuppressWarnings("unused")
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImageOperation event) {
		if (event != null && event.getImagePath() != null && !TextUtils.isEmpty(event.getImagePath())) {
			pictureList.get(currentPosition).setUrl("file://" + event.getImagePath());
			initData();
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void openDeviceList(int currentPosition) {
		// Builds a device list parallel to pictureList, one entry per picture at the same index,
		// keeping null devices as they are. It passes this list to the inherited four-argument
		// openDeviceList together with the index and the current picture's shop name and id.
		List<Device> deviceList = new ArrayList<>();
		if (!CollectionUtils.isEmpty(pictureList)) {
			for (ShakeCheckEntity enity : pictureList) {
				Device dvc = enity.getDevice();
				deviceList.add(dvc);
			}
		}

		openDeviceList(deviceList, currentPosition, pictureList.get(currentPosition).getShopName(), pictureList.get(currentPosition).getShopId());
	}

	public void deletePicture() {
		// The loading dialog is shown only while the screen is not finishing. The request is still
		// sent either way.
		if (!isFinishing()) {
			if (loadingDialog != null) {
				loadingDialog.show();
			}
		}
		RequestParams params = new RequestParams(this);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("picIds", pictureList.get(currentPosition).getId());
		// The endpoint comes from the base URL with "/service/" swapped for "/ajax/", so a base
		// ending in /service/ gives one ending in /ajax/deletePictures.action.
		String deletePicUrl = ApiConfig.getInstance().getBaseUrl().replace("/service/", "/ajax/") + "deletePictures.action";
		HttpClient.post(deletePicUrl, params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler() {

			@Override
			public void onSuccess(Object o) {
				handleResult((String)o);
			}

			public void handleResult(String result) {
				// Success needs a JSON body whose "result" equals "ok", ignoring case. The toast,
				// the VoidEntity event on the bus and finish() all sit inside the loadingDialog
				// null check. Any other result, a JSON error or a network failure goes to
				// onDeleteFailed.
				try {
					String reult_ok = new JSONObject(result).optString("result");
					if ("ok".equalsIgnoreCase(reult_ok)) {
						if (!PicModifyPagerActivity.this.isFinishing()) {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								ToastUtils.showToast(PicModifyPagerActivity.this, getString(R.string.delete_success));
								EventBus.getDefault().post(new VoidEntity());
								finish();
							}
						}
					} else {
						onDeleteFailed();
					}
				} catch (Exception e) {
					e.printStackTrace();
					onDeleteFailed();
				}
			}

			@Override
			public void onStart() {
			}
			@Override
			public void onFailure(int failureCode, String msg) {
				onDeleteFailed();
			}
		});
	}

	/** A failed delete closes the dialog and says so, unless this screen is closing. */
	private void onDeleteFailed() {
		if (!PicModifyPagerActivity.this.isFinishing()) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				ToastUtils.showToast(PicModifyPagerActivity.this, getString(R.string.delete_failed));
			}
		}
	}

	/**
	 * PagerAdapter
	 */
	private class PhotoPagerAdapter extends PagerAdapter {

		LayoutInflater inflater = null;

		/**
		 * Each page is its own key object, so isViewFromObject compares by identity. Each page's
		 * tag stores its position for getItemPosition.
		 */
		public PhotoPagerAdapter() {
			inflater = LayoutInflater.from(PicModifyPagerActivity.this);
		}

		@Override
		public int getCount() {
			return pictureList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View convertView = inflater.inflate(R.layout.pager_item_gallery, null);

			PhotoView photoView = (PhotoView) convertView.findViewById(R.id.pager_item_gallery_image);
			final StateView progress = (StateView) convertView.findViewById(R.id.pager_item_gallery_progress);
			final Button mShoworiginalImg = (Button) convertView.findViewById(R.id.pic_modify_showoriginalimage);
			final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.common_loading_progress);
			// Zoom is limited to between 1x and 2.5x, and each page starts at 1x.
			photoView.setMinimumScale(1F);
			photoView.setMaximumScale(2.5F);
			photoView.setScale(1F);

			progressBar.setVisibility(View.VISIBLE);

			String imageUrl = pictureList.get(position).getUrl();
			// With a URL, the spinner shows until the load succeeds or fails. Without one, the
			// empty state replaces the photo and the spinner.
			if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
				progress.showContent();

				ImageLoader.loadImageWithCallback(PicModifyPagerActivity.this, imageUrl, photoView, new ImageLoader.ImageLoadCallback() {
					@Override
					public void onLoadStart() {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadSuccess(Bitmap bitmap) {
						progressBar.setVisibility(View.GONE);
						// After loading, the show-original button appears only when picUrl is
						// non-empty and picState is false. Once picState is true, it stays hidden.
						if (!TextUtils.isEmpty(pictureList.get(position).getPicUrl())) {
							if (!TextUtils.isEmpty(pictureList.get(position).getPicUrl()) && pictureList.get(position).isPicState()) {
								mShoworiginalImg.setVisibility(View.GONE);
							} else if (!TextUtils.isEmpty(pictureList.get(position).getPicUrl()) && !pictureList.get(position).isPicState()) {
								mShoworiginalImg.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void onLoadFailed() {
						progressBar.setVisibility(View.GONE);
					}
				});
			} else {
				progress.showEmpty();
				photoView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			}

			container.addView(convertView);
			convertView.setTag(position);

			// 查看原图
			mShoworiginalImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Records currentPosition, marks this entity as showing its original and swaps
					// its URL to picUrl. notifyDataSetChanged then asks getItemPosition, which
					// makes the recorded page be destroyed and reinflated so it loads picUrl.
					lastOriginalPosition = currentPosition;
					pictureList.get(position).setPicState(true);
					pictureList.get(position).setUrl(pictureList.get(position).getPicUrl());
					pagerView.getAdapter().notifyDataSetChanged();
				}
			});

			return convertView;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added, since the view is the key object.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// The tag is an Integer set in instantiateItem and unboxed here. Only the page whose
			// tag equals lastOriginalPosition is rebuilt; every other page keeps its view.
			View view = (View) object;
			return lastOriginalPosition == (int) view.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
		}
	}


	@Override
	public void onShareFailed(String path) {
		// Each call counts one finished file and passes its path to FileUtils.scanFile. Because a
		// download holds one picture, the first call reaches 1 and finishes the download: it
		// caches picturesById, shows 100 percent, closes the dialog and shows the album toast.
		downloadCount ++ ;
		FileUtils.scanFile(this, path);
		if (downloadCount == 1) {

			((PictureSharePresenter)getPresenter()).cachePictures(picturesById);

			// The count is reset before dismiss(), so the onDismiss callback this triggers finds 0
			// and does not cache again.
			downloadCount = 0;
			downloadDialog.updateProgress(getString(R.string.pic_center_download_finish), 100);
			downloadDialog.dismiss();
			com.teldatro.framework.util.ToastUtils.showLong(this, getString(R.string.pic_center_str_download_to_album_finish, Constants.StoragePaths.OVO_IMAGE_DIR));
		}
	}


	/**
	 * Number of files finished in the current download; it is reset to 0 when the download
	 * finishes or the dialog is dismissed.
	 */
	int downloadCount = 0;

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A nonzero count means files were saved but not yet cached, so dismissing the dialog
		// still caches picturesById and resets the count. After a normal finish, the count is
		// already 0 and nothing happens.
		if (downloadCount != 0) {
			((PictureSharePresenter)getPresenter()).cachePictures(picturesById);
			downloadCount = 0;
		}
	}

	@Override
	public void onDownloadFailed(String str) {
	}
	@Override
	public void onDownloadComplete() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}

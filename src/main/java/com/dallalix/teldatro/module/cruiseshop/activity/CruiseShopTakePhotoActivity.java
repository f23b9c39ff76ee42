/*
 * Lets the user sign for a shop by checking that they are near it, with a photo, before moving on
 * to the shop change screen. initData reads the shop from the intent and asks
 * CruiseLocationManager for a location. The location event sets the address text and signState by
 * comparing the distance to the shop against maxDistance. Picking or deleting a photo sets
 * hasPhoto and restyles the sign button. The sign tap decides by signState: it warns while loading
 * or after a failure, asks for confirmation when out of range, and requires a photo when in range.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.oblaria.gallery.model.GalleryImage;
import cn.oblaria.gallery.GalleryPicker;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.membership.activity.MemberShipImageViewActivity;
import com.dallalix.teldatro.module.cruiseshop.CruiseLocationManager;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.module.cruiseshop.event.CruiseLocationEvent;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 巡店代签到
 */
public class CruiseShopTakePhotoActivity extends ToolbarActivity {

	//记录门店 ID
	private String shopId;
	//记录门店信息
	private ShopListObj shop;
	
	//记录地球半径
	private static final Integer EARTH_RADIUS = 6371;
	//记录照片地址
	private String photoPath;
	
	//--------- VIEW -----------
	@Bind(R.id.cruise_take_photo_shop_name)
	AppCompatTextView mShopName;
	@Bind(R.id.cruise_take_photo_progress)
	ProgressBar progressBar;
	@Bind(R.id.cruise_take_photo_adress)
	TextView mAddress;
	@Bind(R.id.shop_choose_location_layout)
	RelativeLayout mLocationLayout;
	@Bind(R.id.cruise_shop_take_photo)
	AppCompatTextView mTakePhoto;
	@Bind(R.id.cruise_take_photo)
	ImageView mPhoto;
	@Bind(R.id.cruise_take_photo_delete)
	ImageView mDelete;
	@Bind(R.id.cruise_take_photo_sign)
	AppCompatTextView mSign;
	//记录 0 不在范围内 1最高在范围内 -1数据正在加载 -2数据加载失败
	private int signState = -1;
	//时候拍照
	private boolean hasPhoto = false;
	/**
	 * Sign radius in metres, the unit of AMapUtils.calculateLineDistance. initView replaces it
	 * with the configured value.
	 */
	private int maxDistance = 500;
	
	/*------------------- ACTIVITY ---------------------*/
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/******************************************************************************************************************************/
	@Override
	protected int getLayoutId() {
		return R.layout.activity_cruise_take_photo;
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		
	}
	
	@Override
	protected void initView() {

		// Overrides the 500 default with the configured sign scope.
		maxDistance = CruiseSignConfig.getSignScope2(getApplicationContext());

	}
	
	@Override
	protected void initData() {
		
		setTitle(R.string.cruise_shop_take_photo_sign);
		
		Intent intent = getIntent();
		shop = (ShopListObj) intent.getSerializableExtra("shop_list");
		// shopId is read separately from the shop object and passed on unchanged to the next
		// screen.
		shopId = intent.getStringExtra("INTENT_SHOP_ID");
		
		// A missing shop only shows a toast here; the sign tap checks again and refuses to
		// continue.
		if (shop == null) {
			
			ToastUtils.showToast(CruiseShopTakePhotoActivity.this, getString(R.string.shop_search_message_error));
		} else {
			
			mShopName.setText(shop.getName());
		}
		
		// The result arrives later as a CruiseLocationEvent of TYPE_CHECK_OUT; until then
		// signState stays -1.
		CruiseLocationManager.getInstance(this, this).requestLocation(this, CruiseLocationManager.TYPE_CHECK_OUT);
		mAddress.setText(R.string.shop_choose_location_loading);
		setSmartRefreshing(true);
	}
	
	@Override
	public void initListeners() {

	}
	
	
	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@OnClick({R.id.shop_choose_location_layout, R.id.cruise_shop_take_photo, R.id.cruise_take_photo, R.id.cruise_take_photo_delete, R.id.cruise_take_photo_sign})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.shop_choose_location_layout:
				
				// Retrying resets signState to -1, so a sign tap during the new lookup shows the
				// loading toast instead of acting on an old result.
				if (!ToastUtils.isFastDoubleClick(600L)) {
					
					mAddress.setTextColor(getResources().getColor(R.color.message_blue));
					mAddress.setText(R.string.shop_choose_location_loading);
					signState = -1;
					this.setSmartRefreshing(true);
					CruiseLocationManager.getInstance(this, this).requestLocation(this, CruiseLocationManager.TYPE_CHECK_OUT);
				}
				
				break;
			
			case R.id.cruise_shop_take_photo:
				GalleryHelper.openGallery(new GalleryPicker.ResultCallback() {
					@Override
					public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
						
						try {
							// Only the first picked image is used.
							if (!CollectionUtils.isEmpty(resultList)) {
								photoPath = resultList.get(0).getPath();
								
								mTakePhoto.setVisibility(View.GONE);
								mDelete.setVisibility(View.VISIBLE);
								mPhoto.setVisibility(View.VISIBLE);
								
								ImageLoader.loadBlurImage(CruiseShopTakePhotoActivity.this, photoPath, mPhoto);
								
								hasPhoto = true;
								
								// Once a location has been resolved (state 0 or 1), the button
								// takes the yellow style; while loading or after a failure it
								// keeps the down style.
								mSign.setBackgroundResource(signState == 1 || signState == 0 ?R.drawable.common_yellow_btn_selector:R.drawable.main_btn_round_down);
								
							}
						} catch (Exception e) {
							
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onHandlerFailure(int requestCode, String errorMsg) {
						
					}
				});
				
				break;
			
			case R.id.cruise_take_photo:
				
				// Shows the picked local path in the image viewer.
				Intent intent = new Intent(this, MemberShipImageViewActivity.class);
				intent.putExtra("IMAGE_URL", photoPath);
				startActivity(intent);
				
				break;
			
			case R.id.cruise_take_photo_delete:
				
				mTakePhoto.setVisibility(View.VISIBLE);
				mDelete.setVisibility(View.GONE);
				mPhoto.setVisibility(View.GONE);
				hasPhoto = false;
				photoPath = null;
				
				// Without a photo, the button returns to the down style whatever signState is.
				mSign.setBackgroundResource(R.drawable.main_btn_round_down);
				
				break;
			
			case R.id.cruise_take_photo_sign:
				if (!ToastUtils.isFastDoubleClick(600L)) {
					
					// A null shop blocks signing, and return leaves the method at once.
					if (shop == null) {
						
						ToastUtils.showToast(CruiseShopTakePhotoActivity.this, getString(R.string.shop_search_message_error));
						return ;
					}
					
					switch (signState){
						case -2:
							ToastUtils.showToast(CruiseShopTakePhotoActivity.this, getString(R.string.shop_choose_location_error));
							
							break;
							
						case -1:
							
							ToastUtils.showToast(CruiseShopTakePhotoActivity.this, getString(R.string.shop_choose_location_loading));
							break;
						
						// Out of range, or when the shop has no coordinates, the user may still
						// continue after confirming, and no photo is needed.
						case 0:
							new AlertDialog.Builder(CruiseShopTakePhotoActivity.this).setMessage(R.string.cruise_shop_sign_out_of_side)
									.setCancelable(true)
									.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									
									openCruiseShopChange();
								}
							}).show();
							
							break;
						
						case 1:
							// In range, a photo is required before moving on.
							if (hasPhoto) {
								openCruiseShopChange();
							} else {
								ToastUtils.showToast(this, getString(R.string.cruise_shop_must_has_photo));
							}
							
							break;
					}
				}
				
				break;
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(CruiseLocationEvent event) {
		if (event != null) {
			// Only check-out location events are handled here.
			if (event.getType() == CruiseLocationManager.TYPE_CHECK_OUT) {
				AMapLocation aMapLocation = event.getLocation();
				if (aMapLocation != null) {
					// AMap reports success with error code 0. Any other code, like a null
					// location, sets state -2 and shows the error text in red.
					if (aMapLocation.getErrorCode() == 0) {
						mAddress.setTextColor(getResources().getColor(R.color.message_blue));
						mAddress.setText(aMapLocation.getAddress());
						
						// 签到范围
						 updateSignState(aMapLocation.getLatitude(), aMapLocation.getLongitude(), shop);
						
					} else {
						signState = -2;
						mAddress.setTextColor(getResources().getColor(R.color.message_red));
						mAddress.setText(R.string.shop_choose_location_error);
					}
					
				} else {
					signState = -2;
					mAddress.setTextColor(getResources().getColor(R.color.message_red));
					mAddress.setText(R.string.shop_choose_location_error);
				}
				// In every outcome the progress indicator is reset and location updates stop until
				// the user taps the location row again.
				setSmartRefreshing(false);
				CruiseLocationManager.getInstance(this, this).stopLocation();
			}
		}
	}
	
	private void updateSignState(double currentLat, double currentLong, ShopListObj data) {
		// 签到范围
		if (data == null || TextUtils.isEmpty(data.getLatitude()) || TextUtils.isEmpty(data.getLongitude())) {
			signState = 0;
			mSign.setBackgroundResource(R.drawable.main_btn_round_down);
		} else {
			LatLng shopLatLng = new LatLng(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude()));
			LatLng currentLatLng = new LatLng(currentLat, currentLong);
			
			// With maxDistance 500, a distance of 620 gives state 0 and 480 gives 1. Exactly 500
			// counts as in range because the test is strictly greater.
			float distance = AMapUtils.calculateLineDistance(currentLatLng, shopLatLng);
			// 超出范围不可直接签到
			if (distance > maxDistance) {
				signState = 0;
			} else {
				signState = 1;
			}
			
			// In either range state the button takes the yellow style only once a photo exists,
			// matching the photo picker callback.
			mSign.setBackgroundResource(hasPhoto ? R.drawable.common_yellow_btn_selector : R.drawable.main_btn_round_down);
		}
	}
	
	
	/**
	 * true shows the circular progress drawable while locating; false switches back to the
	 * xcxd_update drawable.
	 */
	public void setSmartRefreshing(boolean flag) {
		if (flag) {
			progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbar_circle));
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_circle));
		} else {
			progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.xcxd_update));
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.xcxd_update));
		}
	}
	
	/**
	 * Opens CruiseShopChangeActivity and finishes this one. The address
	 * text is the resolved address, since signState is 0 or 1 only after a successful fix. The
	 * picture may be null when signing out of range.
	 */
	private void openCruiseShopChange() {
		
		Bundle bundle = new Bundle();
		bundle.putString("INTENT_SHOP_ID", shopId);
		bundle.putString("picture", photoPath);
		bundle.putString("tab_message", mAddress.getText().toString());
		
		if (shop != null) {
			// The shop is added to the bundle only when it is present.
			bundle.putSerializable("shop_list", shop);
		}
		
		openActivityWithExtrasAndFinish(CruiseShopChangeActivity.class, bundle);
	}
	
	/**--------------------------------------------- UTILS -----------------------------------------**/
	
	/**
	 * 计算地球上任意两点(经纬度)距离
	 *
	 * @param longt1
	 *            第一点经度
	 * @param lat1
	 *            第一点纬度
	 * @param longt2
	 *            第二点经度
	 * @param lat2
	 *            第二点纬度
	 **/
	public static double calculateDistance(double longt1, double lat1, double longt2, double lat2) {
		// Flat approximation of the distance. Each coordinate is converted to radians and each
		// difference is scaled by EARTH_RADIUS in kilometres. The east-west part is shrunk by the
		// cosine of the mean latitude, hypot combines the two parts, and the result is multiplied
		// by 1000 to give metres. Example: two equator points one degree of longitude apart give
		// 0.017453 × 6371 ≈ 111.19 km; cos 0 is 1, so the result is about 111195. Parameters take
		// longitude before latitude.
		double distance;
		/*
		 * 获得两点的直线距离 步骤： 1.获得纬度的差值 2.取平均值 3.根据平均值计算距离比例 4.分别计算经度纬度方向上距离 5.结合(3)(4) 6.用勾股弦定理获得两点直线距离
		 */
		double radLo1 = Math.PI * longt1 / 180;
		double radLo2 = Math.PI * longt2 / 180;
		double radLa1 = Math.PI * lat1 / 180;
		double radLa2 = Math.PI * lat2 / 180;
		// 根据经纬度获得的距离比例
		double realDx = (radLo2 - radLo1) * EARTH_RADIUS;
		// 根据经纬度获得的距离比例
		double realDy = (radLa2 - radLa1) * EARTH_RADIUS;
		// 根据平均值计算距离比例
		double RADIusDY = (radLa1 + radLa2) / 2;
		// 计算最终距离（分别计算经度纬度方向上距离，区别于实际直线距离）
		realDx *= Math.cos(RADIusDY);
		// 计算最终距离（分别计算经度纬度方向上距离，区别于实际直线距离）
		realDy *= 1;
		// 用勾股弦定理获得两点直线距离 单位千米
		distance = Math.hypot(realDx, realDy) * 1000;
		
		return distance;
	}
	
}

/*
 * Lets the user pick a shop location on a 2D map and then either return it to the caller or save
 * it to an existing shop. When a camera move ends, a nearby POI search goes through the presenter.
 * Its results arrive in showPoiItems, which fills the address list and preselects the first entry.
 * The flag loadOnCameraChange and the keyword shopAddress are shared state: moves made by the code
 * clear the flag so they keep the current list, while a drag or the locate button sets it again
 * and empties the keyword. Commit either returns the selected POI as intent extras or, when a
 * ShopStatus came in, saves it first and returns it in onSaveSuccess.
 */
package com.dallalix.teldatro.kotlin.activity.Storepositioning

import activity.ToolbarMvpActivity
import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageButton
import android.widget.ListView
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.MapView
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.dallalix.teldatro.R
import com.dallalix.teldatro.event.DummyEntity
import com.dallalix.teldatro.event.ReservedEntity
import com.dallalix.teldatro.model.ShopStatus
import com.dallalix.teldatro.ui.LoginActivity
import com.dallalix.teldatro.ui.activity.LocationSearchActivity
import com.dallalix.teldatro.ui.adapter.PoiAddressAdapter
import com.dallalix.teldatro.ui.base.BaseActivity
import com.dallalix.teldatro.widgets.SearchPopWindow
import com.dallalix.teldatro.widgets.StateView
import com.teldatro.framework.network.NetworkEvent
import com.teldatro.framework.util.CollectionUtils
import com.teldatro.framework.util.LogUtils
import mvp.MvpPresenter
import mvp.PoiSearchPresenter
import mvp.view.PoiSearchView
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.act
import org.jetbrains.anko.ctx
import org.jetbrains.anko.dimen
import org.jetbrains.anko.toast

/**
 * @desc   : 添加/修改店铺详细地址界面
 */
class ShopPositionActivity : ToolbarMvpActivity<PoiSearchView, MvpPresenter<PoiSearchView>>(), AMapLocationListener, AMap.OnCameraChangeListener, LocationSource, PoiSearchView {
    private val logTag = ShopPositionActivity::class.java.simpleName
    /**
     * 地图描点类
     * 持有图层，显示方式，事件
     */
    private var map: AMap? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    private var locationListener: LocationSource.OnLocationChangedListener? = null
    private var location: AMapLocation? = null
    private var selectedPoi: PoiItem? = null
    private var poiName: String? = null
    private var address: String? = null
    private var poiItems: List<PoiItem>? = null
    /**
     * 地图描点对象，用于中心获取经纬度
     */
    private var marker: Marker? = null
    private var searchPopWindow: SearchPopWindow? = null
    private var searchListener: LocationSearchActivity.LocationSelectListener? = null
    private val defaultZoom = 17f
    /**
     * Mutable search center that is reused across searches. Camera stops and successful location
     * fixes both overwrite its coordinates, and the same object is passed to searchPoi.
     */
    private val latLonPoint = LatLonPoint(0.0, 0.0)
    private var poiAdapter: PoiAddressAdapter? = null
    /**
     * onCreate fills this with getRealMetrics, so the sizes include the system bars. The marker's
     * fixed pixel position and its bounce range come from these sizes.
     */
    private val displayMetrics = DisplayMetrics()
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    var shopStatus: ShopStatus? = null
    /**
     * When true, the next camera stop starts a POI search. It is set false just before camera
     * moves made by the code, so their stop leaves the chosen list in place. It stays false until
     * a drag or the locate button sets it true again.
     */
    var loadOnCameraChange = true
    /**
     * Keyword for camera-stop searches. It starts as the shop's stored address and is emptied once
     * the user drags the map or asks for a new fix, so later searches are nearby-only.
     */
    var shopAddress = ""

    /**
     * Call sites cast getPresenter back to PoiSearchPresenter to reach searchPoi and saveShop.
     */
    override fun createPresenter(): MvpPresenter<PoiSearchView> {
        return PoiSearchPresenter(ctx)
    }


    /**
     * Only the end of a camera move matters, and onCameraChangeFinish handles it.
     */
    override fun onCameraChange(cameraPosition: CameraPosition?) {}


    override fun getLayoutId(): Int {
        return R.layout.activity_locsearch
    }

    override fun initListeners() {

    }

    override fun onHttpResult(type: NetworkEvent.NetworkErrorType?) {

    }

    override fun onClick(v: View?) {

    }

    override fun initView() {
        searchListener = object : LocationSearchActivity.LocationSelectListener {
            // A popup keyword search runs only after a successful fix has set location. It passes
            // a fresh (0.0, 0.0) point instead of latLonPoint.
            override fun onKeywordChanged(keyword: String) {
                if (location != null) {
                    val poiSearchPresenter = getPresenter() as PoiSearchPresenter?
                    poiSearchPresenter?.searchPoi(keyword, "", LatLonPoint(0.0, 0.0))
                }
            }

            // An empty result is ignored. If the first POI has no coordinates the camera stays
            // where it is, but the list is still replaced.
            override fun onLocationSelected(pois: List<PoiItem>) {
                if (!CollectionUtils.isEmpty(pois)) {
                    if (null != pois[0].latLonPoint) {
                        // Stops the camera stop caused by this jump from starting a new search
                        // that would overwrite the list just chosen.
                        loadOnCameraChange = false
                        map?.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                        LatLng(pois[0].latLonPoint.latitude, pois[0].latLonPoint.longitude),
                                        defaultZoom
                                ), 100, null
                        )
                    }
                    poiItems = pois
                    refreshPoiList()
                }
            }
        }

        // Tapping a row selects that POI without calling refreshPoiList, so the selection is not
        // reset to the first row. The zoom here is 18, one level closer than defaultZoom.
        findViewById<ListView>(R.id.lv_address).setOnItemClickListener { parent, view, position, id ->
            selectedPoi = poiItems?.get(position)
            if (null != selectedPoi?.latLonPoint?.latitude && null != selectedPoi?.latLonPoint?.longitude) {
                loadOnCameraChange = false
                map?.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(
                                LatLng(selectedPoi?.latLonPoint!!.latitude, selectedPoi?.latLonPoint!!.longitude),
                                18f.toFloat()
                        )
                )
            }
        }

        // The locate button turns camera searches back on with an empty keyword and asks for one
        // new fix. Until location permission has been granted, locationClient is null and the call
        // does nothing.
        findViewById<ImageButton>(R.id.activity_sign_loc).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadOnCameraChange = true
                shopAddress = ""
                locationClient?.startLocation()
            }

        })
    }

    override fun initData() {
        title = getString(R.string.title_setting)

        poiAdapter = PoiAddressAdapter(act)
        val lv_address = findViewById<View>(R.id.lv_address) as ListView
        lv_address.adapter = poiAdapter
        searchPopWindow = SearchPopWindow(this, false, searchListener)

        initMap()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = windowManager
        val display = window.defaultDisplay
        display.getRealMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels

        // This is read before super.onCreate, so shopStatus is already set for anything that runs
        // during that call.
        shopStatus = intent.getParcelableExtra("INTENT_TAG_OLD_CONTENT")
        super.onCreate(savedInstanceState)
        // Hyphens are dropped from the keyword, so a stored address "A-B" becomes "AB".
        shopAddress = shopStatus?.address ?: ""
        if (shopAddress.contains("-")) {
            shopAddress = shopAddress.replace("-", "")
        }
        val mapView = findViewById<View>(R.id.mapView) as MapView
        mapView.onCreate(savedInstanceState)
        // This uses whatever map initMap has set. If map is still null here, marker stays null and
        // onCameraChangeFinish never calls animateMarker.
        marker = map?.addMarker(
                MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .icon(
                                BitmapDescriptorFactory.fromBitmap(
                                        BitmapFactory.decodeResource(
                                                resources,
                                                R.drawable.sign_location
                                        )
                                )
                        )
        )
        // Pins the marker to a screen pixel, so it stays still while the map pans under it. For
        // example, a 1080x1920 screen with a 168 px header gives (540, 480 - 168 = 312).
        marker?.setPositionByPixels(screenWidth / 2, screenHeight / 4 - dimen(R.dimen.header_layout_height))

        if (!TextUtils.isEmpty(shopStatus?.latitude) && !TextUtils.isEmpty(shopStatus?.longitude)) {
            marker?.setPositionByPixels(screenWidth / 2, screenHeight / 4 - dimen(R.dimen.header_layout_height))

            map?.animateCamera(
                    CameraUpdateFactory.newLatLngZoom(LatLng(shopStatus!!.latitude.toDouble(), shopStatus!!.longitude.toDouble()), defaultZoom), 100, null
            )
        }
    }

    override fun onHandleMessage(msg: Message?) {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                searchPopWindow?.show(findViewById(R.id.sign_header_none))
                return true
            }
            // Commit needs a selected POI with coordinates; otherwise it only shows a toast and
            // stays on this screen.
            R.id.action_commit -> {
                if (null != selectedPoi?.latLonPoint) {
                    // When editing an existing shop, the POI is saved through the presenter first.
                    // Success arrives in onSaveSuccess and failure in showError, both of which
                    // dismiss the loading dialog.
                    if (shopStatus != null) {
                        showCancelableLoading(getString(R.string.dialog_wait_message))
                        val poiSearchPresenter = getPresenter() as PoiSearchPresenter?
                        poiSearchPresenter?.saveShop(currentUser.token, shopStatus!!.id, selectedPoi!!)
                        return true

                    }
                    val `in` = Intent()
                    val bundle = Bundle()
                    // Takes the first non-empty value of snippet, adName and cityName, or null if
                    // all are empty. For example, snippet "" and adName "Main St" give "Main St".
                    bundle.putString("result", if (selectedPoi?.snippet?.isNotEmpty() == true) selectedPoi?.snippet else if (selectedPoi?.adName?.isNotEmpty() == true) selectedPoi?.adName else if (selectedPoi?.cityName?.isNotEmpty() == true) selectedPoi?.cityName else null)
                    bundle.putString("location", selectedPoi?.adCode)
                    bundle.putString("latitude", selectedPoi?.latLonPoint?.latitude.toString())
                    bundle.putString("longitude", selectedPoi?.latLonPoint?.longitude.toString())
                    `in`.putExtras(bundle)
                    setResult(Activity.RESULT_OK, `in`)
                    finish()
                    return true
                } else {
                    toast(R.string.please_select_valid_address)
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The popup list is updated only while the popup is showing. The main list is always replaced,
     * and refreshPoiList selects its first item.
     */
    override fun showPoiItems(mPoiItems: List<PoiItem>) {
        if (searchPopWindow!!.isShowing()) {
            searchPopWindow?.setList(mPoiItems)
        }
        poiItems = mPoiItems
        selectedPoi = poiItems?.get(0)
        refreshPoiList()
    }

    override fun showSearchEmpty() {
        findViewById<StateView>(R.id.actity_sign_stateview).showEmptyWithMsg(getString(R.string.no_result))
    }

    override fun showError(failureMsg: String) {
        dismissLoadingDialogs()
        // An invalid token logs the user out, posts DummyEntity, opens login and closes this
        // screen. Any other failure shows the message and posts ReservedEntity.
        if (failureMsg == "INVALID_TOKEN") {
            baseApp.logout()
            EventBus.getDefault().post(DummyEntity())
            openActivity(LoginActivity::class.java)
            finish()
        } else {
            toast(failureMsg)
            EventBus.getDefault().post(ReservedEntity())
        }
    }

    /**
     * Clearing the listener makes onLocationChanged ignore late fixes. Destroying and nulling the
     * client means the next granted activate builds a new one.
     */
    override fun deactivate() {
        locationListener = null
        if (locationClient != null) {
            locationClient?.stopLocation()
            locationClient?.onDestroy()
        }
        locationClient = null

    }

    /**
     * The stored listener is the gate that onLocationChanged checks before it acts on a fix. The
     * location client is built only after permission is granted.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        locationListener = listener
        checkAndRequestPermissions(
                getString(R.string.request_access_location),
                object : BaseActivity.PermissionCallback {
                    override fun onDenied() {
                        toast(getString(R.string.you_prohibit_open_positioning))
                    }

                    override fun onGranted() {
                        // The null check builds the client only once per activate/deactivate
                        // cycle. Its options ask for one fix per startLocation, address fields
                        // filled, no cached fix and battery-saving mode.
                        if (locationClient == null) {
                            locationClient = AMapLocationClient(this@ShopPositionActivity.ctx)
                            locationOption = AMapLocationClientOption()
                            locationOption?.isNeedAddress = true
                            locationOption?.isOnceLocation = true
                            locationClient?.setLocationListener(this@ShopPositionActivity)
                            locationOption?.isLocationCacheEnable = false
                            locationOption?.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving)
                            locationClient?.setLocationOption(locationOption)
                            // a shop that already has coordinates is not located again
                            if (TextUtils.isEmpty(shopStatus?.latitude) || TextUtils.isEmpty(shopStatus?.longitude)) {
                                locationClient?.startLocation()
                            }
                        }
                    }

                },
                android.Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    override fun onCameraChangeFinish(mCameraPosition: CameraPosition?) {
        if (mCameraPosition != null) {
            // The camera target becomes the new search center even when no search runs, so a later
            // search starts from here.
            latLonPoint.latitude = mCameraPosition.target.latitude
            latLonPoint.longitude = mCameraPosition.target.longitude
            if (loadOnCameraChange) {
                findViewById<StateView>(R.id.actity_sign_stateview).showLoading()
                val poiSearchPresenter = getPresenter() as PoiSearchPresenter?
                poiSearchPresenter?.searchPoi(shopAddress, "", latLonPoint)
            }
            if (marker != null) {
                animateMarker()
            }
        }
    }

    /**
     * The null guard makes sure the map listeners and settings are applied only once.
     */
    private fun initMap() {
        if (map == null) {
            map = findViewById<MapView>(R.id.mapView).map
            map?.setOnCameraChangeListener(this)
            setupMap()
        }
    }

    /**
     * 对地图就行基本设置
     */
    private fun setupMap() {
        map?.let {
            it.invalidate()
            it.setLocationSource(this)
            it.uiSettings.isMyLocationButtonEnabled = false
            it.uiSettings.isZoomControlsEnabled = false
            // Because setLocationSource(this) was called above, turning on my-location makes the
            // map call activate, which starts the permission request.
            it.isMyLocationEnabled = true
            it.uiSettings.setLogoPosition(2)
            it.setOnMapTouchListener(object : AMap.OnMapTouchListener {
                override fun onTouch(motionEvent: MotionEvent) {
                    when (motionEvent.action) {
                        // A drag means the user is choosing freely, so the next camera stop
                        // searches around the new center with no keyword.
                        MotionEvent.ACTION_MOVE -> {
                            loadOnCameraChange = true
                            shopAddress = ""

                        }
                    }
                }

            })

        }
    }

    /**
     * Always selects and scrolls to the first item and resets the adapter's highlight to match.
     * poiItems must be non-empty here, because get(0) throws on an empty list.
     */
    fun refreshPoiList() {
        selectedPoi = poiItems?.get(0)
        poiAdapter?.selectedPosition = 0
        poiAdapter?.clearList()
        poiAdapter?.setList(poiItems)
        poiAdapter?.notifyDataSetChanged()
        findViewById<ListView>(R.id.lv_address).setSelection(0)
        findViewById<StateView>(
                R.id.actity_sign_stateview
        ).showContent()
    }


    /**
     * Acts only while activate's listener is set. An errorCode of 0 marks a successful fix; any
     * other code is only logged.
     */
    override fun onLocationChanged(mAmapLocation: AMapLocation?) {
        if (locationListener != null && mAmapLocation != null) {
            if (mAmapLocation.errorCode == 0) {
                latLonPoint.latitude = mAmapLocation.latitude
                latLonPoint.longitude = mAmapLocation.longitude
                LogUtils.d(logTag, mAmapLocation.toString())
                location = mAmapLocation
                // A fix creates a POI only when nothing is selected yet. An existing selection
                // keeps its coordinates but takes the fix's street, city and adCode.
                if (selectedPoi == null) {
                    selectedPoi = PoiItem(null, LatLonPoint(mAmapLocation.latitude, mAmapLocation.longitude), mAmapLocation.poiName, mAmapLocation.street)
                }
                selectedPoi?.adName = mAmapLocation.street
                selectedPoi?.cityName = mAmapLocation.city
                selectedPoi?.adCode = mAmapLocation.adCode
                // This camera move does not touch loadOnCameraChange, so its stop searches only if
                // the flag is already true.
                map?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location!!.latitude, location!!.longitude), defaultZoom))
                poiName = location?.poiName
                address = location?.province + location?.city + location?.district + location?.street + location?.streetNum
                latLonPoint.latitude = location!!.latitude
                latLonPoint.longitude = location!!.longitude
            } else {
                val errText = "location fail," + mAmapLocation.errorCode + ": " + mAmapLocation.errorInfo
                LogUtils.e(logTag, errText)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapView).onResume()
    }


    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapView).onPause()
    }


    /**
     * Tears down the map view, then the location client, before super.onDestroy.
     */
    override fun onDestroy() {
        findViewById<MapView>(R.id.mapView).onDestroy()
        deactivate()
        super.onDestroy()
    }

    private fun animateMarker() {
        // The marker starts 50 px above its rest position. With the example above it starts at y
        // 262 and bounces down to 312.
        val startPoint = screenHeight / 4 - dimen(R.dimen.header_layout_height) - 50


        val endPoint = screenHeight / 4 - dimen(R.dimen.header_layout_height)

        val anim = ValueAnimator.ofObject(IntEvaluator(), startPoint, endPoint)

        anim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val currentPoint = valueAnimator.animatedValue as Int
                marker?.setPositionByPixels(screenWidth / 2, currentPoint)
                map?.invalidate()
            }

        })

        // Each frame moves the marker and redraws the map. The bounce lasts 2 s and starts after a
        // 300 ms delay.
        anim.interpolator = BounceInterpolator()
        anim.duration = 2000
        anim.startDelay = 300
        anim.start()

    }

    /**
     * Builds the same extras as the direct commit path, but only after the save succeeds. It also
     * posts ReservedEntity and shows a success toast.
     */
    override fun onSaveSuccess() {
        dismissLoadingDialogs()
        EventBus.getDefault().post(ReservedEntity())
        toast(getString(R.string.modify_success))
        val `in` = Intent()
        val bundle = Bundle()
        bundle.putString("result", if (selectedPoi?.snippet?.isNotEmpty() == true) selectedPoi?.snippet else if (selectedPoi?.adName?.isNotEmpty() == true) selectedPoi?.adName else if (selectedPoi?.cityName?.isNotEmpty() == true) selectedPoi?.cityName else null)
        bundle.putString("location", selectedPoi?.adCode)
        bundle.putString("latitude", selectedPoi?.latLonPoint?.latitude.toString())
        bundle.putString("longitude", selectedPoi?.latLonPoint?.longitude.toString())
        `in`.putExtras(bundle)
        setResult(Activity.RESULT_OK, `in`)
        finish()

    }
}

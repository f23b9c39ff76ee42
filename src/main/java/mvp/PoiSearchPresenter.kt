/*
 * Runs a keyword POI search around a point and sends a chosen POI to the server as a shop's
 * location, reporting outcomes to the attached PoiSearchView. searchPoi builds a fresh query and
 * searcher and registers this presenter as listener, and onPoiSearched later shows the items or an
 * empty state. saveShop posts the shop details and maps the parsed reply to an error or success
 * callback. Every view call goes through getView, so results arriving after detachView are
 * dropped.
 */
package mvp

import android.content.Context
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.oblaria.okhttplib.okhttp.HttpClient
import com.oblaria.okhttplib.okhttp.RequestParams
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler
import com.dallalix.teldatro.gson.BaseOperateEntity
import com.dallalix.teldatro.parser.ApiResult
import com.dallalix.teldatro.parser.ResponseData
import com.dallalix.teldatro.parser.ResponseParser
import mvp.view.PoiSearchView

/**
 * Searches nearby POIs and saves the chosen one as the shop's location.
 */
class PoiSearchPresenter(ctx: Context) : MvpPresenter<PoiSearchView>(), PoiSearch.OnPoiSearchListener {


    private var context = ctx
    private var query: PoiSearch.Query? = null
    private var poiSearch: PoiSearch? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun getContext(): Context {
        return context
    }

    fun setQuery(query: PoiSearch.Query?) {
        this.query = query
    }

    fun getQuery(): PoiSearch.Query? {
        return query
    }

    fun setPoiSearch(poiSearch: PoiSearch?) {
        this.poiSearch = poiSearch
    }

    fun getPoiSearch(): PoiSearch? {
        return poiSearch
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, rCode: Int) {
    }

    /**
     * Any non-success code, null result or empty list ends in showSearchEmpty; only a success with
     * at least one POI shows items.
     */
    override fun onPoiSearched(result: PoiResult?, rCode: Int) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.pois.size > 0) {
                val poiItems = result.pois
                if (poiItems != null && poiItems.size > 0) {
                    getView()?.showPoiItems(poiItems)
                    return
                }
            }
        }
        getView()?.showSearchEmpty()
    }

    fun saveShop(token: String, shopId: Int, poiItem: PoiItem) {
        val params = RequestParams()
        params.put("token", token)
        params.put("id", shopId)
        // The address falls back from snippet to district name to city name; if all are null or
        // empty, an empty string is sent.
        var address: String = ""
        if (poiItem?.snippet?.isNotEmpty() == true) {
            address = poiItem?.snippet!!
        } else if (poiItem?.adName?.isNotEmpty() == true) {
            address = poiItem?.adName!!
        } else if (poiItem?.cityName?.isNotEmpty() == true) {
            address = poiItem?.cityName!!
        }
        params.put("address", address)
        params.put("location", poiItem?.adCode)
        // latLonPoint must be non-null, or this throws before any request is made.
        params.put("latitude", poiItem?.latLonPoint!!.latitude)
        params.put("longitude", poiItem?.latLonPoint!!.longitude)

        HttpClient.post("configShop.action", params, object : JsonResponseHandler<String>() {
            override fun onStart() {}

            override fun onSuccess(obj: String?) {
                handleResult(obj as String?)
            }

            override fun onFailure(failureCode: Int, msg: String?) {
                msg?.let {
                    getView()?.showError(it)
                }
            }

            fun handleResult(result: String?) {
                val responseData: ApiResult<BaseOperateEntity> = ResponseParser.getInstance().parseOperateResult(getContext(), result)
                // request failed
                if (responseData.getStatusCode() == 24578) {
                    val entity: ResponseData<BaseOperateEntity> = responseData.getResponseEntity()
                    if (entity.getFailureMsg().equals("INVALID_TOKEN")) {
                        getView()?.showError("INVALID_TOKEN")
                    } else {
                        getView()?.showError("NET_FAILE")
                    }
                // request succeeded
                } else if (responseData.getStatusCode() == 24577) {
                    getView()?.onSaveSuccess()
                }
            }

        })
    }

    fun searchPoi(keyWord: String?, city: String?, latLonPoint: LatLonPoint) {
        // Each call replaces the previous query and searcher; the empty type string leaves the
        // category open, and only the first page of 20 results is requested.
        query = PoiSearch.Query(keyWord, "", city)
        query?.setPageSize(20)
        query?.setPageNum(0)
        poiSearch = PoiSearch(context, query)
        poiSearch?.setOnPoiSearchListener(this)
        // The search bound is centred on the given point with the largest int radius, so distance
        // barely limits the results.
        poiSearch?.setBound(PoiSearch.SearchBound(latLonPoint, Integer.MAX_VALUE, true))
        poiSearch?.searchPOIAsyn()
    }


}

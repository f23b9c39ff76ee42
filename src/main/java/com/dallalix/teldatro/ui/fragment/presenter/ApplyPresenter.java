/*
 * Checks with the server whether a group application of a given type is accepted, and loads cached
 * application records to find each type's start value. checkGroupApply posts an HTTP request and
 * turns its lifecycle into showApplyState codes: 0 when it starts, 1 with the apply type on an
 * "ok" result, 2 otherwise. loadApplyRecords reads the newest cached response from the local
 * database on an IO thread, parses it, and hands a type-to-start map to the view on the main
 * thread. The presenter keeps no fields of its own; lifecycle stops and destroys both report an
 * apply error to the view.
 */
package com.dallalix.teldatro.ui.fragment.presenter;

import android.util.SparseArray;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.ApplyEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.fragment.contract.ApplyView;
import com.teldatro.dblib.DBApplication;
import com.teldatro.dblib.database.model.DataCache;
import com.teldatro.dblib.gen.DataCacheDao;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.greendao.Property;
import org.json.JSONObject;

public class ApplyPresenter extends BasePresenter<ApplyView>
{
    
    @Override
    public void initialize()
    {
    }
    
    /**
     * Runs the base stop first, then reports an apply error; any exception from getView() or the
     * view is printed and swallowed so the lifecycle call always returns.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        try
        {
            getView().showApplyError();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Same report as onStop, so a stop followed by a destroy sends showApplyError twice.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            getView().showApplyError();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void checkGroupApply(TaggedRequest request, final int applyType)
    {
        RequestParams params = new RequestParams(request);
        params.put("token", SessionManager.getCurrentUser().getToken());
        // applyType travels as its decimal string, e.g. 3 becomes "3".
        params.put("applyType", "" + applyType);
        
        HttpClient.post("groupIsApply.action", params, new com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler()
        {
            @Override
            public void onSuccess(Object response)
            {
                String result = (String)response;
                JSONObject jsonObject;
                boolean isOK = false;
                try
                {
                    jsonObject = new JSONObject(result);
                    String reult_ok = jsonObject.optString("result");
                    // Case-insensitive match: {"result":"OK"} gives state 1, while "fail", a
                    // missing key or unparseable JSON all leave isOK false and give state 2.
                    if("ok".equalsIgnoreCase(reult_ok))
                    {
                        isOK = true;
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                
                // A second try block so that a parse failure above still reaches the view as state
                // 2.
                try
                {
                    if(isOK)
                    {
                        // The data sent back is the caller's applyType boxed as an Integer, not
                        // anything taken from the response.
                        getView().showApplyState(1, applyType);
                    }
                    else
                    {
                        getView().showApplyState(2, null);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
    
            @Override
            public void onStart()
            {
                try
                {
                    getView().showApplyState(0, null);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(int failureCode, String msg)
            {
                try
                {
                    getView().showApplyState(2, null);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    
    public void loadApplyRecords()
    {
        DataCacheDao dataCacheDao = DBApplication.getInstance().getDaoSession().getDataCacheDao();
        Observable.just(dataCacheDao)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map(new Function< DataCacheDao, List< DataCache > >()
            {
                @Override
                public List< DataCache > apply(@NonNull DataCacheDao dataCacheDao) throws Exception
                {
                    // Rows named groupIsApplys.action sorted by id descending, so index 0 is the
                    // newest cached response.
                    return dataCacheDao.queryBuilder()
                        .where(DataCacheDao.Properties.name.eq("groupIsApplys.action"), new WhereCondition[] {})
                        .orderDesc(new Property[] {DataCacheDao.Properties.id})
                        .list();
                }
            })
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer< List< DataCache > >()
            {
                @Override
                public void accept(@NonNull List< DataCache > dataCaches) throws Exception
                {
                    // A null or empty cache produces no view call at all, so the screen gets
                    // neither state 1 nor state 2.
                    if(dataCaches != null && dataCaches.size() > 0)
                    {
                        DataCache entity = dataCaches.get(0);
                        String result = entity.getValue();
                        ApiResult< ApplyEntity > responseData = ResponseParser.parseApplyEntityList(BaseApplication.getAppContext(), result);
                        // Only status code 24577 is treated as success; any other code reports
                        // state 2 with null.
                        if(responseData.getStatusCode() == 24577)
                        {
                            SparseArray< Integer > applyStartTimes = new SparseArray<>();
                            for(ApplyEntity applyEntity:responseData.getResponseEntity().getList())
                            {
                                // Keyed by applyType; if two entries share a type the later one
                                // overwrites, e.g. (1,800) then (1,900) maps 1 to 900.
                                applyStartTimes.put(applyEntity.applyType, applyEntity.applyStart);
                            }
                            
                            getView().showApplyStartTimes(1, applyStartTimes);
                        }
                        else
                        {
                            getView().showApplyStartTimes(2, null);
                        }
                    }
                }
            });
    }
}

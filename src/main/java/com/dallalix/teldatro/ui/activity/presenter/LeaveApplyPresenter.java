/*
 * Builds leave-request JSON, posts it to a caller-chosen action, and loads the list of apply
 * users, reporting results to the view as numeric codes. postJson sends the session token with the
 * JSON string and reports 1 when the reply's result is ok and 2 otherwise. buildLeaveJson includes
 * only the optional fields that are not blank and always sets more. loadApplyUsers goes through
 * ApplyUsersApi with a loading-dialog callback and reports 0 at start, 1 with the entity, and 2 on
 * any error. postJson needs a logged-in user, since the token is read directly.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.h.apply.ApplyUsersApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.model.GetApplyUsersEntity;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.ApplicationContentView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StringUtils;

import org.json.JSONObject;

public class LeaveApplyPresenter extends BasePresenter<ApplicationContentView> {
	
	
	public LeaveApplyPresenter(){
		
	}
	
	@Override
	public void initialize() {
		
	}

	/**
	 * 配置数据
	 */
	public void postJson(TaggedRequest cycleContext, String json, String action) {
		RequestParams params = new RequestParams(cycleContext);
		params.put("token", SessionManager.getCurrentUser().getToken());
		
		params.put("json", json);
		
		// action is used as the endpoint path. onStart is empty, so unlike loadApplyUsers no code
		// 0 is sent to the view here.
		HttpClient.post(action, params, new JsonResponseHandler() {
			
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				boolean isOk = false;
				try {
					// Code 1 requires a JSON body whose result equals "ok" ignoring case; a parse
					// error or any other value sends code 2.
					JSONObject jsonObject = new JSONObject((String) object);
					
					String reult_ok = jsonObject.optString("result");
					if ("ok".equalsIgnoreCase(reult_ok)) {
						isOk = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (isOk) {
						getView().onCommitResult(1, null);
					} else {
						getView().onCommitResult(2, null);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A network failure gives the same code 2 as a rejected commit, and the error details
			// are dropped.
			@Override
			public void onFailure(int errorCode, String msg) {
				try {
					getView().onCommitResult(2, null);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/**
	 * Each optional field is added only when not blank, so the server sees it missing rather than
	 * empty, while more is always put. With org.json a null value removes the key, so a null more
	 * is left out too. Any exception is swallowed, and the fields added so far are returned.
	 */
	public String buildLeaveJson(String mleaveType, String starttime, String aftertime, String retroactiveTime,String more,String signAddressName,String longitude,String latitude ) {
		JSONObject jsonObject = new JSONObject();
		try {
			String leavetype = mleaveType;
			if(!StringUtils.isBlank(leavetype)){
				jsonObject.put("leavetype", leavetype);
			}
			if(!StringUtils.isBlank(retroactiveTime)){
				jsonObject.put("retroactiveTime", retroactiveTime);
			}
			if(!StringUtils.isBlank(starttime)){
				jsonObject.put("starttime", starttime);
			}
			if(!StringUtils.isBlank(aftertime)){
				jsonObject.put("aftertime", aftertime);
			}
			if(!StringUtils.isBlank(signAddressName)){
				jsonObject.put("signAddressName", signAddressName);
			}
			if(!StringUtils.isBlank(longitude)){
				jsonObject.put("longitude", longitude);
			}
			if(!StringUtils.isBlank(latitude)){
				jsonObject.put("latitude", latitude);
			}
			jsonObject.put("more", more);
		} catch (Exception e) {

		}
		return jsonObject.toString().trim();
	}

	/**
	 * Passes empty strings for leave type, retroactive time, address name and coordinates, so the
	 * result carries at most starttime, aftertime and more.
	 */
	public String buildBasicLeaveJson(String starttime, String aftertime, String more) {
		return buildLeaveJson("", starttime, aftertime,"", more,"","","");
	}
	
	/**
	 * The caller supplies every request parameter; no token is added here, unlike postJson.
	 */
	public void loadApplyUsers(final RequestParams params) {
		ApplyUsersApi.getInstance().getApplyUsers(params, new LoadingDialogCallback<GetApplyUsersEntity>() {
			
			@Override
			public void onStart() {
				super.onStart();
				try {
					getView().onApplyUsersResult(0,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onSuccess(GetApplyUsersEntity object) {
				// Success goes through onApplyUsersLoaded, which calls the base onSuccess before
				// reporting code 1 with the entity.
				onApplyUsersLoaded(object);
			}
			
			protected void onApplyUsersLoaded(GetApplyUsersEntity getApplyUsersEntity){
				super.onSuccess(getApplyUsersEntity);
				
				try {
					getView().onApplyUsersResult(1,getApplyUsersEntity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			protected void onSuccessError(String errorCode, String errorMsg) {
				super.onSuccessError(errorCode, errorMsg);
				
				try {
					getView().onApplyUsersResult(2,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				
				try {
					getView().onApplyUsersResult(2,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	
	
}

/*
 * Loads one approval request's details from the server and submits an action on it, passing each
 * outcome back to the attached view. Both methods build form parameters from the session token
 * plus the request id and type, post them through HttpClient, and react in a JsonResponseHandler.
 * Every view call sits in its own try/catch, so a missing view or a view error only prints a stack
 * trace and does not stop the callback. A user must be logged in before either method runs,
 * because getCurrentUser() is dereferenced directly for the token.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.UserApplyMoreEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseData;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.ApplyDetailView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StringUtils;

import org.json.JSONObject;

public class ApplyDetailPresenter extends BasePresenter<ApplyDetailView> {
	
	public ApplyDetailPresenter(){
		
	}

	@Override
	public void initialize() {	
	}

	/**
	 * 加载审批详情
	 */
	public void loadMoreApply(TaggedRequest cycleContext, String applyId, String applyType) {

		RequestParams params = new RequestParams(cycleContext);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("applyId", applyId);
		params.put("applyType", applyType);

		HttpClient.post("showMoreApply.action", params, new JsonResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				// The body arrives as a String and is parsed into an ApiResult; a null result
				// leaves requestStatus false and is reported as a failure.
				ApiResult<UserApplyMoreEntity> responseData = ResponseParser.getInstance().parseUserApplyMore(getContext(), (String) object);
				boolean requestStatus = false;
				if (null != responseData) {
					// requestStatus becomes true only for this exact status code with a non-null
					// ResponseData and a non-null entity; any other code or a missing level leads
					// to onApplyDetailFailed.
					if (responseData.getStatusCode() == 24577) {
						ResponseData<UserApplyMoreEntity> responseEntity = responseData.getResponseEntity();
						if (null != responseEntity) {
							if (null != responseEntity.getEntity()) {
								requestStatus = true;
							} else {
								requestStatus = false;
							}
						}

					} else {
						requestStatus = false;
					}

				}

				if (requestStatus) {
					try {
						// The checks above guarantee a non-null entity here; if the view throws
						// while handling it, the view is then told of a failure, so one load can
						// produce both calls.
						getView().onApplyDetailLoaded(responseData.getResponseEntity().getEntity());
					} catch (Exception e) {
						Logger.e("Apply Data parse Error！");
						try {
							getView().onApplyDetailFailed();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
					}

				} else {
					try {
						getView().onApplyDetailFailed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Transport failures ignore the code and message and give the view the same failure
			// signal as a bad response.
			@Override
			public void onFailure(int errorCode, String msg) {
				try {
					getView().onApplyDetailFailed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 处理审批
	 */
	public void submitApplyAction(TaggedRequest cycleContext, final String applyId, String applyType, final String urlAction, String more) {

		RequestParams params = new RequestParams(cycleContext);
		params.put("token", SessionManager.getCurrentUser().getToken());
		params.put("applyId", applyId);
		params.put("applyType", applyType);
		
		// Only the agree and refuse endpoints, matched ignoring case, carry a more field; any
		// other urlAction is posted with just token, id and type. A blank note is replaced by a
		// localized default, handover_pass for agree and btn_refuse for refuse; for example,
		// "AgreeApply.action" with a blank note sends the handover_pass text.
		if (urlAction.equalsIgnoreCase("agreeApply.action") || urlAction.equalsIgnoreCase("noAgreeApply.action")) {
			String append_more = "";
			if (urlAction.equalsIgnoreCase("agreeApply.action")) {
				if(StringUtils.isBlank(more)){
					append_more = BaseApplication.getAppContext().getString(R.string.handover_pass);
				}else{
					append_more = more;
				}
			} else {
				if(StringUtils.isBlank(more)){
					append_more = BaseApplication.getAppContext().getString(R.string.btn_refuse);
				}else{
					append_more = more;
				}
			}
			params.put("more", append_more);
		}

		// urlAction is used directly as the endpoint path and is handed back to the view in both
		// outcomes, so one view can tell which action finished.
		HttpClient.post(urlAction, params, new JsonResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {
				boolean isOk = false;
				try {
					// Success requires a JSON body whose result field equals "ok" ignoring case; a
					// parse error, a missing field or any other value leaves isOk false and
					// reports a failure.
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
						getView().onApplyActionSuccess(urlAction);
					} else {
						getView().onApplyActionFailed(urlAction);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// A network failure is reported exactly like a rejected action, with the same
			// urlAction.
			@Override
			public void onFailure(int errorCode, String msg) {
				try {
					getView().onApplyActionFailed(urlAction);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
}

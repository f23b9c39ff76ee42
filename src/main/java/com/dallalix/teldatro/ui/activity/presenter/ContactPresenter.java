/*
 * Loads the contact list from the local database, merges the server's recent-contacts list into
 * it, saves tags for users, and checks or creates IM friendships, reporting each result to the
 * attached view. Database work runs on RxJava io threads, and results reach the view on the
 * Android main thread. loadRecentContacts needs contactList to be ordered so that position i holds
 * the stored user with dbid i+1, because markRecentContacts indexes it by dbid minus one. Friend
 * handling is a chain: checkFriendRelation asks the IM SDK for the relation and calls addFriend
 * only when the two users are not already mutual friends.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.result.UserTagListResult;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.view.ContactView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendCheckParam;
import com.tencent.TIMFriendCheckResult;
import com.tencent.TIMFriendRelationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactPresenter extends BasePresenter<ContactView> {

	@Override
	public void initialize() {
		
	}

	public void loadLocalContacts() {
		// An empty or missing query result is replaced by a new empty list, so showContacts always
		// receives a non-null list.
		Observable.create(new ObservableOnSubscribe<List<User>>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<List<User>> e) throws Exception {
				List<User> userList = null;
				userList = DbManagerFactory.getDbManager(BaseApplication.dbConfig).findAll(User.class);
				if (!CollectionUtils.isEmpty(userList)) {
					e.onNext(userList);
				}else{
					e.onNext(new ArrayList<User>());
				}
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<User>>() {
			@Override
			public void accept(@NonNull List<User> List) throws Exception {
				// Errors thrown by the view are swallowed without logging.
				try {
					getView().showContacts(List);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * The token is added only when a user is logged in; if isAtAll is true, every recent contact
	 * is marked selected before it is shown.
	 */
	public void loadRecentContacts(TaggedRequest taggedRequest, final List<User> contactList, final boolean isAtAll) {
		RequestParams params = new RequestParams(taggedRequest);
		User user = SessionManager.getCurrentUser();
		if (user != null) {
			params.put("token", user.getToken());
		}
		HttpClient.post("getRecentContactors.action", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object object) {
				// Success goes through handleResult, which also calls the base onSuccess before
				// parsing.
				handleResult((String) object);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			protected void handleResult(String result) {
				super.onSuccess(result);
				BaseNetData<BaseNetListData<User>> netData = null;
				try {
					// A parse error leaves netData null. Both that case and a result that
					// StringUtils.isOk rejects fall back to an empty recent list, so the view
					// still receives showRecentContacts.
					netData = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<User>>>() {
					});
				} catch (Exception e) {
				}

				if (netData != null && StringUtils.isOk(netData.getResult())) {
					// When the result is accepted, the outer and inner data objects are read
					// without null checks.
					markRecentContacts(netData.getData().getData(), contactList, isAtAll);
				} else {
					markRecentContacts(null, contactList, isAtAll);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				// A transport failure takes the same empty-list fallback as a bad response.
				markRecentContacts(null, contactList, isAtAll);
			}
		});
	}

	/**
	 * Each recent user found in the local table by id gets contactId = its dbid - 1 + the recent
	 * count, plus the stored myself flag, sort letter and isRecentUser, while the full-list entry
	 * at dbid - 1 gets contactId = its recent index. For example, with 3 recent users, the one at
	 * index 1 stored with dbid 5 gets contactId 7, and contactList.get(4) gets contactId 1. Recent
	 * users not in the table keep their server fields.
	 */
	private void markRecentContacts(List<User> recentContactList, final List<User> contactList, final boolean isAtAll) {
		// A null list becomes an empty one, and doOnNext changes both lists in place on the io
		// thread before the recent list reaches the view.
		Flowable.just(recentContactList == null ? new ArrayList<User>() : recentContactList).doOnNext(new Consumer<List<User>>() {
			@Override
			public void accept(List<User> recentList) throws Exception {
				if (!CollectionUtils.isEmpty(recentList)) {
					for (int i = 0; i < recentList.size(); i++) {
						try {
							if (isAtAll) {
								recentList.get(i).setSelected(true);
							}
							User user = DbManagerFactory.getDbManager(BaseApplication.dbConfig).selector(User.class)
									.where("id", "=", recentList.get(i).getId()).findFirst();
							if (user != null) {
								recentList.get(i).setContactId(user.getDbid() - 1 + recentList.size());
								recentList.get(i).setMyself(user.isMyself());
								recentList.get(i).setSortLetter(user.getSortLetter());
								recentList.get(i).isRecentUser = true;
								contactList.get(user.getDbid() - 1).setContactId(i);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}

			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<User>>() {
			@Override
			public void accept(@NonNull List<User> user) throws Exception {
				try {
					getView().showRecentContacts(user);
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Returns without sending a request when userIds is empty. The view receives code 0 when the
	 * request starts, 1 with the parsed data after a response, and 2 with a message on a parse
	 * error or network failure.
	 */
	public void saveUserTags(TaggedRequest taggedRequest, String tagId, String userIds) {
		if (StringUtils.isEmpty(userIds)) {
			return;
		}
		RequestParams params = new RequestParams(taggedRequest);
		User user = SessionManager.getCurrentUser();
		if (user != null) {
			params.put("token", user.getToken());
		}
		params.put("tagIds", tagId);
		params.put("userIds", userIds);
		HttpClient.post("saveUserTargetTags.action", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object object) {
				handleResult((String) object);
			}

			@Override
			public void onStart() {
				super.onStart();

				try {
					getView().onSaveTagsResult(0, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			protected void handleResult(String result) {
				super.onSuccess(result);
				BaseNetData<BaseNetListData<UserTagListResult>> netData;
				try {
					// A parse exception reports code 2 and returns. Any body that parses is passed
					// on with code 1, whatever its result field says.
					netData = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<UserTagListResult>>>() {
					});
				} catch (Exception e) {
					try {
						getView().onSaveTagsResult(2, e.getMessage());
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					return;
				}

				try {
					getView().onSaveTagsResult(1, netData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);

				try {
					getView().onSaveTagsResult(2, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}


	/**
	 * Only delegates; the whole check-then-add flow lives in checkFriendRelation.
	 */
	public void checkAndAddFriend(String userId, String remark) {
		checkFriendRelation(userId, remark);
	}

	/**
	 * Holds the one-element id list from the most recent check; Arrays.asList makes it fixed-size.
	 */
	private List<String> identifiers;

	//添加用户之前先用该接口检查一下对方跟自己的好友关系，防止重复添加
	public void checkFriendRelation(final String userId, final String remark) {
		//identifier是你要验证是否是该用户的好友ID
		identifiers = Arrays.asList(userId);
		TIMFriendCheckParam param = new TIMFriendCheckParam();
		param.setIdentifiers(identifiers);
		// Every SDK error, whatever its code, shows the same user_not_register_im toast and gives
		// the view no callback.
		TIMFriendshipManager.getInstance().checkFriends(param, new TIMValueCallBack<List<TIMFriendCheckResult>>() {
			@Override
			public void onError(int code, String desc) {
				Logger.e("onError code" + code + " msg " + desc);
				ToastUtils.show(BaseApplication.getAppContext(), BaseApplication.getAppContext().getResources().getString(R.string.user_not_register_im));
			}

			@Override
			public void onSuccess(List<TIMFriendCheckResult> timFriendCheckResults) {
				// Only the first result is read because exactly one id was checked, and an empty
				// result list does nothing. A mutual relation goes straight to onFriendReady; any
				// other relation calls addFriend with an empty group and empty wording.
				if (!CollectionUtils.isEmpty(timFriendCheckResults)) {
					//如果relation是TIM_FRIEND_RELATION_TYPE_BOTH就不做添加好友的操作了
					TIMFriendCheckResult checkResult = timFriendCheckResults.get(0);
					if (checkResult.getRelationType() == TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH) {
						try {
							getView().onFriendReady(userId, remark);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						addFriend(userId, remark, "", "");
					}
				}
			}
		});
	}

	/**
	 * Sends a single add request for userId with the given remark, group and wording.
	 */
	private void addFriend(final String userId, final String remark, String friendGroup,String addWord) {
		List<TIMAddFriendRequest> reqList = new ArrayList<>();
		TIMAddFriendRequest req = new TIMAddFriendRequest();
		req.setAddWording(addWord);
		//待添加的用户ID
		req.setIdentifier(userId);
		//设置添加好友备注
		req.setRemark(remark);
		//设置所在好友分组
		req.setFriendGroup(friendGroup);
		reqList.add(req);

		TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
			@Override
			public void onError(int code, String desc) {
				// Add errors are only logged, so the view never hears about this failure.
				Logger.e("onError code" + code + " msg " + desc);
			}

			@Override
			public void onSuccess(List<TIMFriendResult> result) {
				// onFriendReady is called for every result whose identifier equals userId, without
				// looking at that item's own result code.
				for (TIMFriendResult item : result){
					if (item.getIdentifer().equals(userId)){
						try {
							getView().onFriendReady(userId,remark);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}

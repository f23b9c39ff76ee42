/*
 * Lets a user's roles and module privileges be viewed and toggled. initData connects a
 * RoleTagAdapter for role tags and a PrivilegeAdapter for the privilege list, then loadUserConfigs
 * fetches the Userconfigs for userId. applyUserConfigs pushes that model into both adapters and
 * reports through checkListener whether the first role is checked. A role tap reaches
 * onItemChecked, which rewrites the isCheck flags of roles, privileges and their children in the
 * shared model and then applies it again. The first role works as check-all, and ids in
 * defaultCheckedIds keep their top-level privilege checked when that role is cleared or another
 * role changes.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Userconfigs;
import com.dallalix.teldatro.model.Userconfigs.PrivilegesBean;
import com.dallalix.teldatro.model.Userconfigs.RolesBean;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.PrivilegeAdapter;
import com.dallalix.teldatro.ui.adapter.RoleTagAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.TagCloudLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.NoneScrollListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.List;

public class FragmentModuleAuthority extends BaseFragment2 {

    @Bind(R.id.moduleauthority_container)
    TagCloudLayout mModuleauthorityContainer;
    @Bind(R.id.moduleauthority_listview)
    NoneScrollListView mModuleauthorityListview;
    @Bind(R.id.moduleauthority_root_sv)
    ScrollView mModuleauthorityRootSv;
    public String TAG = FragmentModuleAuthority.class.getSimpleName();

    /**
     * Read when loadUserConfigs builds its request, so it has to be set through setUserId before
     * initData runs.
     */
    private String userId;
    /**
     * Shared, mutable model: onItemChecked edits it in place and both adapters read it; it stays
     * null until a load succeeds or handleUserConfigs sets it.
     */
    private Userconfigs userConfigs;
    private PrivilegeAdapter privilegeAdapter;
    private RoleTagAdapter tagAdapter;
    /**
     * Used as a set of privilege ids, with each key mapped to itself; lookups test get(id) !=
     * null. The same map is handed to the privilege adapter.
     */
    private HashMap<Integer, Integer> defaultCheckedIds = new HashMap<Integer, Integer>();

    /**
     * Receives the first role's check state after every applyUserConfigs.
     */
    public interface AuthorityCheckListener {
        void onCheckChanged(boolean isChecked);
    }

    private AuthorityCheckListener checkListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default ids are filled here, before initData hands the map to the privilege adapter.
        defaultCheckedIds.put(7, 7);
        defaultCheckedIds.put(10, 10);
        defaultCheckedIds.put(15, 15);
        defaultCheckedIds.put(19, 19);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated on every call and bound here; onDestroyView unbinds it.
        View view = inflater.inflate(R.layout.fragement_moduleauthority, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        tagAdapter = new RoleTagAdapter(activity);
        mModuleauthorityContainer.setAdapter(tagAdapter);
        // Each role tap goes through onItemChecked, which recomputes the privilege flags from the
        // current role states.
        tagAdapter.setOnRoleCheckListener(new RoleTagAdapter.OnRoleCheckListener() {
            @Override
            public void onRoleChecked(int position, boolean checked) {
                onItemChecked(position, checked);
                LogUtils.d(TAG, position + " " + checked);
            }
        });

        mModuleauthorityListview.setDivider(null);
        mModuleauthorityListview.setDividerHeight(0);
        privilegeAdapter = new PrivilegeAdapter(activity);
        privilegeAdapter.setPrivilegeMap(defaultCheckedIds);
        mModuleauthorityListview.setAdapter(privilegeAdapter);
        loadUserConfigs();
    }

    @Override
    protected void onHandleMessage(Message msg) {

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
    public void onClick(View v) {

    }

    public void loadUserConfigs() {

        RequestParams params = new RequestParams();

        // Without a logged-in user no request is made and no loading dialog is shown.
        if (getCurrentUser() != null) {
            showLoading(getString(R.string.waiting));
            params.put("token", getCurrentUser().getToken());
            params.put("userId", userId);
            HttpClient.get("getUserconfigs.action", params, new JsonResponseHandler() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object o) {
                    handleResult((String) o);

                }


                public void handleResult(String result) {

                    LogUtils.d(TAG, result);

                    ApiResult<Userconfigs> responseData = ResponseParser.getInstance().parseUserConfigs(getActivity(), result);
                    // Only this status code counts as success; otherwise the server's message is
                    // shown in a toast and the model is left as it was.
                    if (responseData.getStatusCode() == 24577) {
                        userConfigs = responseData.getResponseEntity().getData();
                        applyUserConfigs();
                        // The scroll reset is posted to run after the adapters update; the null
                        // check covers the view having been unbound by then.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mModuleauthorityRootSv != null) {
                                    mModuleauthorityRootSv.scrollTo(0, 0);
                                }
                            }
                        });

                    } else {
                        ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
                    }

                    // The loading dialog is dismissed on both branches and in onFailure.
                    dismissLoadingDialogs();
                }

                @Override
                public void onFailure(int failureCode, String msg) {
                    LogUtils.d(TAG, "code --> " + failureCode + " msg --> " + msg);
                    dismissLoadingDialogs();
                    handler.sendEmptyMessage(4099);
                }

            });

        }

    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Needs a non-null model with at least one role, because it reads the first role. That role's
     * flag switches the privilege adapter's check-all mode and is passed to checkListener, then
     * the tags and the privilege list are refreshed.
     */
    public void applyUserConfigs() {
        if (userConfigs.getRoles().get(0).getIsCheck() == 1) {
            privilegeAdapter.setCheckAll(true);
            if (checkListener != null) {
                checkListener.onCheckChanged(true);
            }
        } else {
            privilegeAdapter.setCheckAll(false);
            if (checkListener != null) {
                checkListener.onCheckChanged(false);
            }
        }
        tagAdapter.setUserconfigs(userConfigs);
        tagAdapter.notifyDataSetChanged();
        refreshPrivileges();

    }


    /**
     * Replaces the privilege adapter's items with the model's current privileges and redraws the
     * list.
     */
    public void refreshPrivileges() {
        privilegeAdapter.getList().clear();
        privilegeAdapter.setList(userConfigs.getPrivileges());
        privilegeAdapter.notifyDataSetChanged();
    }

    /**
     * Three cases. Checking the first role checks it alone and checks every privilege and child.
     * Clearing it leaves a top-level privilege checked only if its id is a default, and clears
     * every child. Any other role is set as tapped, checking one also clears the first role, and
     * flags are rebuilt from all checked roles. Example: roles 1 and 2 checked with privilege ids
     * {3} and {3, 8} give the set {3, 8}; privilege 7 stays checked as a default, child 8 is
     * checked and child 7 is not.
     */
    public void onItemChecked(final int position, final boolean checked) {

        // The rewrite runs inside an Observable subscribed on the Android main thread, so the
        // model is changed and applied on the same thread that draws the adapters.
        Observable.create(new ObservableOnSubscribe<Userconfigs>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Userconfigs> emitter) throws Exception {
                if (position == 0) {
                    if (checked) {

                        for (int i = 0; i < userConfigs.getRoles().size(); i++) {

                            if (i == 0) {
                                userConfigs.getRoles().get(i).setIsCheck(1);
                            } else {
                                userConfigs.getRoles().get(i).setIsCheck(0);
                            }
                            List<PrivilegesBean> childlist = userConfigs.getPrivileges();

                            for (int j = 0; j < childlist.size(); j++) {
                                childlist.get(j).setIsCheck(1);
                                List<PrivilegesBean.ChildrenBean> children = childlist.get(j).getChildren();
                                for (int k = 0; k < children.size(); k++) {
                                    children.get(k).setIsCheck(1);
                                }
                            }

                        }
                    } else {
                        // Only the first role is cleared here; the other roles keep their flags.
                        userConfigs.getRoles().get(0).setIsCheck(0);
                        List<PrivilegesBean> childlist = userConfigs.getPrivileges();


                        for (int j = 0; j < childlist.size(); j++) {
                            if (defaultCheckedIds.get(childlist.get(j).getId()) != null) {
                                childlist.get(j).setIsCheck(1);
                            } else {
                                childlist.get(j).setIsCheck(0);
                            }
                            List<PrivilegesBean.ChildrenBean> children = childlist.get(j).getChildren();
                            for (int k = 0; k < children.size(); k++) {
                                children.get(k).setIsCheck(0);
                            }
                        }

                    }
                } else {

                    // Union of privilege ids granted by every checked role, used as a set like
                    // defaultCheckedIds.
                    HashMap<Integer, Integer> checkPrivilegs = new HashMap<>();

                    if (checked) {
                        userConfigs.getRoles().get(position).setIsCheck(1);

                        // Checking any other role turns off the check-all first role.
                        userConfigs.getRoles().get(0).setIsCheck(0);
                    } else {
                        userConfigs.getRoles().get(position).setIsCheck(0);
                    }

                    for (int i = 0; i < userConfigs.getRoles().size(); i++) {
                        if (userConfigs.getRoles().get(i).getIsCheck() == 1) {
                            RolesBean rolesBean = userConfigs.getRoles().get(i);
                            if (!CollectionUtils.isEmpty(rolesBean.getRolePrivileges())) {
                                for (int j = 0; j < rolesBean.getRolePrivileges().size(); j++) {
                                    checkPrivilegs.put(
                                            rolesBean.getRolePrivileges().get(j).getPrivilegeId(),
                                            rolesBean.getRolePrivileges().get(j).getPrivilegeId()
                                    );
                                }
                            }
                        }
                    }
                    List<PrivilegesBean> childlist = userConfigs.getPrivileges();

                    for (int j = 0; j < childlist.size(); j++) {
                        // A top-level privilege is checked if it is a default or granted by a
                        // checked role; children only count the granted ids, so defaults never
                        // check a child.
                        if (defaultCheckedIds.get(childlist.get(j).getId()) != null || checkPrivilegs.get(childlist.get(j).getId()) != null) {
                            childlist.get(j).setIsCheck(1);
                        } else {
                            childlist.get(j).setIsCheck(0);
                        }
                        List<PrivilegesBean.ChildrenBean> children = childlist.get(j).getChildren();
                        for (int k = 0; k < children.size(); k++) {
                            if (checkPrivilegs.get(children.get(k).getId()) != null) {
                                children.get(k).setIsCheck(1);
                            } else {
                                children.get(k).setIsCheck(0);
                            }
                        }
                    }

                }
                // Emits the same model instance; the consumer ignores the argument and
                // applyUserConfigs reads the field.
                emitter.onNext(userConfigs);
            }
        }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Userconfigs>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Userconfigs userconfigs) throws Exception {
                applyUserConfigs();
            }
        });


    }

    /**
     * Returns the live model that role taps change, not a copy.
     */
    public Userconfigs getUserConfigs() {
        return userConfigs;
    }


    /**
     * Only replaces the model; the adapters show it after applyUserConfigs is called.
     */
    public void handleUserConfigs(Userconfigs userConfigs) {
        this.userConfigs = userConfigs;
    }

    public AuthorityCheckListener getCheckListener() {
        return checkListener;
    }

    /**
     * The listener is called on each applyUserConfigs, so it has to be set before the load
     * finishes to receive the first state.
     */
    public void setCheckListener(AuthorityCheckListener checkListener) {
        this.checkListener = checkListener;
    }

}

/*
 * Shows attendance application types as tiles in a three-column grid and opens the application
 * screen for the tapped type. initContent builds six entries, attaches an adapter with a footer
 * view and asks the presenter to load apply records. The ApplyView callbacks then act on the
 * results: showApplyStartTimes rebuilds the list and keeps only types whose status is 1,
 * showApplyState drives a loading dialog and navigation, and showApplyError refreshes the footer.
 * The fragment is registered on the default EventBus from onCreate to onDestroy, and each
 * PlainEntity event reloads the records.
 */
package com.dallalix.teldatro.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.PlainEntity;
import com.dallalix.teldatro.model.AttendanceApplicationEntity;
import com.dallalix.teldatro.ui.activity.ApplicationContentActivity;
import com.dallalix.teldatro.ui.adapter.AttendanceApplicationAdapter;
import com.dallalix.teldatro.ui.base.mvp.BaseMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.contract.ApplyView;
import com.dallalix.teldatro.ui.fragment.presenter.ApplyPresenter;
import com.dallalix.teldatro.util.SignTypeFormatter;
import com.dallalix.teldatro.widgets.AttendanceApplicationFootView;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.SystemHelper;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.TileButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendanceApplicationFragment extends BaseMvpFragment implements ApplyView, TileButton.OnTileClickListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created on the first state-0 callback and reused afterwards; until then it is null, which
     * toggleLoading tolerates.
     */
    private MaterialLoadingDialog loadingDialog;
    private final int spanCount = 3;
    /**
     * The same list object is given to the adapter, indexed by tile clicks and cleared and
     * refilled in place by showApplyStartTimes.
     */
    private List<Object> items = new ArrayList<>();
    private AttendanceApplicationFootView footView;
    private AttendanceApplicationAdapter adapter;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard keeps a repeated onCreate on the same instance from registering twice;
        // onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills recyclerView from the inflated root; onDestroyView unbinds it, so the field is
        // null between view teardown and the next onCreateView.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    public ApplyPresenter newPresenter() {
        return new ApplyPresenter();
    }

    @Override
    protected boolean tryLazyLoad() {
        return false;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview;
    }

    @Override
    protected void initContent() {
        initItems();

        // The footer view must exist before the adapter takes its root, and showApplyError skips
        // while it is still null.
        footView = new AttendanceApplicationFootView(activity);
        // spanCount of 3 lays the tiles out in three columns, so the six entries fill at most two
        // rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(BaseApplication.getAppContext(), spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new AttendanceApplicationAdapter(activity);
        adapter.setFooterView(footView.getRoot());
        adapter.setRecyclerView(recyclerView);
        adapter.setList(items);
        adapter.setOnItemClickListener(new TileButton.OnTileClickListener() {
            @Override
            public void onTileClick(View view) {
                // The tile's tag must be an Integer index into items; once the list has been
                // filtered, index 0 is the first type whose status was 1, not the first of the
                // six.
                int position = (Integer) view.getTag();

                AttendanceApplicationEntity entity = (AttendanceApplicationEntity) items.get(position);
                openApplication(entity.type);
            }
        });

        ((ApplyPresenter)getPresenter()).loadApplyRecords();
    }

    // Fills an empty list with the six application types, which start at 66.
    private void initItems() {
        // Because it only fills an empty list, a second call adds nothing; showApplyStartTimes
        // clears the list first to force a refill.
        if (CollectionUtils.isEmpty(items)) {
            for (int i = 0; i < 6; i++) {
                AttendanceApplicationEntity entity = new AttendanceApplicationEntity();
                // With i running from 0 to 5, the entries get types 66 through 71 in order.
                entity.type = i + 66;
                entity.iconId = SignTypeFormatter.getIconId(entity.type);
                entity.name = SignTypeFormatter.getTypeName(entity.type);

                items.add(entity);
            }
        }
    }

    @Override
    protected void onFastClick(View view) {
    }

    @Override
    public void onTileClick(View view) {
    }

    @Override
    public void showApplyError() {
        if (footView != null) {
            footView.checkNeedShowRedPoint();
        }
    }

    @Override
    public void showApplyState(int state, Object data) {
        switch (state) {
            // State 0 sets up a cancelable checking dialog and shows it; an exception while
            // configuring the dialog is only printed, and the show is still attempted.
            case 0:
                try {
                    if (null == loadingDialog) {
                        loadingDialog = new MaterialLoadingDialog(activity);
                    }
                    loadingDialog.setMessage(getString(R.string.checking)).setCancelable(true)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                toggleLoading(loadingDialog, activity, true);
                break;
            // State 1 needs data to be a non-null Integer application type, opens
            // ApplicationContentActivity for it and hides the dialog.
            case 1:
                Intent intent = new Intent(activity, ApplicationContentActivity.class);
                ApplicationContentActivity.putApplicationType(intent, (Integer) data);
                activity.startActivity(intent);

                toggleLoading(loadingDialog, activity, false);
                break;
            // State 2 reports the failed check in a toast and hides the dialog; any other state
            // value does nothing.
            case 2:
                ToastUtils.show(BaseApplication.getAppContext(), getString(R.string.check_enable_apply_failed));

                toggleLoading(loadingDialog, activity, false);
                break;
        }
    }

    @Override
    public void showApplyStartTimes(int state, Object data) {
        // Only state 1 is acted on; any other state leaves the list unchanged.
        switch (state) {
            case 1: {
                // The list is cleared and refilled with all six types, so the loop filters a full
                // set on every load.
                items.clear();
                initItems();

                // data must be a SparseArray keyed by application type whose values are the
                // statuses.
                SparseArray<Integer> applyEntityArray = (SparseArray<Integer>) data;
                // Keep only the application types whose status is 1.
                for (Iterator<Object> iter = items.iterator(); iter.hasNext(); ) {
                    AttendanceApplicationEntity entity = (AttendanceApplicationEntity) iter.next();
                    entity.status = applyEntityArray.get(entity.type);

                    // For example, if the array maps 66 to 1 and 67 to 0, entry 66 stays and entry
                    // 67 is removed through the iterator, which avoids a concurrent modification
                    // error.
                    if (entity.status != 1) {
                        iter.remove();
                    }
                }

                // The adapter receives the filtered list, so the grid shows only the types that
                // were kept.
                adapter.updateList(items);
            }
            break;
        }
    }

    /**
     * Does nothing when the activity is null or finishing or the dialog is null. Showing also
     * needs the activity to be on top and the dialog not already visible, so repeated state-0
     * calls show it only once; hiding always dismisses.
     */
    public void toggleLoading(MaterialLoadingDialog mDialog, Activity activity, boolean show) {
        if (null != activity && !activity.isFinishing() && null != mDialog) {
            if (show) {
                if (SystemHelper.isTopActivity(activity)) {
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                }
            } else {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Builds the same intent as state 1 of showApplyState, but takes the type straight from the
     * tapped entry without a check first.
     */
    public void openApplication(int applicationType) {
        Intent intent = new Intent(activity, ApplicationContentActivity.class);
        ApplicationContentActivity.putApplicationType(intent, applicationType);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlainEntity event) {
        // Any non-null PlainEntity triggers a reload on the main thread; the event's contents are
        // not read.
        if (null != event) {
            ((ApplyPresenter) getPresenter()).loadApplyRecords();
        }
    }
}

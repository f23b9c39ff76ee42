/*
 * Picker screen that lists the presets of one shop and hands the tapped one back to its caller.
 * The shop id comes from the intent. initData builds the list, its adapter and its view holder
 * factory, then puts the list into refreshing state. A pull-down calls loadPresets(true), which
 * posts to getPresetsBySingleStore.action. A successful reply replaces the presets field and sends
 * message 4097 (pull-down) or 4098 (pull-up) to the handler, where onHandleMessage copies presets
 * into the adapter and shows or hides the empty view. Tapping a row sets RESULT_OK with the preset
 * id and name, then finishes.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.PresetsData;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *	预置点上传
 *
 */
public class PresetUploadPointsActivity extends ToolbarActivity {

    private static final String TAG = PresetUploadPointsActivity.class.getSimpleName();

    /**
     * Intent key for the shop id; it differs from PresetUploadActivity.TAG_SHOP_ID, so callers
     * must use this constant.
     */
    public static final String TAG_SHOP_ID = "INTENT_SHOP_ID_TAG";

    /**
     * Result extra key for the chosen preset's int id, read by the caller in onActivityResult.
     */
    public static final String RESULT_PRESET_ID = "INTENT_RESULT_PRESET_ID_TAG";

    /**
     * Result extra key for the chosen preset's display name.
     */
    public static final String RESULT_PRESET_NAME = "INTENT_RESULT_PRESET_NAME_TAG";

    @ViewInject(R.id.activity_check_center_points_p2r_listview)
	private PullToRefreshListView presetList;

    /**
     * Shown in place of the list when there is nothing to display, together with the retry button
     * and a message.
     */
    @ViewInject(R.id.none_all_container)
    private LinearLayout emptyContainer;

    @ViewInject(R.id.none_all_refresh_btn)
    private Button retryButton;

    @ViewInject(R.id.none_all_des)
    private TextView emptyText;

	private ListView listView = null;

	private BaseListAdapter<PresetsData> adapter = null;

	/**
	 * Holds the most recent successful reply's presets; each reply replaces it rather than merging
	 * into it, and the handler reads it.
	 */
	private List<PresetsData> presets = new ArrayList<PresetsData>();

    /**
     * Stays -1 when the intent has no extras, and then no depId is sent. If extras exist but lack
     * the key, getInt makes it 0 and "0" is sent.
     */
    private int shopId = -1;

    @Override
    public boolean showBackNavigation() {
        return true;
    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_center_points;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the id is already set for anything the base class runs
        // during creation.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shopId = bundle.getInt(TAG_SHOP_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            case 4097:
                // Pull-down result: the adapter's list is emptied so the new presets replace the
                // old ones instead of being added after them.
                if (adapter.getDataList() != null&&!adapter.getDataList().isEmpty()) {
                    adapter.getDataList().clear();
                }
                if (adapter.getDataList() != null&&!adapter.getDataList().isEmpty()) {
                    adapter.getDataList().clear();
                }
                // A null or empty reply leaves the adapter empty, so the empty view below shows
                // the no-points text.
                if(presets != null&&!presets.isEmpty()){
                    adapter.getDataList().addAll(presets);
                    adapter.notifyDataSetChanged();
                }
                presetList.onRefreshComplete();
                // Passing true selects the no-points message rather than the load-failed one.
                updateEmptyView(adapter.getCount()==0,true);
                break;
            case 4098:
                // Pull-up result: presets are appended after the rows already shown, and the empty
                // view is not touched.
                if(presets != null&&!presets.isEmpty()){
                    adapter.getDataList().addAll(presets);
                    adapter.notifyDataSetChanged();
                }
                presetList.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * Swaps visibility between the empty container and the list, changing each one only when it is
     * not already in the wanted state. The message is set only when the empty view is shown, and
     * isNetSuccess chooses between the no-points and load-failed texts.
     */
    private void updateEmptyView(boolean shouldShowEmpty, boolean isNetSuccess){
        if (shouldShowEmpty) {
            if (emptyContainer.getVisibility() == View.GONE) {
                emptyContainer.setVisibility(View.VISIBLE);
            }
            if (presetList.getVisibility() == View.VISIBLE) {
                presetList.setVisibility(View.GONE);
            }
            if (isNetSuccess) {
                emptyText.setText(getString(R.string.there_is_no_point));
            }else{
                emptyText.setText(getString(R.string.load_failed_click_refresh));
            }
        }else{
            if (emptyContainer.getVisibility() == View.VISIBLE) {
                emptyContainer.setVisibility(View.GONE);
            }
            if (presetList.getVisibility() == View.GONE) {
                presetList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the empty view first so the list and its refreshing header are visible for
                // the new load.
                updateEmptyView(false,true);
                presetList.setRefreshing();
            }
        });
        presetList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The header's last-updated label is stamped with the current time before each
                // pull-down load.
                presetList.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DateUtils.getCurrentDateTime());
                loadPresets(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPresets(false);
            }
        });
    }

    @Override
    protected void initData() {
		setTitle(R.string.title_points);
		presetList.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
		presetList.setPullToRefreshOverScrollEnabled(false);
		// Only pulling from the top is enabled, so user-started loads come through the pull-down
		// path.
		presetList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listView = presetList.getRefreshableView();
		listView.setCacheColorHint(getResources().getColor(android.R.color.transparent));
		listView.setSelector(android.R.color.transparent);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setFadingEdgeLength(0);
		// Rows get a transparent selector and cache hint, no over-scroll or fading edge, and the
		// app's divider drawable between them.
		listView.setDivider(getResources().getDrawable(R.drawable.divider));
		// The adapter gets its row view holders from PresetViewHolderFactory and keeps its own
		// data list, which onHandleMessage fills.
		adapter = new BaseListAdapter<PresetsData>(new PresetViewHolderFactory(), this);
		listView.setAdapter(adapter);
		// Putting the list into refreshing state shows the loading header when the screen first
		// opens.
		presetList.setRefreshing();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    /**
     * 获取预置点信息
     *
     * @param isDown
     */
    private void loadPresets(final boolean isDown) {
        // The token is added only for a logged-in user, and depId only when a shop id was
        // received.
        RequestParams params = new RequestParams(this);
        if(getCurrentUser() != null){
            params.put("token", getCurrentUser().getToken());
        }
        if (shopId != -1) {
            params.put("depId",
                    String.valueOf(shopId));
        }
        // A successful reply reaches the adapter through the handler messages rather than being
        // written into it here.
        HttpClient.post("getPresetsBySingleStore.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object response) {
                handleLoadResult((String) response);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure only logs and stops the refresh animation; the list and the empty view
                // keep their previous state.
                LogUtils.log(TAG, "code --> " + code + " msg --> " + msg);
                presetList.onRefreshComplete();
            }

            @Override
            public void onStart() {
            }

            public void handleLoadResult(String result){
                LogUtils.log(TAG, result);
                ApiResult<PresetsData> parseResult = ResponseParser.getInstance().parsePresetsList(
                        PresetUploadPointsActivity.this, result);
                if (parseResult.getStatusCode() == 24577) {
                    // The presets field is replaced before the message is sent, so the handler
                    // reads this reply's list.
                    presets = parseResult.getResponseEntity().getList();
                    if (isDown) {
                        handler.sendEmptyMessage(4097);
                    } else {
                        handler.sendEmptyMessage(4098);
                    }
                } else {
                    // Any status other than 24577 shows the server's message and ends the refresh
                    // without changing the list or the empty view.
                    ToastUtils.show(PresetUploadPointsActivity.this, parseResult.getResponseEntity().getMessage());
                    presetList.onRefreshComplete();
                }
            }
        });
	}

    /**
     * Supplies the adapter with row holders; each holder inflates the row layout and binds one
     * PresetsData to it.
     */
    private class PresetViewHolderFactory implements ViewHolderCreator<PresetsData> {

        @Override
        public BaseViewHolder<PresetsData> createViewHolder() {
            return new BaseViewHolder<PresetsData>() {
                @ViewInject(R.id.list_item_check_center_points_container)
                private RelativeLayout containerView;

                @ViewInject(R.id.list_item_check_center_points_title)
                private TextView titleView;

                @ViewInject(R.id.list_item_check_center_points_status)
                private TextView statusView;

                @ViewInject(R.id.list_item_check_center_points_image)
                private ImageView imageView;

                @Override
                public void showData(final int position, PresetsData itemData) {
                    bindData(position, itemData);
                }
                @Override
                public View createView(LayoutInflater layoutInflater) {
                    View view = layoutInflater.inflate(R.layout.list_item_check_center_points, null, false);
                    // Fills this holder's @ViewInject fields from the inflated row, so they are
                    // set before bindData runs.
                    ViewInjector.inject(this,view);
                    return view;
                }

                public void bindData(final int position, final PresetsData itemData) {

                    // The listener is replaced on every bind because rows are reused; it captures
                    // this row's item, so a tap returns the preset currently shown.
                    containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString(RESULT_PRESET_NAME, itemData.getPreName());
                            bundle.putInt(RESULT_PRESET_ID, itemData.getId());
                            // Returns the name and id under the RESULT_ keys and closes the
                            // picker; the caller reads them in onActivityResult.
                            setResult(RESULT_OK, new Intent().putExtras(bundle));
                            finish();
                        }
                    });

					// An empty name or image URL clears the reused row's title or image.
					if (itemData.getPreName() != null && !TextUtils.isEmpty(itemData.getPreName())){
						titleView.setText(itemData.getPreName());
					} else {
						titleView.setText("");
					}
					if (itemData.getStandardUrl() != null && !TextUtils.isEmpty(itemData.getStandardUrl())){
						ImageLoader.loadImage(PresetUploadPointsActivity.this, itemData.getStandardUrl(),imageView);
					} else {
						imageView.setImageDrawable(null);
					}
                }
            };
        }
    }
}

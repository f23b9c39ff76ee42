/*
 * Shows the items returned for the SPOT_LIGHT_ID extra in a vertical list, with action buttons
 * below. initData reads the intent extras and sets the button labels from the role and read mode;
 * every onResume posts getSpotLightPromoteDetails.action and, on success, refills the list in
 * reverse order and builds a fresh adapter. Either button opens WorkCircleHandleEventActivity with
 * request code 32. The returned CURRENT_STATE and READ_MODE are applied in onActivityResult, which
 * Android calls before onResume, so the reload that follows passes the new state to the adapter.
 * Adapter callbacks open a user's profile or the image viewer.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.listener.WorkCircleListener;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.ui.adapter.HandoverVerifyAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleCommentView;
import com.teldatro.framework.network.NetworkEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 工作圈通知、待阅审核
 */
public class WorkCircleVerifyListActivity extends ToolbarActivity {

    /**
     * Shown in place of the list when the last successful load returned no items.
     */
    @Bind(R.id.handover_verify_list_empty)
    TextView mEmpty;

    @Bind(R.id.handover_verify_list_left_button)
    Button mLeftButton;

    @Bind(R.id.handover_verify_list_right_button)
    Button mRightButton;

    @Bind(R.id.handover_verify_list)
    RecyclerView mRecyclerView;

    private HandoverVerifyAdapter adapter;

    private List<HandoverBookSubItemBo> bookItems = new ArrayList<HandoverBookSubItemBo>();

    /**
     * -1 means no id was passed; initData then finishes the activity.
     */
    private int spotLightId = -1;

    /**
     * Screen width is split into this many columns to size the items.
     */
    private int spanCount = 4;

    private int itemWidth;
    
    /**
     * Taken from the intent, replaced by CURRENT_STATE from the handle screen, and passed to each
     * new adapter.
     */
    private int currentState;
    
    /**
     * 1 shows a single handle button; any other value, including the -1 default, shows the pass
     * and not-pass pair.
     */
    private int operRole;
    
    /**
     * When true, both action buttons are hidden and initData picks the other title string.
     */
    private boolean readMode = false;
    
    /**
     * Gates opening a user's profile from the list and is forwarded to the handle screen.
     */
    private boolean ableEnterPersonal = true;
    

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handover_verify_list;
    }

    @Override
    protected void onHandleMessage(Message message) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return is applied, whatever the request code; a missing CURRENT_STATE
        // becomes -1.
        if (resultCode == RESULT_OK) {
            currentState = data.getIntExtra("CURRENT_STATE", -1);
            readMode = data.getBooleanExtra("READ_MODE", false);
            if(!readMode){
	            // role 1 handles the event, any other role verifies it
	            if (operRole == 1) {
	                mLeftButton.setText(getString(R.string.handover_handle));
	                mRightButton.setVisibility(View.GONE);
	            } else {
	                mLeftButton.setText(getString(R.string.handover_pass));
	                mRightButton.setText(getString(R.string.handover_not_pass));
	            }
            }else{
            	mRightButton.setVisibility(View.GONE);
            	mLeftButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView() {
        mLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // IS_PASS is added only for role 0; for role 1 or any other role the handle screen
                // gets no IS_PASS extra.
                Bundle bundle = new Bundle();
                // verifying role: the left button means "pass" (1)
                if (operRole == 0) {
                    bundle.putInt("IS_PASS", 1);
                }
                bundle.putInt("OPER_ROLE", operRole);
                bundle.putInt("SPOT_LIGHT_ID", spotLightId);
                bundle.putBoolean("ABLE_ENTER_PERSONAL", ableEnterPersonal);
                // Both buttons use request code 32, so onActivityResult treats their results the
                // same way.
                openActivityForResultWithExtras(WorkCircleHandleEventActivity.class, 32, bundle);
            }
        });

        mRightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	Bundle bundle = new Bundle();
            	// the right button means "not pass" (0)
            	bundle.putInt("IS_PASS", 0);
            	bundle.putInt("OPER_ROLE", operRole);
            	bundle.putBoolean("ABLE_ENTER_PERSONAL", ableEnterPersonal);
            	bundle.putInt("SPOT_LIGHT_ID", spotLightId);
                openActivityForResultWithExtras(WorkCircleHandleEventActivity.class, 32, bundle);
            }
        });
    }

    @Override
    protected void initData() {
        spotLightId = getIntent().getIntExtra("SPOT_LIGHT_ID", -1);
        readMode = getIntent().getBooleanExtra("READ_MODE", false);
        operRole = getIntent().getIntExtra("OPER_ROLE", -1);
        ableEnterPersonal = getIntent().getBooleanExtra("ABLE_ENTER_PERSONAL", true);
        currentState = getIntent().getIntExtra("CURRENT_STATE", -1);
        setTitle(getString(readMode?R.string.handover_title_handle:R.string.handover_title_verify));
        // finish only schedules the close, so the rest of initData still runs when the id is
        // missing.
        if (spotLightId == -1) {
            finish();
        }
        if(!readMode){
	        if (operRole == 1) {
	            mLeftButton.setText(getString(R.string.handover_handle));
	            mRightButton.setVisibility(View.GONE);
	        } else {
	            mLeftButton.setText(getString(R.string.handover_pass));
	            mRightButton.setText(getString(R.string.handover_not_pass));
	        }
        }else{
    		mRightButton.setVisibility(View.GONE);
    		mLeftButton.setVisibility(View.GONE);
        }
        // Keeps each button's current typeface and makes it bold.
        mLeftButton.setTypeface(mLeftButton.getTypeface(), Typeface.BOLD);
        mRightButton.setTypeface(mRightButton.getTypeface(), Typeface.BOLD);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes after returning from the handle screen or
        // the image viewer.
        loadDetails();
    }

    @Override
    public void initListeners() {

    }
    
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {
    	
    }

    @Override
    public void onClick(View v) {

    }

    private void computeItemWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // For example, a 1080-pixel-wide screen with spanCount 4 gives an itemWidth of 270.
        itemWidth = displaymetrics.widthPixels / spanCount;
    }

    /**
     * Called after each successful load: creates a new adapter with the current width, state and
     * listener over bookItems, then shows either the list or the empty text.
     */
    private void setupRecyclerView() {
        computeItemWidth();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HandoverVerifyAdapter(this, itemWidth, currentState, itemListener);
        adapter.setList(bookItems);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        if (bookItems.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
        }
    }

    private void loadDetails() {
        RequestParams params = new RequestParams(this);
        params.put("spotlightPromoteId", spotLightId);
        // The token is added only when a user is logged in; the id is always sent.
        if (getCurrentUser() != null)
            params.put("token", getCurrentUser().getToken());

        HttpClient.post("getSpotLightPromoteDetails.action", params,
                new JsonResponseHandler() {

                    @Override
                    protected void onSuccess(Object t) {
                        handleResult((String) t);
                    };

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    protected void handleResult(String result) {
                        final ApiResult<HandoverBookSubItemBo> responseData = ResponseParser
                                .getInstance().parseHandoverSubItemPage(
                                        WorkCircleVerifyListActivity.this, result);
                        // 24577: the details were loaded successfully
                        if (responseData.getStatusCode() == 24577) {
                            // Clearing first keeps repeated resumes from duplicating items; other
                            // status codes leave the previous list on screen.
                            bookItems.clear();
                            // Copies the returned items last to first, so [x, y, z] becomes [z, y,
                            // x].
                            for (int i = responseData.getResponseEntity().getList().size() - 1; i >= 0; i--) {
                                bookItems.add(responseData.getResponseEntity().getList().get(i));
                            }
                            setupRecyclerView();
                        }
                    };

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }
    
    /**
     * Does nothing when ABLE_ENTER_PERSONAL was false; otherwise opens the profile screen for
     * userId.
     */
    private void openPersonalInfo(int userId){
    	if(ableEnterPersonal){
    		Intent intent = new Intent(this,PersonalInfoActivity.class);
    		intent.putExtra("USER_ID", userId);
    		startActivity(intent);
    	}
    }

    /**
     * Callbacks handed to each adapter; as a field initializer it exists before the first load
     * builds an adapter.
     */
    private WorkCircleListener itemListener = new WorkCircleListener() {

        @Override
        public void onMediaClick(String userName, int userId, int index, int position,
                int commentId) {

        }

        @Override
        public void onItemRemoved(int userId) {
        	// This callback opens the given user's profile, subject to ableEnterPersonal.
        	openPersonalInfo(userId);
        }

        @Override
        public void onImagesClick(List<PicBo> pics, int currentIndex, View clickView) {
            // The scale-up animation starts from the clicked view's bounds; the picture list is
            // cast to Serializable so it can go in the bundle, and the tapped index is passed as
            // CURRENT_INDEX.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(clickView, 0,
                    0, clickView.getWidth(), clickView.getHeight());
            final Intent intent = new Intent(WorkCircleVerifyListActivity.this,
                    ImageDetailViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable) pics);
            intent.putExtra("CURRENT_INDEX", currentIndex);
            intent.putExtras(bundle);
            startActivity(intent, options.toBundle());

        }

        @Override
        public void onCommentClick(WorkCircleCommentView commenView) {
        }

		@Override
		public void onTextClick(String content) {
			
		}
    };

}

/*
 * Hosts a shop-picking fragment and hands its selection back to the caller. initData reads the
 * caller's map from the "list" extra and gives it to the fragment, whether the fragment is new or
 * restored. Only a new fragment gets the intent's extras as arguments and is added to the
 * container. When leaving, both canFinish and the back key put the fragment's current map under
 * "list" with RESULT_OK, so the caller receives it even if nothing changed.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.FragementMenDianPermission;
import com.teldatro.framework.network.NetworkEvent;

import java.util.HashMap;

public class StoreSelectActivity extends ToolbarActivity {

    private HashMap<Integer, FavorShop> selectedShops;
    private FragementMenDianPermission storeFragment;

    private String TAG = StoreSelectActivity.class.getSimpleName();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_store;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitle(R.string.problem_edit_shop_name_hint);

        selectedShops = (HashMap<Integer, FavorShop>) getIntent().getSerializableExtra("list");


        // A fragment restored with the screen is reused. It keeps its arguments but not its
        // selection, so it gets the caller's selection again below.
        storeFragment = (FragementMenDianPermission) getSupportFragmentManager().findFragmentById(R.id.fragement_store_select);
        boolean restored = storeFragment != null;
        if (!restored) {
            storeFragment = new FragementMenDianPermission();
        }

        // A missing or empty map is not passed on, so the fragment keeps its own selection.
        if (selectedShops != null && selectedShops.size() != 0) {
            storeFragment.setSelectedShopMap(selectedShops);

        }
        // A restored fragment is already in the container, so it is neither given arguments again
        // nor added a second time.
        if (restored) {
            return;
        }

        storeFragment.setArguments(getIntent().getExtras());

        getSupportFragmentManager().beginTransaction().add(R.id.fragement_store_select, storeFragment).commit();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The result is set before returning true, so it is in place when the base class finishes.
     */
    @Override
    public boolean canFinish() {

        Intent intent = new Intent();
        intent.putExtra("list", storeFragment.getSelectedShopMap());

        setResult(RESULT_OK, intent);
        return true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here rather than through canFinish, but it writes the same
        // result before finishing. Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent();
            intent.putExtra("list", storeFragment.getSelectedShopMap());

            setResult(RESULT_OK, intent);
            finish();
            return true;


        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}

/*
 * Shows a full-screen popup for searching places and returns the chosen one to a
 * LocationSelectListener. With the city flag on, each non-empty edit is forwarded to the
 * listener's onKeywordChanged, and results are expected back through setList. With the flag off,
 * each non-empty edit starts an AMap input-tips request; onGetInputtips converts the tips to
 * PoiItems on an io thread and hands them to setList on the main thread. Tapping a row sends that
 * single item to onLocationSelected and closes the popup, and clearing the field empties the list.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.LocationSearchActivity;
import com.dallalix.teldatro.ui.adapter.PoiAddressAdapter;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.widgets.XEditText.OnXEditTextChangedListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPopWindow implements Inputtips.InputtipsListener {

    private Activity activity;

    private PopupWindow popupWindow;
    private XEditText searchEdit;
    private TextView cancel;
    private RelativeLayout loadingLayout;
    private RelativeLayout noneLayout;
    private ListView mListView;
    /**
     * Set from the constructor's city flag; it chooses between the listener path and the
     * input-tips path in onTextChanged.
     */
    private boolean mLimitrange = false;
    private LocationSearchActivity.LocationSelectListener listener;
    private PoiAddressAdapter mListAdapter;

    public SearchPopWindow(Activity ac, boolean city,
                           LocationSearchActivity.LocationSelectListener listener) {
        this.activity = ac;
        mLimitrange = city;
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.info_shop_search, null);
        this.popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());

        initViews(layout);
        addEvent();
    }

    /**
     * Ignores null or empty lists, and lists that arrive after the field has been emptied, so a
     * late result cannot refill a cleared list. Otherwise it replaces the adapter contents and
     * hides the none layout.
     */
    public void setList(List<PoiItem> list){
        if(!CollectionUtils.isEmpty(list) && searchEdit.getXEditText().getText().length()!=0) {
            mListAdapter.getList().clear();
            mListAdapter.setList(list);
            mListAdapter.notifyDataSetChanged();
            noneLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        this.mListView = (ListView) view.findViewById(R.id.shop_search_list);
        this.searchEdit = (XEditText) view.findViewById(R.id.shop_search_edit);
        this.cancel = (TextView) view.findViewById(R.id.shop_search_cancel);
        this.loadingLayout = (RelativeLayout) view.findViewById(R.id.search_loading_layout);
        this.noneLayout = (RelativeLayout) view.findViewById(R.id.search_none_layout);
        mListAdapter = new PoiAddressAdapter(activity);
        this.mListView.setAdapter(mListAdapter);
    }

    private void addEvent() {
        this.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBack();
            }
        });

        this.searchEdit.getXEditText().requestFocus();
        this.searchEdit.setOnXEditTextChangedListener(new OnXEditTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (mLimitrange) {
                        // The none layout is shown while waiting for the listener. It is hidden
                        // only when setList later receives a non-empty list.
                        noneLayout.setVisibility(View.VISIBLE);
                        listener.onKeywordChanged(s.toString());
                    } else {
                        // Each non-empty edit builds a new query with an empty city string. The
                        // request runs asynchronously and reports to onGetInputtips on this
                        // object.
                        InputtipsQuery inputquery = new InputtipsQuery(s.toString(), "");
                        Inputtips inputTips = new Inputtips(activity, inputquery);
                        inputTips.setInputtipsListener(SearchPopWindow.this);
                        inputTips.requestInputtipsAsyn();
                    }
                } else {
                    // An empty field hides the none layout and clears the list without making any
                    // request.
                    noneLayout.setVisibility(View.GONE);
                    mListAdapter.clearList();
                    mListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        this.mListView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (searchEdit != null) {
                    ToastUtils.hideSoftInput(activity, searchEdit.getXEditText());
                }
                return false;
            }
        });

        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Wraps the tapped item as the only element of a new list, as onLocationSelected
                // takes a list.
                List<PoiItem> mSPoiItems = new ArrayList<PoiItem>();
                mSPoiItems.add(0, mListAdapter.getList().get(postion));
                listener.onLocationSelected(mSPoiItems);
                // After the selection is delivered, the keyboard is hidden, the list cleared, and
                // the popup dismissed.
                onBack();
            }
        });
    }

    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Resets the visible state on each opening: hides both status layouts, blanks the field, and
     * empties the list. The keyboard request is delayed 200 ms so it runs after the popup is shown
     * below.
     */
    public void show(View view) {
        loadingLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);
        if (searchEdit != null) {
            searchEdit.setXEditTextContent("");
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSoftInput(activity, searchEdit.getXEditText());
                }
            }, 200);
        }
        if (mListAdapter != null) {
            mListAdapter.clearList();
            mListAdapter.notifyDataSetChanged();
        }
        this.popupWindow.setAnimationStyle(R.style.shop_popup_Animation);
        this.popupWindow.update();
        this.popupWindow.showAsDropDown(view);
    }

    private void onBack() {
        // 收起键盘
        if (searchEdit != null) {
            ToastUtils.hideSoftInput(activity, searchEdit.getXEditText());
        }
        mListAdapter.clearList();
        mListAdapter.notifyDataSetChanged();
        dismiss();
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Any other result code is ignored, so the list keeps whatever it showed before.
        if (rCode == 1000) {// 正确返回
            Flowable.just(list)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<Tip>, List<PoiItem>>() {
                        @Override
                        public List<PoiItem> apply(@NonNull List<Tip> tips) throws Exception {
                            List<PoiItem> poiItems = new ArrayList<PoiItem>();
                            // Loops over the callback's list, which is the same object that
                            // Flowable.just emitted as tips.
                            for (Tip tip:list) {
                                // Each tip's id, point, name, and address become a PoiItem; its
                                // adcode and district are copied into the item's ad code and ad
                                // name.
                                PoiItem poiItem =new PoiItem(tip.getPoiID(),tip.getPoint(),tip.getName(),tip.getAddress());
                                poiItem.setAdCode(tip.getAdcode());
                                poiItem.setAdName(tip.getDistrict());
                                poiItems.add(poiItem);
                            }
                            return poiItems;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<PoiItem>>() {
                        @Override
                        public void accept(@NonNull List<PoiItem> poiItems) throws Exception {
                            setList(poiItems);
                        }
                    });
        }
    }
}

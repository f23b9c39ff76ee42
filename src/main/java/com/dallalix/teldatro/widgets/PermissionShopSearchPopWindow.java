/*
 * Shows a full-screen search popup over the FavorShop list supplied by setList. Typed text is
 * debounced by 600 ms, stripped of all whitespace and matched case-insensitively as a substring of
 * shop names. Matches fill a check-list, and a tap on a row toggles that shop's checked flag and
 * reports the shop and its new state to IShopSearchListener. The adapter's data list and
 * searchList hold the same results in the same order, which lets a row position be mapped to a
 * shop. show() resets the query, the results and both status panels, and the cancel text hides the
 * keyboard, clears the results and dismisses.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.FavorShop;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PermissionShopSearchPopWindow {

    private Activity activity;

    private PopupWindow popupWindow;

    /**
     * Created in initViews, so it is non-null once the constructor returns.
     */
    private MySectionAdapter<FavorShop> adapter = null;

    /**
     * The source list is held by reference, not copied. Results contain the same FavorShop
     * objects, so toggling a checked flag here changes the caller's items.
     */
    private List<FavorShop> list = new ArrayList<>();
    /**
     * The latest non-empty result set, indexed by list row position when a row is clicked.
     */
    private List<FavorShop> searchList = new ArrayList<>();

    private IShopSearchListener listener;

    private XEditText searchEdit;
    private TextView cancel;
    private RelativeLayout loadingLayout;
    private RelativeLayout noneLayout;


    /**
     * Lets the anonymous adapter below also be a SectionIndexer; this popup reports no sections.
     */
    public abstract class MySectionAdapter<T> extends BaseListAdapter<T> implements SectionIndexer {

        public MySectionAdapter(ViewHolderCreator<T> viewHolderCreator, Context context) {
            super(viewHolderCreator, context);
        }
    }

    public PermissionShopSearchPopWindow(Activity activity) {

        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.info_shop_search, null);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // initViews must run first: addEvents uses cancel and searchEdit, which initViews sets.
        initViews(v);
        addEvents();
    }

    protected void addEvents() {

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        this.searchEdit.getXEditText().requestFocus();
        // RxTextView emits the current text when subscribed and then each change. The debounce
        // passes a value only after 600 ms with no further typing.
        RxTextView.textChanges(this.searchEdit.getXEditText())
                .debounce(600, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {

                    @Override
                    public boolean test(@NonNull CharSequence charSequence) throws Exception {

                        // Every debounced value first clears the old results and hides both
                        // panels, so a blank query leaves an empty list with no "none" message.
                        if (adapter != null) {
                            adapter.getDataList().clear();
                            adapter.notifyDataSetChanged();
                            loadingLayout.setVisibility(View.GONE);
                            noneLayout.setVisibility(View.GONE);
                        }

                        // Removes every whitespace character, not just the ends: "  " becomes ""
                        // and is rejected, while "ab c" goes on as "abc".
                        return !StringUtils.isEmpty((CharSequence) charSequence.toString().replaceAll("\\s*", ""));
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .switchMap(new Function<CharSequence, ObservableSource<List<FavorShop>>>() {

                    @Override
                    public ObservableSource<List<FavorShop>> apply(@NonNull CharSequence charSequence) throws Exception {

                        final String key = charSequence.toString().replaceAll("\\s*", "");

                        return Observable.create(new ObservableOnSubscribe<List<FavorShop>>() {

                            @Override
                            public void subscribe(@NonNull ObservableEmitter<List<FavorShop>> e) throws Exception {

                                // All the schedulers here are the main thread, so searchShop,
                                // which changes view visibility, runs on the UI thread.
                                e.onNext(searchShop(key, list));
                            }

                        })
                                .subscribeOn(AndroidSchedulers.mainThread());

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FavorShop>>() {

                    @Override
                    public void accept(@NonNull List<FavorShop> shops) throws Exception {

                        // An empty result leaves searchList as it was; the adapter list was
                        // already cleared by the filter, so no stale rows can be clicked.
                        if (!CollectionUtils.isEmpty(shops)) {
                            if (adapter != null) {
                                // searchList and the adapter list get the same items in the same
                                // order, so a row position means the same shop in both.
                                searchList = shops;
                                adapter.getDataList().clear();
                                adapter.getDataList().addAll(searchList);
                                adapter.notifyDataSetChanged();
                                loadingLayout.setVisibility(View.GONE);
                                noneLayout.setVisibility(View.GONE);
                            }
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            noneLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    protected void initViews(View v) {

        // mListView is declared further down; Java field order does not matter here.
        this.mListView = (ListView) v.findViewById(R.id.shop_search_list);
        this.searchEdit = (XEditText) v.findViewById(R.id.shop_search_edit);
        this.cancel = (TextView) v.findViewById(R.id.shop_search_cancel);
        this.loadingLayout = (RelativeLayout) v.findViewById(R.id.search_loading_layout);
        this.noneLayout = (RelativeLayout) v.findViewById(R.id.search_none_layout);
        this.adapter = new MySectionAdapter<FavorShop>(new ViewHolderCreator<FavorShop>() {

            @Override
            public BaseViewHolder<FavorShop> createViewHolder() {
                return new BaseViewHolder<FavorShop>() {

                    @ViewInject(R.id.list_item_operate_people_select_avatar)
                    private ImageView mAvatar;

                    @ViewInject(R.id.list_item_operate_people_select_check_box)
                    private ImageView mCheckBox;

                    @ViewInject(R.id.list_item_operate_people_select_name)
                    private TextView mName;

                    @ViewInject(R.id.list_item_operate_people_select_container)
                    private LinearLayout mContainer;

                    @ViewInject(R.id.list_item_shop_letter)
                    TextView letter;

                    @Override
                    public View createView(LayoutInflater mInflater) {
                        View convertView = mInflater.inflate(R.layout.list_item_operate_people_select, null);
                        ViewInjector.inject(this, convertView);
                        return convertView;
                    }

                    @Override
                    public void showData(final int position, FavorShop item) {

                        if (item != null) {
                            // Avatar and letter are always hidden in this list, and the checkbox's
                            // selected state mirrors isChecked.
                            mAvatar.setVisibility(View.GONE);
                            letter.setVisibility(View.GONE);
                            if (item.isChecked()) {
                                mCheckBox.setSelected(true);
                            } else {
                                mCheckBox.setSelected(false);
                            }
                            mName.setText(item.getName());
                        }

            /* 触发事件 */
                        mContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Example: tapping an unchecked shop sets it to checked and
                                // reports true, and a second tap reports false. The reported shop
                                // comes from searchList, which holds the same object at that
                                // position.
                                boolean isChecked = adapter.getDataList().get(position).isChecked();
                                adapter.getDataList().get(position).setChecked(!isChecked);
                                if (listener != null) {
                                    listener.onItemClick(searchList.get(position), isChecked ? false : true);
                                }
                                // Redraws the rows so the checkbox shows the new state.
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                };
            }
        }, activity) {
            @Override
            public Object[] getSections() {
                // No sections and no mapping: null and -1 tell the ListView there is nothing to
                // index.
                return null;
            }

            @Override
            public int getPositionForSection(int sectionIndex) {
                return -1;
            }

            @Override
            public int getSectionForPosition(int position) {
                return -1;
            }
        };

        this.mListView.setAdapter(adapter);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // Called on every dismiss, including dismissals through onBack and dismiss().
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

    }

    private ListView mListView;

    public IShopSearchListener getListener() {
        return listener;
    }

    public void setListener(IShopSearchListener listener) {
        this.listener = listener;
    }

    public List<FavorShop> getList() {
        return list;
    }

    public void setList(List<FavorShop> list) {
        this.list = list;
    }

    private void onBack() {

        // Hides the keyboard before dismissing, while the edit text is still attached.
        if (searchEdit != null) {
            ToastUtils.hideKeyboard(activity, searchEdit.getXEditText());
        }
        adapter.getDataList().clear();
        adapter.notifyDataSetChanged();
        dismiss();

    }

    /**
     * Returns a new list each time, empty when the key or the list is empty. Example: key "mall"
     * matches "City MALL East" because both sides are lower-cased.
     */
    private List<FavorShop> searchShop(String key, List<FavorShop> list) {

        List<FavorShop> resultList = new ArrayList<>();
        if (StringUtils.isEmpty((CharSequence) key) || CollectionUtils.isEmpty(list)) {
            return resultList;
        }
        // Shows the loading panel during the scan; the subscriber hides it once the result
        // arrives.
        loadingLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        for (FavorShop shop : this.list) {
            if (shop.getName().toLowerCase().contains(key.toLowerCase())) {
                resultList.add(shop);
            }
        }
        return resultList;
    }

    public void show(View v) {

        loadingLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.GONE);
        if (searchEdit != null) {
            // Clearing the text also feeds the search stream, which after the debounce clears the
            // results and rejects the empty query.
            searchEdit.setXEditTextContent("");
            // The 200 ms delay gives the popup time to show before the keyboard is requested.
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showKeyboard(activity, searchEdit.getXEditText());
                }
            }, 200);
        }
        if(adapter != null){
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
        }
        popupWindow.update();
        // Shown below the anchor view at full match-parent size.
        popupWindow.showAsDropDown(v);
    }

    public interface IShopSearchListener {

        void onItemClick(FavorShop shop, boolean isChecked);

        void onDismiss();
    }
}

/*
 * Lets the user edit a named tag that groups shops: it shows the tag's shops in a sorted list with
 * sticky headers and a side index, and lets the user rename the tag, remove shops, or replace the
 * set through StoreSelectActivity. The intent supplies an optional tag model and list position.
 * Name edits, removals and selection results set a shared dirty flag, which the back key and
 * canFinish check before offering a save dialog. Saving joins the listed shop ids into a comma
 * string on a computation thread, posts it with the name to saveEnterpriseTag.action, and on
 * success either posts an EventBus event for a new tag or returns the edited tag to the caller.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.IdWrapper;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.result.UserTagListResult;
import com.dallalix.teldatro.ui.adapter.FavorShopAdapter2;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FavorShopComparator;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.widgets.XEditText;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StoreLabelActivity extends ToolbarActivity {

    /**
     * Intent key for the parcelable UserShopTagModel being edited; when absent, initView leaves
     * tagId null and the screen creates a new tag.
     */
    public static final String EXTRA_SHOP_DATA = "INTENT_LABEL_SHOP_DATA";
    /**
     * Intent key for the caller's list position; it is echoed back unchanged in the result intent
     * so the caller can tell which row was edited.
     */
    public static final String EXTRA_LABEL_POSITION = "INTENT_LABEL_POSITION";

    @ViewInject(R.id.contact_label_header_layout)
    LinearLayout headerLayout;

    @ViewInject(R.id.contact_label_name)
    XEditText nameEdit;

    @ViewInject(R.id.contact_label_members)
    TextView memberCountView;

    @ViewInject(R.id.contact_label_add_members)
    TextView addMembersView;

    @ViewInject(R.id.contact_label_item_list)
    RecyclerView itemListView;

    @ViewInject(R.id.contact_label_side_bar)
    WaveSideBar sideBar;

    private MenuItem saveMenuItem;
    private FavorShopAdapter2 adapter;
    /**
     * Holds String.valueOf of the model id, or null when no model was passed; requestSaveTag
     * treats null or empty as a new tag and omits the tagId parameter.
     */
    private String tagId;
    /**
     * Kept in step with the name field by afterTextChanged, and sent to the server trimmed.
     */
    private String tagName;
    private UserShopTagModel tagModel;
    /**
     * Starts as an empty list and is replaced by the model's shop list only when that list is
     * non-empty, so it is never null.
     */
    private List<FavorShop> shops = new ArrayList<>();
    private List<FavorShop> tempShops = new ArrayList<>();
    /**
     * Shop id to shop, exchanged with StoreSelectActivity under the "list" extra; keying by id
     * means two list entries with the same id collapse into one.
     */
    private HashMap<Integer,FavorShop> shopMap =new HashMap();
    /**
     * Defaults to -1 when the caller gave no position.
     */
    private int position = -1;
    /**
     * Set true by name edits, row removals and any OK result from the selection screen, and never
     * reset; while true, leaving asks whether to save.
     */
    private boolean hasChanges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false while hasChanges is set and shows a save-or-discard dialog instead: discard
     * finishes directly, save goes through saveStoreTag, which finishes only when the request
     * succeeds or nothing changed.
     */
    @Override
    public boolean canFinish() {
        boolean canFinish = true;
        if (hasChanges) {
            canFinish = false;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.contact_tag_save_or_not)
                    .setCancelable(true)
                    .setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveStoreTag();
                        }
                    })
                    .show();
        }
        return canFinish;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown;
        // Only the back key is intercepted; it mirrors canFinish, finishing at once when clean and
        // otherwise showing the same dialog and returning false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isKeyDown = true;
            if (!hasChanges) {
                finish();
            } else {
                isKeyDown = false;
                new AlertDialog.Builder(this)
                        .setMessage(R.string.contact_tag_save_or_not)
                        .setCancelable(true)
                        .setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                saveStoreTag();
                            }
                        })
                        .show();
            }
        } else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_label;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // Reads the intent before initData runs, since initData builds the list and title from
        // shops and tagName.
        tagModel = getIntent().getParcelableExtra(EXTRA_SHOP_DATA);
        position = getIntent().getIntExtra(EXTRA_LABEL_POSITION, -1);

        if (tagModel != null) {
            if (!CollectionUtils.isEmpty(tagModel.getShops())) {
                shops = tagModel.getShops();
            }
            tagId = String.valueOf(tagModel.getId());
            tagName = tagModel.getTagName();
        }
        // Setting the initial text may run afterTextChanged if the listener is already attached;
        // it is attached afterwards here, so loading the name does not mark the screen dirty.
        nameEdit.setXEditTextContent(tagName);
        nameEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tagName = EditableUtils.getText(s);
                hasChanges = true;
            }
        });
        addMembersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the map from the adapter's current rows so the selection screen starts
                // with what is shown now, including any removals.
                shopMap.clear();
                for(int i=0;i<adapter.getList().size();i++){
                    shopMap.put(adapter.getItem(i).getId(),adapter.getItem(i));
                }
                Intent intent=new Intent(StoreLabelActivity.this,StoreSelectActivity.class);
                intent.putExtra("list", (Serializable) shopMap);
                startActivityForResult(intent,0);
            }
        });
        itemListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any scroll closes rows the adapter left open.
                adapter.closeOpenedItems();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    protected void initData() {
        memberCountView.setText(R.string.contact_label_store_num);

        addMembersView.setText(R.string.contact_label_add_store);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemListView.addItemDecoration(decoration);
        itemListView.setLayoutManager(layoutManager);
        itemListView.setHasFixedSize(true);
        ((SimpleItemAnimator) itemListView.getItemAnimator()).setSupportsChangeAnimations(false);

        headerLayout.setVisibility(View.VISIBLE);

        adapter = new FavorShopAdapter2(this);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        itemListView.addItemDecoration(headersDecor);


        // notifyDataSetChanged fires onChanged, and the sticky header cache has to be invalidated
        // then or stale headers stay drawn after rows are removed or replaced.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        adapter.setListener(new FavorShopAdapter2.OnShopActionListener() {
            @Override
            public void onShopToggled(boolean isAdd, FavorShop item) {

            }

            @Override
            public void onShopClicked(final int position, final FavorShop item) {
                // Removes the clicked row from the adapter's list and from shops by the same
                // index, then refreshes the count text from the adapter.
                adapter.getList().remove(position);
                adapter.notifyDataSetChanged();
                shops.remove(position);
                memberCountView.setText(String.format(getString(R.string.contact_label_member_num), adapter.getItemCount()));
                hasChanges = true;
            }
        });

        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (adapter != null) {
                    // With one row or none there is nothing to jump to; getPositionForSection
                    // returns -1 when no row matches the index letter, and then the list is not
                    // scrolled.
                    if (adapter.getItemCount() <= 1) {
                        return;
                    }
                    int position = adapter.getPositionForSection(index);
                    if (position != -1) {
                        ListHelper.scrollToItem(itemListView, layoutManager, position);
                    }
                }
            }
        });
        adapter.setList(shops);
        itemListView.setAdapter(adapter);

        // Uses the size of the shops list as loaded; later updates format the count from the
        // adapter instead.
        memberCountView.setText(String.format(getString(R.string.contact_label_store_num), shops.size()));

        // For an existing tag the title is its name and focus moves from the name field to the
        // list; a new tag gets the default title.
        if (!StringUtils.isEmpty(tagName)) {
            setTitle(tagName);
            nameEdit.clearFocus();
            nameEdit.getXEditText().clearFocus();
            itemListView.requestFocus();
        } else {
            setTitle(getString(R.string.contact_label_new_tag));
        }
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        saveMenuItem = menu.findItem(R.id.action_commit);
        // Retitles the shared commit item of menu_right as the save action.
        saveMenuItem.setTitle(R.string.problem_operate_save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;

        switch (item.getItemId()) {
            case R.id.action_commit: 
                saveStoreTag();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }


    /**
     * Checks run in order: hide the keyboard, reject an empty name, reject an empty list, then
     * finish without a request if nothing changed. Because the adapter list is known to be
     * non-empty by then, the later isEmpty guard always passes and joinShopIds always has a last
     * element.
     */
    private void saveStoreTag() {
        ToastUtils.hideSoftInput(this, nameEdit.getXEditText());

        if (StringUtils.isEmpty(nameEdit.getXEditTextContent())) {
            SnackbarUtils.showSnackbar(toolbar, R.string.contact_label_name_is_none);
            return;
        }

        if(adapter.getItemCount()<=0){
            SnackbarUtils.showSnackbar(toolbar,R.string.contact_label_member_is_none);
            return;
        }


        if (!hasChanges) {
            finish();
            return;
        }

        if (!CollectionUtils.isEmpty(adapter.getList())) {


            // Builds the id string off the main thread and observes on the main thread, because
            // requestSaveTag shows a dialog and starts the HTTP call.
            Flowable.just(adapter.getList())
                    .map(new Function<List<FavorShop>, String>() {
                        @Override
                        public String apply(@NonNull List<FavorShop> favorShops) throws Exception {
                            return joinShopIds(favorShops);
                        }

                        // Appends every id but the last with a trailing comma, then appends the
                        // last alone: ids 3, 7, 9 give "3," and "7," in the loop, then "9", so
                        // "3,7,9"; a single id 5 skips the loop and gives "5".
                        public String joinShopIds(@NonNull List<FavorShop> favorShops) throws Exception {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < favorShops.size() - 1; i++) {
                                FavorShop favorShop = favorShops.get(i);
                                builder.append(favorShop.getId()).append(",");
                            }
                            builder.append(favorShops.get(favorShops.size() - 1).getId());
                            return builder.toString();
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        public void saveShops(@NonNull String s) throws Exception {
                            requestSaveTag(tagId, tagName, s);

                        }

                        @Override
                        public void accept(@NonNull String s) throws Exception {
                            saveShops(s);
                        }
                    });

        }
    }


    /**
     * Sends token (when a user is logged in), tagId (only when editing), the trimmed tag name and
     * the comma-joined ids as depIds, showing a full loading dialog until the response is handled.
     */
    private void requestSaveTag(final String tagid, final String tagName, String shopIds) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        if (!TextUtils.isEmpty(tagid)) {
            params.put("tagId", tagid);
        }
        params.put("tag", tagName.trim());
        params.put("depIds", shopIds);
        showLoadingFull(getString(R.string.contact_tag_save),
                "saveEnterpriseTag.action", null, false);
        HttpClient.post("saveEnterpriseTag.action",
                params, new JsonResponseHandler() {

                    @Override
                    protected void onSuccess(Object o) {
                        handleResult((String) o);
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                    // Parses the body as BaseNetData of UserTagListResult and branches on its
                    // result string; every branch dismisses the loading dialog, but only "ok"
                    // finishes the screen.
                    protected void handleResult(String rspContent) {

                        super.onSuccess(rspContent);
                        BaseNetData<UserTagListResult> result = JSON.parseObject(rspContent,
                                new TypeReference<BaseNetData<UserTagListResult>>() {
                                });
                        if (result != null) {
                            switch (result.getResult()) {
                                case "ok":
                                    // A new tag has no caller row to update, so an IdWrapper(0) is
                                    // broadcast on EventBus; an edited tag returns its position,
                                    // current shop list and trimmed name as RESULT_OK.
                                    if (TextUtils.isEmpty(tagid)) {
                                        EventBus.getDefault().post(new IdWrapper(0));
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra(EXTRA_LABEL_POSITION, position);
                                        intent.putExtra("list", (Serializable) adapter.getList());
                                        intent.putExtra("tab_message",tagName.trim());
                                        setResult(RESULT_OK, intent);
                                    }

                                    dismissLoadingDialogs();
                                    SnackbarUtils.showSnackbar(toolbar, R.string.save_success);
                                    finish();
                                    break;
                                // The server reports a name clash as "DUPLICATE"; the screen stays
                                // open with its edits so the user can rename and save again.
                                case "DUPLICATE":
                                    dismissLoadingDialogs();
                                    SnackbarUtils.showSnackbar(toolbar, R.string.contact_label_name_repetition);
                                    break;
                                default:
                                    dismissLoadingDialogs();
                                    SnackbarUtils.showSnackbar(toolbar, R.string.error_please_again);
                                    break;
                            }
                        }
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo,strMsg);
                        dismissLoadingDialogs();
                        SnackbarUtils.showSnackbar(toolbar, strMsg);
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result marks the screen dirty, even when the returned map is null or empty; in
        // that case the list is left as it was.
        if(resultCode==RESULT_OK){
            hasChanges=true;
            shopMap= (HashMap<Integer,FavorShop>) data.getSerializableExtra("list");
            if(shopMap==null||shopMap.size()==0){
                return;
            }else{
                // Rebuilds shops from the returned map's values. HashMap iteration order is
                // unspecified, so the list is sorted with FavorShopComparator before it goes back
                // to the adapter, which keeps the side-bar sections and sticky headers in order.
                shops.clear();
                for(Iterator<HashMap.Entry<Integer, FavorShop>> itor=shopMap.entrySet().iterator();itor.hasNext();){
                    HashMap.Entry<Integer, FavorShop> entry=itor.next();
                    FavorShop favorShop=entry.getValue();
                    shops.add(favorShop);
                }
                FavorShopComparator mPinyinComparator = new FavorShopComparator();
                Collections.sort(shops, mPinyinComparator);
                adapter.clearList();
                adapter.setList(shops);
                adapter.notifyDataSetChanged();
                memberCountView.setText(String.format(getString(R.string.contact_label_member_num), adapter.getList().size()));
            }
        }
    }


}

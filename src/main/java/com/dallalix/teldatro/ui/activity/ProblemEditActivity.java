/*
 * Lets the user fill in and submit a problem to saveToProblem.action: a shop, a category with
 * rules, one operator, copy recipients or everyone, a due date, a description and up to four
 * pictures. The source type read from intent extras sets the title and menu text, whether the shop
 * can be changed, where the department id comes from and which event follows success. initData
 * seeds the form, and loadPictureInfo and loadShopManagers then fill in the shop and operator from
 * the server. picPaths drives the pager, dots and add buttons together. The tags on mOperateName
 * and mCopyName carry the id strings that submitProblem reads.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.event.ProblemChangeEvent;
import com.dallalix.teldatro.event.RulesClassify;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.PictureInfo;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.result.obj.RulesObj;
import com.dallalix.teldatro.ui.adapter.PhotoGridAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DateCalenderPopWindow;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 告警-->问题
 * 问题创建
 */
public class ProblemEditActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener  {

    /**
     * Its tag holds the FavorShop set by the ShopChangedEvent handler. For SOURCE_TYPE_CREATE,
     * submitProblem reads the department id and name from that tag.
     */
    @Bind (R.id.problem_create_shop_name)
    TextView mShopName;//店铺名称
    @Bind (R.id.problem_create_category_name)
    TextView mCategoryName;//问题分类名称
    /**
     * Its tag holds the joined ids of operateUsers. submitProblem refuses to send while that tag
     * is empty.
     */
    @Bind (R.id.problem_create_operate_people_name)
    TextView mOperateName;//操作人名称
    /**
     * Hidden when the operator selection is cleared, shown once an operator is chosen.
     */
    @Bind (R.id.problem_create_copy_people_layout)
    LinearLayout mCopyNameLayout;
    /**
     * Its tag is either the string "all" or the joined ids of copyUsers. submitProblem reads it,
     * and the copy picker uses it to decide whether at-all starts selected.
     */
    @Bind (R.id.problem_create_copy_people_name)
    TextView mCopyName;//抄送人名称
    /**
     * Shown only while picPaths is empty; once pictures exist, mAddPicIb2 takes over while there
     * are fewer than four.
     */
    @Bind (R.id.problem_add_pic)
    ImageButton mAddPicIb;//添加图片
    @Bind (R.id.problem_add_pic_2)
    ImageButton mAddPicIb2;//添加图片跟上一个按钮区分开
    @Bind (R.id.problem_viewPager)
    ViewPager mViewPager;
    /**
     * Holds one dot per picture. The enabled dot marks the pager's current page.
     */
    @Bind (R.id.problem_dot_group)
    LinearLayout mDotGroup;
    @Bind (R.id.problem_create_text)
    EditText mEditText;//问题描述
    @Bind (R.id.problem_create_date)
    TextView dateTextView;//日期
    @Bind (R.id.problem_create_sv)
    ScrollView mScrollView;//键盘

    /**
     * When non-empty, this becomes the only entry in picPaths and picLimit drops to 1.
     */
    private String imageUrl = null;
    /**
     * -1 means no picture id was passed. Otherwise loadPictureInfo runs, and submitProblem sends a
     * single file as "temp" plus curPicId.
     */
    private int imageId = -1;
    public static final String INTENT_SOURCE_TYPE = "INTENT_SOURCE_TYPE";
    public static final String INTENT_IMAGE_URL = "INTENT_IMAGE_URL";
    public static final String INTENT_IMAGE_ID = "INTENT_IMAGE_ID";
    public static final String INTENT_IMAGE_POS = "INTENT_IMAGE_POS";
    public static final int SOURCE_TYPE_PICTURE = 1;
    public static final int SOURCE_TYPE_2 = 2;
    public static final int SOURCE_TYPE_3 = 3;
    /**
     * Stays 0 when the extra is missing. It selects the title, the menu text, whether the shop row
     * can be changed, the deptId source in submitProblem, and the event posted after a successful
     * send.
     */
    private int sourceType = 0;
    private PictureInfo pictureInfo = null;
    private String imagePath = null;
    public static final int SOURCE_TYPE_CREATE = 4;
    public static final int SOURCE_TYPE_DEVICE = 6;
    public static final int SOURCE_TYPE_ALARM = 7;
    public static final String TAG7 = ProblemEditActivity.class.getSimpleName();

    /**
     * Must be non-empty for submitProblem to send. It is set from the intent, from
     * ShopChangedEvent or from the loaded picture info.
     */
    public String shopName = null;
    /**
     * -1 means unset. A real id triggers the manager load in initData and is sent as deptId for
     * SOURCE_TYPE_DEVICE.
     */
    private int shopId = -1;
    private String deviceId = null;
    private String description = null;
    /**
     * Sent as "id" only when sourceType is SOURCE_TYPE_ALARM and this is not -1.
     */
    private int alarmId = -1;
    private int pendingIndex = 0;
    /**
     * Created on the first date click by showDatePicker, then reused for later clicks.
     */
    private DateCalenderPopWindow datePopWindow = null;

    /**
     * Category and rule list delivered by RulesClassify. submitProblem sends the category id and
     * the comma-joined rule ids.
     */
    private RulesObj problemCategory;
    private List<RulesObj> selectedRules = new ArrayList<>();
    /**
     * 最大选择图片个数.
     */
    private int maxPicCount = 4;
    /**
     * Current operator selection. It is passed to the picker as the preselection and replaced
     * wholesale by onContactsSelected.
     */
    private List<User> operateUsers = new ArrayList<>();
    private List<User> copyUsers = new ArrayList<>();
    /**
     * Local file paths or http URLs, in page order. This is the backing list for
     * ProblemPicPagerAdapter and initDots.
     */
    private List<String> picPaths = new ArrayList<>();
    private PhotoGridAdapter problemAdapter;
    private ProblemPicPagerAdapter picPagerAdapter;
    private int currentPage = 0;
    /**
     * 4 by default and 1 when the screen starts with an image. The pager allows delete on the
     * modify screen only when this is 4.
     */
    private int picLimit = maxPicCount;

    @Override
    public void onClick(View v) {

    }

    /**
     * One handler for twelve ids. Each row layout and its select button share the same case, so
     * tapping either does the same thing.
     */
    @OnClick (
            {
                    R.id.problem_add_pic,
                    R.id.problem_add_pic_2,
                    R.id.problem_create_category_name_layout,
                    R.id.problem_create_category_select_btn,
                    R.id.problem_create_copy_people_layout,
                    R.id.problem_create_copy_people_select_btn,
                    R.id.problem_create_date_btn,
                    R.id.problem_create_date_layout,
                    R.id.problem_create_operate_people_layout,
                    R.id.problem_create_operate_people_select_btn,
                    R.id.problem_create_shop_name_layout,
                    R.id.problem_create_shop_select_btn
            }
    )
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.problem_add_pic:
            case R.id.problem_add_pic_2:
                // Asks the gallery for at most the remaining slots. For example, with 1 picture
                // already chosen, up to 3 more can be picked.
                GalleryHelper.selectImages(maxPicCount - picPaths.size(), new GalleryPicker.ResultCallback() {
                    @Override
                    public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> pictureList) {
                        picPaths.addAll(toPathList(pictureList));
                        // If the list is still empty, only the first add button shows. Otherwise
                        // the dots are rebuilt, the pager shown, and the second button shown below
                        // 4 pictures. For example, 2 pictures leaves it visible and 4 hides it.
                        if (CollectionUtils.isEmpty(picPaths)) {
                            mAddPicIb.setVisibility(View.VISIBLE);
                            mAddPicIb2.setVisibility(View.GONE);
                        } else {
                            initDots();
                            mViewPager.setVisibility(View.VISIBLE);
                            mAddPicIb.setVisibility(View.GONE);
                            if (picPaths.size() >= 4) {
                                mAddPicIb2.setVisibility(View.GONE);
                            } else {
                                mAddPicIb2.setVisibility(View.VISIBLE);
                            }
                            picPagerAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onHandlerFailure(int requestCode, String errorMsg) {

                    }
                });
                break;
            case R.id.problem_create_category_name_layout:
            case R.id.problem_create_category_select_btn:
                openActivity(ProblemCategoryActivity.class);
                break;
            case R.id.problem_create_copy_people_layout:
            case R.id.problem_create_copy_people_select_btn:
                // The "all" tag from a previous at-all choice makes the picker open with at-all
                // selected.
                boolean atAll = mCopyName.getTag() != null && mCopyName.getTag().equals("all");
                // Multi-select picker with an at-all option, preselecting the current copyUsers.
                selectContacts("CONTACT_MUTI", atAll, true, false, copyUsers);
                break;
            case R.id.problem_create_date_btn:
            case R.id.problem_create_date_layout:
                // The first click creates the popup seeded with the shown date. Later clicks reset
                // the existing popup to the shown date before showing it again.
                if (datePopWindow == null) {
                    showDatePicker(view, dateTextView.getText().toString());
                } else {
                    datePopWindow.setDate(dateTextView.getText().toString());
                    datePopWindow.show(view);
                }
                break;
            case R.id.problem_create_operate_people_layout:
            case R.id.problem_create_operate_people_select_btn:
                // Single-select picker without at-all, preselecting the current operator.
                selectContacts("CONTACT_SINGLE", false, false, false, operateUsers);
                break;
            case R.id.problem_create_shop_name_layout:
            case R.id.problem_create_shop_select_btn:
                // The shop can be changed only in SOURCE_TYPE_CREATE; other sources take the shop
                // from the intent or the picture info. This passes request code 99 and this
                // class's simple name.
                if (sourceType == SOURCE_TYPE_CREATE) {
                    AppNavigator.startStoreChoose(this, 99, ProblemEditActivity.class.getSimpleName());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_create;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so the fields are already set if the base class
        // calls initView or initData during its own onCreate. Missing extras leave null or -1.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUrl = bundle.getString(INTENT_IMAGE_URL);
            imageId = bundle.getInt(INTENT_IMAGE_ID, -1);
            sourceType = bundle.getInt(INTENT_SOURCE_TYPE, 0);
            // Picture and SOURCE_TYPE_3 sources keep imageUrl as-is. Others strip the file scheme
            // so the path can be used as a local file.
            if (sourceType != SOURCE_TYPE_PICTURE && sourceType != SOURCE_TYPE_3 && imageUrl != null) {
                imagePath = imageUrl.replaceAll("file://", "");
            }
            shopName = bundle.getString("INTENT_SHOP_NAME");
            shopId = bundle.getInt("INTENT_SHOP_ID", -1);
            deviceId = bundle.getString("INTENT_DEVICE_ID");
            alarmId = bundle.getInt("INTENT_ALARM_ID", -1);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps description in step with every edit, so submitProblem reads the text
                // without touching the view.
                description = EditableUtils.getText(s);
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the scroll area hides the keyboard. Returning false lets the scroll
                // view still handle the touch and scroll.
                ToastUtils.hideSoftInput(ProblemEditActivity.this, mEditText);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(sourceType == SOURCE_TYPE_CREATE ? R.string.create_problem : R.string.send_to_problem);
        // Sized to two thirds of the screen width; the multiply comes first, so a width of 1080
        // gives 2160 / 3 = 720.
        problemAdapter = new PhotoGridAdapter(this, getResources().getDisplayMetrics().widthPixels * 2 / 3);
        picPagerAdapter = new ProblemPicPagerAdapter();
        mViewPager.setAdapter(picPagerAdapter);
        mAddPicIb.setVisibility(View.VISIBLE);
        mAddPicIb2.setVisibility(View.GONE);
        // A passed image becomes the single picture. Both add buttons end up hidden, since
        // mAddPicIb2 was set GONE just above.
        if (!TextUtils.isEmpty(imageUrl)) {
            picLimit = 1;
            picPaths.add(imagePath != null ? imagePath : imageUrl);
            mAddPicIb.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            picPagerAdapter.notifyDataSetChanged();
        } else {
            // An alarm source without an image hides both add buttons, so no picture can be
            // attached.
            if (sourceType == SOURCE_TYPE_ALARM) {
                mAddPicIb.setVisibility(View.GONE);
                mAddPicIb2.setVisibility(View.GONE);
            }
        }
        if (shopName != null) {
            mShopName.setText(shopName);
        }
        if (shopId != -1) {
            // Whatever managers the server returns for the intent's shop become the operator
            // selection.
            loadShopManagers(shopId);
        }
        mViewPager.addOnPageChangeListener(this);
        // The default due date is three days after the current date. The user can change it
        // through the date popup.
        dateTextView.setText(DateUtils.formatDate(DateUtils.addDays(DateUtils.getCurrentDate(), 3)));
        // Does nothing unless an image id was passed.
        loadPictureInfo();
    }

    /**
     * 根据图片数量生成指示点
     */
    private void initDots() {
        // Rebuilds the dots from scratch: one 18×18 pixel view per picture, each after the first
        // with an 18 pixel left margin. All start disabled, then the first is enabled. For
        // example, 3 pictures give 3 dots with dot 0 enabled. Must be called after picPaths
        // changes size.
        mDotGroup.removeAllViews();
        int picCount = picPaths.size();
        for (int i = 0; i < picCount; i++) {
            View view = new View(ProblemEditActivity.this);
            view.setBackgroundResource(R.drawable.selector_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(18, 18);
            if (i != 0) {
                params.leftMargin = 18;
            }
            view.setLayoutParams(params);
            view.setEnabled(false);
            mDotGroup.addView(view);
        }
        // Guarded because with no pictures there is no child at index 0.
        if (picCount != 0) {
            mDotGroup.getChildAt(0).setEnabled(true);
        }
    }

    /**
     * Keeps the gallery's order, so new pictures are appended in the order they were picked.
     */
    private List<String> toPathList(List<GalleryImage> list) {
        ArrayList<String> path = new ArrayList<>();

        for (GalleryImage obj : list) {
            path.add(obj.getPath());
        }

        return path;
    }

    private void showDatePicker(View v, String date) {
        datePopWindow = new DateCalenderPopWindow(this);
        datePopWindow.setListener(new DateCalenderPopWindow.IDateCalenderListener() {
            @Override
            public void onCommit(String dateValue) {
                // A committed date is written straight to dateTextView, which submitProblem later
                // sends as endTime.
                dateTextView.setText(dateValue);
            }

            @Override
            public void onDismiss() {

            }
        });
        // An empty date leaves the popup on its own default date.
        if (!TextUtils.isEmpty(date)) {
            datePopWindow.setDate(dateTextView.getText().toString());
        }
        datePopWindow.show(v);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem item = menu.findItem(R.id.action_commit);
        // The commit button reads as create for SOURCE_TYPE_CREATE and as send for every other
        // source.
        item.setTitle(sourceType == SOURCE_TYPE_CREATE ? R.string.problem_edit_create : R.string.problem_edit_send);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The commit item is handled here and returns true. Any other item goes to the base class,
        // whose result is returned.
        boolean dealed = true;
        final int id = item.getItemId();

        switch (id) {
            case R.id.action_commit:// 提交
                submitProblem();

                break;
            default:
                dealed = super.onOptionsItemSelected(item);

                break;
        }

        return dealed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        ToastUtils.hideSoftInput(this, mEditText);
    }

    private void selectContacts(String type, boolean isAtAll, boolean hasAtAll, boolean enableMine, List<User> selectList) {
        // The callback's requestViewIndex is dropped. onContactsSelected works out which row to
        // update from the type string alone.
        ContactLauncher.startContactSelect(this, type, isAtAll, hasAtAll, enableMine, selectList, new ContactSelectCallback() {
            @Override
            public void onContactsSelected(String type, List<User> selectList, boolean isAtAll, int requestViewIndex) {
                ProblemEditActivity.this.onContactsSelected( type, selectList, isAtAll);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageOperation event) {
        if (event != null) {
            // TYPE_REPLACE replaces the path at the given position with the edited one. TYPE_DELETE
            // removes it. The position must be inside picPaths, or remove throws.
            if (event.getOperation() == ImageOperation.TYPE_REPLACE) {
                if (!TextUtils.isEmpty(event.getImagePath())) {
                    String mEditPath = event.getImagePath();
                    int position = event.getPosition();
                    // Removing and then inserting at the same index keeps every other picture in
                    // its place.
                    picPaths.remove(position);
                    picPaths.add(position, mEditPath);
                    picPagerAdapter.notifyDataSetChanged();
                }
            } else if (event.getOperation() == ImageOperation.TYPE_DELETE) {
                int position = event.getPosition();
                picPaths.remove(position);
                // Dots are rebuilt for the smaller list before the buttons and pager are updated.
                initDots();
                // Removing the last picture hides the pager and brings back the first add button.
                // For example, going from 4 pictures to 3 shows mAddPicIb2 again.
                if (CollectionUtils.isEmpty(picPaths)) {
                    mAddPicIb.setVisibility(View.VISIBLE);
                    mAddPicIb2.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                } else {
                    mAddPicIb.setVisibility(View.GONE);
                    if (picPaths.size() >= 4 ) {
                        mAddPicIb2.setVisibility(View.GONE);
                    } else {
                        mAddPicIb2.setVisibility(View.VISIBLE);
                    }
                    picPagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 选择完分类后，合并成一个字符串显示在页面上
     */
    @Subscribe (priority = 2, threadMode = ThreadMode.POSTING)
    public void onEvent(RulesClassify event) {
        // Priority 2 runs this before lower-priority subscribers, and cancelling stops the event
        // from reaching them. EventBus allows cancelEventDelivery only from a POSTING subscriber,
        // so the thread mode must stay POSTING.
        EventBus.getDefault().cancelEventDelivery(event);
        if (event != null) {
            problemCategory = event.getClassify();
            selectedRules.clear();
            // selectedRules now refers to the event's own list.
            selectedRules = event.getRulesList();
            StringBuilder sb = new StringBuilder();
            // Builds HTML for the label. A category "A" with rules "x" and "y" gives
            // "A;<br><small>x;</small><br><small>y;</small>". A null category name adds nothing
            // before the rules.
            sb.append(problemCategory.getName() == null ? "" : problemCategory.getName() + ";");
            if (!CollectionUtils.isEmpty(event.getRulesList())) {
                sb.append("<br>");
                int allruleSize = selectedRules.size();
                for (int bi = 0; bi <selectedRules.size(); bi++) {
                    sb.append("<small>").append(selectedRules.get(bi).getName()).append(";").append("</small>");
                    if ( bi != allruleSize - 1)
                        sb.append("<br>");
                }

            }
            mCategoryName.setText(Html.fromHtml(sb.toString()));
        } else {
            mCategoryName.setText("");
            problemCategory = null;
            selectedRules.clear();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event) {
        // Besides the name, the FavorShop goes into the tag for submitProblem. The manager reload
        // can then replace the current operator.
        if (event != null && event.getShop() != null) {
            shopName = event.getShop().getName();
            mShopName.setText(shopName);
            mShopName.setTag(event.getShop());
            loadShopManagers(event.getShop().getId());
        } else {
            mShopName.setText("");
        }
    }

    public void onContactsSelected(String type, List<User> selectList, boolean isAtAll) {
        // At-all applies to the copy row only: it empties copyUsers and marks the tag "all" for
        // submitProblem.
        if (isAtAll) {
            copyUsers.clear();
            mCopyName.setTag("all");
            mCopyName.setText(R.string.contact_at_all);
        } else {
            if (CollectionUtils.isEmpty(selectList)) {
                int requestViewIndex = -1;
                // Maps the type string to a row: "CONTACT_SINGLE" is the operator (0) and
                // "CONTACT_MUTI" is the copy row (1). Any other type changes nothing.
                switch (type) {
                    case "CONTACT_SINGLE":
                        requestViewIndex = 0;
                        break;
                    case "CONTACT_MUTI":
                        requestViewIndex = 1;
                        break;
                    default:
                        break;
                }
                switch (requestViewIndex) {
                    case 0:
                        // Clearing the operator also hides the copy row.
                        operateUsers.clear();
                        mOperateName.setTag(null);
                        mOperateName.setText("");
                        mCopyNameLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        copyUsers.clear();
                        mCopyName.setTag(null);
                        mCopyName.setText("");
                        break;
                    default:
                        break;
                }
            } else {
                int len = selectList.size();
                int requestViewIndex = -1;
                switch (type) {
                    case "CONTACT_SINGLE":
                        requestViewIndex = 0;
                        break;
                    case "CONTACT_MUTI":
                        requestViewIndex = 1;
                        break;
                    default:
                        break;
                }
                switch (requestViewIndex) {
                    case 0:// 操作人只能选择一个
                        operateUsers.clear();
                        // Every user in the list is kept and their ids joined into the tag, but
                        // only the first user's name is shown. loadShopManagers can pass more than
                        // one user here.
                        operateUsers.addAll(selectList);
                        mOperateName.setTag(ListHelper.joinUserIds(operateUsers));
                        mOperateName.setText(selectList.get(0).getShowName());
                        mCopyNameLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1:// 抄送人选择多个
                        copyUsers.clear();
                        copyUsers.addAll(selectList);
                        mCopyName.setTag(ListHelper.joinUserIds(copyUsers));
                        StringBuilder sb = new StringBuilder();
                        // Joins the show names with ";" and no trailing separator. For example,
                        // two users give "Ann;Bo".
                        for (int i = 0; i < len; ++i) {
                            sb.append(selectList.get(i).getShowName());
                            if (i != len - 1) {
                                sb.append(";");
                            }
                        }
                        mCopyName.setText(sb.toString().trim());
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void submitProblem() {
        // Token, alarm id and end time are added before validation. If the shop or operator check
        // fails, a toast shows and nothing is sent.
        final RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        if(sourceType == SOURCE_TYPE_ALARM && alarmId != -1){
            params.put("id", alarmId);
        }
        String handTime = dateTextView.getText().toString();//问题预计处理时间
        if (!StringUtils.isEmpty(handTime)) {
            params.put("endTime", handTime);
        }
        if (StringUtils.isEmpty(shopName)) {//店铺必填
            ToastUtils.showToast(this, getString(R.string.problem_edit_shop_name_hint));
        } else {
            String operateName = (String) mOperateName.getTag();//操作人
            if (StringUtils.isEmpty(operateName)) {
                ToastUtils.showToast(this, getString(R.string.problem_edit_operate_name_hint));
            } else {
                params.put("dealUserIds", operateName);
                // The department source depends on sourceType. Create reads the FavorShop tag, set
                // only once a shop was chosen through ShopChangedEvent. Device uses the intent's
                // shop id and name plus deviceId. All other sources use the department in
                // pictureInfo, if it has loaded.
                switch (sourceType) {
                    case SOURCE_TYPE_CREATE:// 问题创建那边的时候，直接传店铺id就好了
                        FavorShop shop = ( FavorShop ) mShopName.getTag();
                        if (shop != null) {
                            params.put("deptId", shop.getId());
                            params.put("problemName", shop.getName());
                        }
                        break;
                    case SOURCE_TYPE_DEVICE:// 设备下店铺添加进来，直接加店铺id就好了
                        if (shopName != null && shopId != -1) {
                            params.put("deptId", shopId);
                            params.put("problemName", shopName);
                            params.put("deviceId", deviceId);
                        }
                        break;
                    default:
                        if (pictureInfo != null) {
                            FavorShop shops = pictureInfo.getDepartmentDo();
                            if (shops != null) {
                                params.put("deptId", String.valueOf(shops.getId()));
                                params.put("problemName", String.valueOf(shops.getName()));
                            }
                        }
                        break;
                }
                if (problemCategory != null) {
                    params.put("problemClassifyId", problemCategory.getId());
                    if (!CollectionUtils.isEmpty(selectedRules)) {
                        // Joins rule ids with commas. For example, ids 3 and 5 give "3,5".
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < selectedRules.size(); i++) {
                            sb.append(selectedRules.get(i).getId());
                            if (i != selectedRules.size() - 1) {
                                sb.append(",");
                            }
                        }
                        String ruleId = sb.toString().trim();
                        params.put("detailedRuleIds", ruleId);
                    }
                }
                String copyName = (String) mCopyName.getTag();
                if (!StringUtils.isEmpty(copyName)) {
                    // The "all" tag sends isAtAll=1; any other non-empty tag is sent as
                    // copyUserIds.
                    if (copyName.equals("all")) {
                        params.put("isAtAll", 1);
                    } else {
                        params.put("copyUserIds", copyName);
                    }
                }
                if (!TextUtils.isEmpty(description)) {
                    params.put("description", description);
                }
                List<File> mListPicUrl = FileUtils.toFileList(picPaths);
                if (!CollectionUtils.isEmpty(mListPicUrl)) {
                    // With a picture id only the first file is sent as "temp"; otherwise every
                    // file goes as "temps".
                    if (imageId != -1) {//能获取到图片Id,只传单张
                        params.put("temp", mListPicUrl.get(0));
                    } else {//批量问题
                        params.put("temps", mListPicUrl);
                    }
                }
                if (imageId != -1) {
                    params.put("curPicId", imageId);
                }
                params.put("sourceType", sourceType);

                // The loading dialog opens before the post. Both handleResult and onFailure
                // dismiss it.
                showLoadingFull(getString(R.string.dialog_wait_message), "saveToProblem.action", params, false);
                HttpClient.post("saveToProblem.action", params, new JsonResponseHandler(){
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((String) response);
                    }

                    public void handleResult(String result) {
                        dismissLoadingDialogs();
                        ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(ProblemEditActivity.this, result);
                        // Status 24578 shows the server's message. Status 24577 shows the success
                        // toast, posts CourseChangedEvent for alarm sources or ProblemChangeEvent
                        // otherwise, and closes the screen. Any other status only dismisses the
                        // dialog and leaves the form open.
                        if (responseData.getStatusCode() == 24578) {
                            ToastUtils.showToast(ProblemEditActivity.this, responseData.getResponseEntity().getMessage());
                        } else if (responseData.getStatusCode() == 24577) {
                                ToastUtils.showToast(ProblemEditActivity.this, getString(R.string.send_success));
                            if(sourceType == SOURCE_TYPE_ALARM) {
                                EventBus.getDefault().post(new CourseChangedEvent());
                            } else {
                                EventBus.getDefault().post(new ProblemChangeEvent());
                            }


                            finish();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        dismissLoadingDialogs();
                        ToastUtils.showToast(ProblemEditActivity.this, errorMessage);
                    }
                });
            }
        }

    }

    private void loadPictureInfo() {
        // Runs only with a picture id. On status 24577 it keeps pictureInfo for the default deptId
        // path in submitProblem, shows a non-empty shop name, and loads that shop's managers.
        // Other statuses show the server message. A network failure is only logged.
        if (imageId != -1) {
            final RequestParams params = new RequestParams(this);
            if (getCurrentUser() != null) {
                params.put("token", getCurrentUser().getToken());
            }
            params.put("curPicId", imageId);
            HttpClient.post("getPictureInfoDo.action", params, new JsonResponseHandler(){
                @Override
                public void onSuccess(Object response) {
                    handleResult((String) response);
                }

                public void handleResult(String result) {
                    ApiResult<PictureInfo> responseData = ResponseParser.getInstance().parsePictureInfo(ProblemEditActivity.this, result);
                    if (responseData.getStatusCode() == 24577) {
                            pictureInfo = responseData.getResponseEntity().getData();
                            if (pictureInfo != null) {
                                FavorShop shop = pictureInfo.getDepartmentDo();
                                if (shop != null) {
                                    if (!TextUtils.isEmpty(shop.getName())) {
                                        shopName = shop.getName();
                                        mShopName.setText(shopName);
                                    }
                                    loadShopManagers(shop.getId());
                                }
                            }
                    } else {
                        ToastUtils.showToast(ProblemEditActivity.this, responseData.getResponseEntity().getMessage());
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    LogUtils.log(TAG7, "fail ---> " + errorMessage);
                }

            });
        }
    }

    /**
     * On status 24577 with a non-empty list, the managers are applied as a single-operator
     * selection. That replaces the operator and shows the copy row. An empty list, another status
     * or a failure leaves the current operator.
     */
    private void loadShopManagers(int deptId) {
        final RequestParams params = new RequestParams(this);
        params.put("deptId", deptId);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        HttpClient.post( "getShopManager.action", params, new JsonResponseHandler(){
            @Override
            public void onSuccess(Object response) {
                handleResult((String) response);
            }

            public void handleResult(String result) {
                LogUtils.log(TAG7, result);
                ApiResult<User> responseData = ResponseParser.getInstance().parseUserList(ProblemEditActivity.this, result);
                if (responseData.getStatusCode() == 24577) {
                    List<User> users = responseData.getResponseEntity().getList();
                    if (!CollectionUtils.isEmpty(users)) {
                        onContactsSelected("CONTACT_SINGLE",users, false);
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int code, String errorMessage) {
                LogUtils.log(TAG7, "code --> " + code + " msg --> " + errorMessage);
            }

        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Enables only the dot at the new position. The dot count must match the page count, which
        // initDots keeps true.
        int childSize = mDotGroup.getChildCount();
        for (int i = 0; i < childSize; i++) {
            if (i == position) {
                mDotGroup.getChildAt(i).setEnabled(true);
            } else {
                mDotGroup.getChildAt(i).setEnabled(false);
            }
        }
        LogUtils.log(TAG7, "previousPosition" + position);
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds one ImageView page per entry in picPaths.
     */
    private class ProblemPicPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return picPaths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The count equals picPaths.size(), so position is always below it and the modulo
            // leaves it unchanged. For example, position 2 of 3 stays 2.
            int newPostion = position % picPaths.size();
            String imgPath = picPaths.get(newPostion);
            ImageView imageView = new ImageView(ProblemEditActivity.this);
            boolean isHttpUrl = imgPath.startsWith("http");
            if (isHttpUrl) {
                ImageLoader.loadCircleCropImage(ProblemEditActivity.this,imgPath, imageView);
            } else {
                ImageLoader.loadCircleCropImage(ProblemEditActivity.this,"file://" + imgPath, imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Opens the modify screen with the tapped picture and its index. Delete is
                    // offered only when picLimit is 4, so an image passed in at start cannot be
                    // deleted.
                    bundle.putBoolean("INTENT_ENABLE_DELETE", picLimit == 4);
                    bundle.putString("INTENT_IMAGE_URL", picPaths.get(position));
                    bundle.putInt("INTENT_IMAGE_POS", position);
                    openActivityWithExtras(ProblemPicModifyActivity.class, bundle);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned from instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(( View ) object);
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged. This
         * is how replaced or removed paths show up, instead of old images staying at their
         * positions.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

}

/*
 * Shows a contact list in a RecyclerView where adapter position 0 is a fixed header row
 * (organization, label, history and "all" entries, or a blank row) and each later position maps to
 * mList at position minus headerCount. The mode string given to the constructor decides whether
 * rows show a phone icon or a checkbox, and how selectUser updates the shared selection state:
 * each User's selected flag plus the selectedUsers map that getSelectedUsers reads out. Entries in
 * the first recentNum list indexes are recent contacts that can point through getContactId to a
 * second entry for the same person, and selection changes are mirrored onto both. Sticky section
 * labels come from getHeaderId and onBindHeaderViewHolder. Swiped-open rows are tracked in
 * openedItems so that a tap elsewhere first closes them, and user actions go out through
 * ContactActionListener.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表适配器
 * <p>
 * 可用于单选、多选、侧滑删除等场景
 * <p>
 * 第一个item固定为头部，headerCount = 1
 */

public class ContactListAdapter extends BaseRecyclerAdapter<User> implements com.oblaria.stickyrecyclerview.StickyHeaderAdapter<RecyclerView.ViewHolder> {

    // 普通联系人，可查看电话
    public static final String CONTACT_NORMAL = "CONTACT_NORMAL";
    // 单选
    public static final String CONTACT_SINGLE = "CONTACT_SINGLE";
    // 多选
    public static final String CONTACT_MUTI = "CONTACT_MUTI";
    // 标签-普通
    public static final String CONTACT_TAG_NORMAL = "CONTACT_TAG_NORMAL";
    // @ 某人
    public static final String WORK_CIRCLE_AT = "WORK_CIRCLE_AT";
    // 工作圈排序
    public static final String WORK_CIRCLE_SORT = "WORK_CIRCLE_SORT";
    // 视图类型
    private static final int VIEW_TYPE_BLANK = 3;
    /**
     * Only position 0 can be the header or blank type; every other position is a contact row.
     */
    private static final int VIEW_TYPE_ALL_HEADER = 1;
    private static final int VIEW_TYPE_CONTACT = 2;
    /**
     * Number of adapter positions before the first contact; every conversion between an adapter
     * position and an mList index adds or subtracts it.
     */
    private int headerCount = 1;

    // 选中用户列表
    private SparseArray<User> selectedUsers = new SparseArray<>();
    // 单选点击项
    private int singleSelectedPosition = -1;
    // 常用联系人的数量
    private int recentNum = 0;
    // 弹出侧滑删除按钮的item
    private List<SwipeItemLayout> openedItems = new ArrayList<>();
    // 为true时不可选自己
    private boolean enableMine = false;
    // 是否有@所有人
    private boolean atAllEnabled = false;
    // 是否选中@所有人
    private boolean allChecked = false;
    /**
     * When true in CONTACT_MUTI or WORK_CIRCLE_SORT mode, the "all" row is shown with its checkbox
     * hidden.
     */
    private boolean atAllNoCheckBox = false;
    // 是否可侧滑删除
    private boolean swipeEnabled = false;

    /**
     * Chooses the layout for position 0: the full header when true, an empty row when false.
     */
    private boolean orgHeaderEnabled = true;
    /**
     * Final visibility of the history entry in the header; it is applied after the tagType check
     * in onBindViewHolder, so it overrides the hiding done there.
     */
    private boolean showHistory = false;

    // 联系人选择数量的限制，默认不做限制
    private int selectLimit = -1;

    /**
     * One of the mode constants above; the switch in selectUser changes selection only for
     * WORK_CIRCLE_AT, CONTACT_SINGLE and CONTACT_MUTI.
     */
    private String type;
    /**
     * Compared with CONTACT_TAG_NORMAL when binding the header; any other value hides the
     * organization and label entries or, without the "all" row, collapses the whole header.
     */
    private String tagType;
    /**
     * May be null; every call site checks it before calling.
     */
    private ContactActionListener actionListener;

    public ContactListAdapter(Activity activity, String type, String tagType) {
        super(activity);
        this.type = type;
        this.tagType = tagType;
    }

    /**
     * Same as the three-argument constructor but lets rows be swiped open to reveal a delete
     * button; the flag is read once as each ContactViewHolder is created.
     */
    public ContactListAdapter(Activity activity, String type, String tagType, boolean swipeEnabled) {
        super(activity);
        this.type = type;
        this.tagType = tagType;
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isEnableMine() {
        return enableMine;
    }

    /**
     * 设置联系人选择数量的限制
     *
     * @param userSelectlimit
     */
    public void setSelectLimit(int userSelectlimit) {
        this.selectLimit = userSelectlimit;
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    public boolean isAtAllNoCheckBox() {
        return atAllNoCheckBox;
    }

    public void setAtAllNoCheckBox(boolean atAllNoCheck) {
        this.atAllNoCheckBox = atAllNoCheck;
    }

    public void setOrgHeaderEnabled(boolean orgHeaderEnabled) {
        this.orgHeaderEnabled = orgHeaderEnabled;
    }

    public boolean isOrgHeaderEnabled() {
        return orgHeaderEnabled;
    }

    public void setActionListener(ContactActionListener callback) {
        this.actionListener = callback;
    }

    /**
     * Only the first position depends on a flag; the header occupies position 0 even when mList is
     * empty.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return orgHeaderEnabled ? VIEW_TYPE_ALL_HEADER : VIEW_TYPE_BLANK;
            default:
                return VIEW_TYPE_CONTACT;
        }
    }

    /**
     * Contact rows get the adapter itself as click listener through the base class; header
     * listeners are attached later in onBindViewHolder instead.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_ALL_HEADER:
                View mContactHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_header, parent, false);
                viewHolder = new AllHeaderViewHolder(mContactHeader);
                break;
            case VIEW_TYPE_CONTACT:
                View mContactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
                mContactView.setOnClickListener(this);
                viewHolder = new ContactViewHolder(mContactView);
                break;
            default:
                View blankView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blank, parent, false);
                viewHolder = new BlankViewHolder(blankView);
                break;
        }
        return viewHolder;
    }

    /**
     * Runs the base binding first, then branches on the holder class. Listeners are set anew on
     * every bind and capture this user and holder, so a recycled holder acts on the user it
     * currently shows.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (viewHolder instanceof ContactViewHolder) {
            final ContactViewHolder holder = (ContactViewHolder) viewHolder;
            // Subtracting headerCount turns adapter position 1 into mList index 0.
            final User user = mList.get(position - headerCount);
            // CONTACT_NORMAL and WORK_CIRCLE_SORT hide the checkbox and show the phone icon only
            // when the user has a telephone number; every other mode shows the checkbox and no
            // phone icon.
            switch (this.type) {
                case CONTACT_NORMAL:
                    holder.selectImage.setVisibility(View.GONE);
                    holder.phoneImage.setVisibility(StringUtils.isBlank(user.getTel()) ? View.GONE : View.VISIBLE);
                    break;
                case WORK_CIRCLE_SORT:
                    holder.selectImage.setVisibility(View.GONE);
                    holder.phoneImage.setVisibility(StringUtils.isBlank(user.getTel()) ? View.GONE : View.VISIBLE);
                    break;
                default:
                    holder.selectImage.setVisibility(View.VISIBLE);
                    holder.phoneImage.setVisibility(View.GONE);
                    break;
            }
            // The user's own entry (when enableMine is set) and entries marked unclickable show
            // the disabled checkbox whatever their selected flag.
            if ((enableMine && user.isMyself()) || user.isUnClick()) {
                holder.selectImage.setImageResource(R.drawable.checkbox_disabled);
            } else {
                holder.selectImage.setImageResource(user.isSelected() ? R.drawable.checkbox_selected : R.drawable.checkbox);
            }
            // 设置图像
            if (!StringUtils.isEmpty((CharSequence) user.getThumbUrl())) {
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.avatarNoIcon.setVisibility(View.GONE);
                ImageLoader.loadRoundedCornerImage(mActivity, user.getThumbUrl(), holder.avatarImage);
            } else {
                holder.avatarImage.setVisibility(View.GONE);
                holder.avatarNoIcon.setVisibility(View.VISIBLE);
                holder.avatarNoIcon.setText(user.getShortName());
                holder.avatarNoIcon.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user.getId())))));
            }
            // 设置姓名
            holder.nameText.setText(!TextUtils.isEmpty(user.getShowName()) ? user.getShowName() : user.getUserName());
            // A tap while any swipe row is open only closes it; disabled entries are ignored;
            // otherwise the selection toggles and the listener receives the new state read back
            // from the user after selectUser.
            holder.contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!CollectionUtils.isEmpty(openedItems)) {
                        closeOpenedItems();
                        return;
                    }
                    if ((enableMine && user.isMyself()) || user.isUnClick()) {
                        return;
                    }
                    //限制选择数量，且当前未选中
                    if (!user.isSelected() && selectLimit != -1 && (selectedUsers != null && selectedUsers.size() >= selectLimit)) {
                        ToastUtils.showToast(BaseApplication.getAppContext(), BaseApplication.getAppContext().getResources().getString(R.string.limit_user_select, selectLimit));
                        return;
                    }
                    // 设置条目选中
                    selectUser(user, holder.getAdapterPosition() - headerCount);
                    if (actionListener != null) {
                        actionListener.onUserSelectChanged(type, user.isSelected(), user);
                    }
                }
            });
            holder.iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onIconClick(user);
                    }
                }
            });
            holder.phoneImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onPhoneClick(user);
                    }
                }
            });
            // On ACTION_DOWN with an open swipe row, closes it and returns true so the touch is
            // consumed and the row's click does not fire; other touches pass through.
            holder.contactLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean touchParent = false;
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!CollectionUtils.isEmpty(openedItems)) {
                                touchParent = true;
                                closeOpenedItems();
                            }
                            break;
                    }
                    return touchParent;
                }
            });
            holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                }

                // Plays a shake on the delete button, then closes any other open rows before
                // recording this one, so after each open openedItems holds only this row.
                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeItemLayout.findViewById(R.id.item_contact_delete));
                    closeOpenedItems();
                    openedItems.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    // Keeps openedItems in step with rows the user swipes closed directly.
                    openedItems.remove(swipeItemLayout);
                }
            });
            // The listener gets the mList index at tap time; this adapter does not remove the user
            // itself.
            holder.deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeOpenedItems();
                    if (actionListener != null) {
                        actionListener.onDeleteUser(holder.getAdapterPosition() - headerCount, user);
                    }
                }
            });
        } else if (viewHolder instanceof AllHeaderViewHolder) {
            AllHeaderViewHolder holder = (AllHeaderViewHolder) viewHolder;
            // The "all" row appears only in CONTACT_MUTI and WORK_CIRCLE_SORT modes, with its
            // checkbox when atAllEnabled or without it when atAllNoCheckBox; if both are set the
            // checkbox ends hidden because the second block runs last.
            switch (this.type) {
                case CONTACT_MUTI:
                case WORK_CIRCLE_SORT:
                    if (atAllEnabled) {
                        holder.allImage.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(0)));
                        holder.allLayout.setVisibility(View.VISIBLE);
                        holder.allSelect.setSelected(allChecked);
                    }
                    if (atAllNoCheckBox) {
                        holder.allImage.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(0)));
                        holder.allLayout.setVisibility(View.VISIBLE);
                        holder.allSelect.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            holder.allSelect.setImageResource(allChecked ? R.drawable.checkbox_selected : R.drawable.checkbox);
            // For any tagType other than CONTACT_TAG_NORMAL: with the "all" row enabled only the
            // org/label and history entries are hidden, otherwise the whole header is collapsed to
            // zero size.
            switch (tagType) {
                case CONTACT_TAG_NORMAL:
                    break;
                default:
                    if (atAllEnabled) {
                        holder.orgAndTag.setVisibility(View.GONE);
                        holder.historyGroup.setVisibility(View.GONE);
                    } else {
                        holder.setVisible(false);
                    }
                    break;
            }

            holder.orgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        actionListener.onOrgClick();
                    }
                }
            });
            holder.labelLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onLabelClick();
                    }
                }
            });

            holder.historyGroup.setVisibility(showHistory ? View.VISIBLE : View.GONE);
            holder.historyGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onHistoryClick();
                    }
                }
            });
            // Sets every selectable entry to the new state; on check each is put into
            // selectedUsers by dbid, on uncheck the whole map is cleared, then all rows are
            // rebound so their checkboxes match.
            holder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean check = !allChecked;
                    setAllChecked(check);
                    holder.allSelect.setSelected(check);
                    for (User user : mList) {
                        if ((enableMine && user.isMyself()) || user.isUnClick()) {
                            continue;
                        }
                        user.setSelected(check);
                        if (check) {
                            selectedUsers.put(user.getDbid(), user);
                        }
                    }
                    if (!check) {
                        selectedUsers.clear();
                    }
                    notifyDataSetChanged();
                    if (actionListener != null) {
                        actionListener.onSelectAllChanged();
                    }
                }
            });
        }
    }

    /**
     * 选中或取消选中用户
     *
     * @param user
     * @param position
     */
    public void selectUser(User user, int position) {
        // position is an mList index, not an adapter position, and contactId is the index of the
        // linked entry or -1. selected is captured before any flag changes because CONTACT_SINGLE
        // may clear the tapped entry's flag while undoing the previous choice.
        int contactId = user.getContactId();
        boolean selected = user.isSelected();
        switch (type) {
            // WORK_CIRCLE_AT and CONTACT_MUTI toggle the entry and its linked entry together. The
            // map, keyed by dbid, gets the entry itself when it lies outside the recent block, or
            // the linked entry when inside it. Example: with recentNum 2, tapping index 0 whose
            // contactId is 7 stores mList[7] under its dbid, so the person counts once whichever
            // row was tapped. A recent entry without a link changes only flags.
            case WORK_CIRCLE_AT:
                if (user.isSelected()) {
                    mList.get(position).setSelected(false);
                    if (contactId != -1) {
                        mList.get(contactId).setSelected(false);
                    }
                    // 从最近联系人中选定的，contactID是其在常联系人中的位置，原始数据在常联系人中
                    if (position >= recentNum) {
                        selectedUsers.remove(user.getDbid());
                    } else {
                        if (contactId != -1) {
                            selectedUsers.remove(mList.get(contactId).getDbid());
                        }
                    }
                } else {
                    mList.get(position).setSelected(true);
                    if (contactId != -1) {
                        mList.get(contactId).setSelected(true);
                    }
                    // 从最近联系人中选定的，contactID是其在常联系人中的位置，原始数据在常联系人中
                    if (position >= recentNum) {
                        selectedUsers.put(user.getDbid(), user);
                    } else {
                        if (contactId != -1) {
                            selectedUsers.put(mList.get(contactId).getDbid(), mList.get(contactId));
                        }
                    }
                }
                if (contactId != -1) {
                    notifyItemChanged(contactId + headerCount);
                }
                notifyItemChanged(position + headerCount);
                break;
            // CONTACT_SINGLE keys selectedUsers by mList index instead of dbid, and first undoes
            // the choice recorded in singleSelectedPosition, including its linked entry.
            case CONTACT_SINGLE:
                // 取消上一次选中
                if (selectedUsers.size() > 0 && singleSelectedPosition > -1) {
                    selectedUsers.remove(singleSelectedPosition);
                    mList.get(singleSelectedPosition).setSelected(false);
                    if (mList.get(singleSelectedPosition).getContactId() != -1) {
                        mList.get(mList.get(singleSelectedPosition).getContactId()).setSelected(false);
                        notifyItemChanged(mList.get(singleSelectedPosition).getContactId() + headerCount);
                    }
                    notifyItemChanged(singleSelectedPosition + headerCount);
                }
                singleSelectedPosition = position;
                // When the tapped entry was already selected, the undo above has just cleared it,
                // so the method ends here with nothing selected; this return also skips the header
                // refresh at the end of the method.
                if (selected) {
                    return;
                }
                mList.get(position).setSelected(true);
                if (contactId != -1) {
                    mList.get(contactId).setSelected(true);
                    notifyItemChanged(contactId + headerCount);
                }
                // 从最近联系人中选定的，contactID是其在常联系人中的位置，原始数据在常联系人中
                if (position >= recentNum) {
                    selectedUsers.put(position, user);
                } else {
                    if (contactId != -1) {
                        selectedUsers.put(position, mList.get(contactId));
                    }
                }
                notifyItemChanged(position + headerCount);
                break;
            case CONTACT_MUTI:
                if (user.isSelected()) {
                    mList.get(position).setSelected(false);
                    if (contactId != -1) {
                        mList.get(contactId).setSelected(false);
                    }
                    // 从最近联系人中选定的，contactID是其在常联系人中的位置，原始数据在常联系人中
                    if (position >= recentNum) {
                        selectedUsers.remove(user.getDbid());
                    } else {
                        if (contactId != -1) {
                            selectedUsers.remove(mList.get(contactId).getDbid());
                        }
                    }
                } else {
                    mList.get(position).setSelected(true);
                    if (contactId != -1) {
                        mList.get(contactId).setSelected(true);
                    }
                    // 从最近联系人中选定的，contactID是其在常联系人中的位置，原始数据在常联系人中
                    if (position >= recentNum) {
                        selectedUsers.put(user.getDbid(), user);
                    } else {
                        if (contactId != -1) {
                            selectedUsers.put(mList.get(contactId).getDbid(), mList.get(contactId));
                        }
                    }
                }
                if (contactId != -1) {
                    notifyItemChanged(contactId + headerCount);
                }
                notifyItemChanged(position + headerCount);
                break;
        }
        // If the "all" flag was set it is cleared, and when the map has become empty it is
        // refilled from the selectable entries still flagged; otherwise updateAllChecked sets the
        // flag once every selectable entry is selected. Position 0 is then rebound so the header
        // checkbox follows.
        if (allChecked) {
            setAllChecked(false);
            if (selectedUsers.size() == 0) {
                for (User entity : mList) {
                    if ((enableMine && entity.isMyself()) || entity.isUnClick()) {
                        continue;
                    }
                    if (entity.isSelected()) {
                        selectedUsers.put(entity.getDbid(), entity);
                    }
                }
            }
        } else {
            updateAllChecked();
        }
        notifyItemChanged(0);
    }

    /**
     * 全选与取消全选
     *
     * @param check
     */
    public void selectAll(boolean check) {
        // Unlike the header's "all" row, this skips only unclickable entries, not the user's own
        // entry, and it leaves allChecked unchanged.
        if (!check) {
            selectedUsers.clear();
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        } else {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isUnClick()) {
                    continue;
                }
                mList.get(i).setSelected(true);
                selectedUsers.put(mList.get(i).getDbid(), mList.get(i));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取选中用户列表
     *
     * @return
     */
    public List<User> getSelectedUsers() {
        // SparseArray keeps keys in ascending order, so the list follows dbid order (mList index
        // order in CONTACT_SINGLE mode), not the order of taps.
        List<User> searchList = new ArrayList<>();
        for (int i = 0; i < selectedUsers.size(); i++) {
            searchList.add(selectedUsers.valueAt(i));
        }
        return searchList;
    }

    public int getRecentNum() {
        return recentNum;
    }

    public void setRecentNum(int recentNum) {
        this.recentNum = recentNum;
    }

    public void setAtAllEnabled(boolean atAllEnabled) {
        this.atAllEnabled = atAllEnabled;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public void setEnableMine(boolean enableMine) {
        this.enableMine = enableMine;
    }

    /**
     * Stops at the first selectable entry that is not selected; an empty list, or one with no
     * selectable entries, yields true.
     */
    private void updateAllChecked() {
        int size = mList.size();
        boolean check = true;
        for (int i = 0; i < size && check; i++) {
            User user = mList.get(i);
            if ((!enableMine || !user.isMyself()) && !user.isUnClick() && !user.isSelected()) {
                check = false;
            }
        }
        setAllChecked(check);
    }

    /**
     * One extra position for the header row at 0.
     */
    @Override
    public int getItemCount() {
        return mList.size() + headerCount;
    }

    /**
     * 设置不可点击
     *
     * @param UserId
     */
    public void setUnClickByDbid(int UserId) {
        // Marks the first entry with this dbid and its linked entry unclickable; an unknown dbid
        // does nothing. No notify call is made, so visible rows change on their next bind.
        int position = findPositionByDbid(UserId);
        if (position >= 0) {
            mList.get(position).setUnClick(true);
            int rId = mList.get(position).getContactId();
            if (rId != -1) {
                mList.get(rId).setUnClick(true);
            }
        }
    }

    /**
     * 根据ID找位置
     *
     * @param dbId
     * @return
     */
    private int findPositionByDbid(int dbId) {
        // Linear scan returning the mList index of the first match, or -1.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getDbid() == dbId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 关闭弹起的侧滑选项
     */
    private void closeOpenedItems() {
        // Starts the close animation on each open row and empties the list right away.
        if (openedItems.size() != 0) {
            for (SwipeItemLayout swipe : openedItems) {
                swipe.closeWithAnim();
            }
            openedItems.clear();
        }
    }

    /**
     * Adjacent rows with equal ids share one sticky label. Position 0 returns -1, which no contact
     * row can return since char codes are not negative. Recent contacts and entries without a sort
     * letter share the id of '*' (42), and others use the char code of their sort letter's first
     * character, e.g. 'A' gives 65.
     */
    @Override
    public long getHeaderId(int position) {
        switch (position) {
            case 0:
                return -1;
            default:
                User user = getItem(position - headerCount);
                if (user.isRecentUser) {
                    return "*".charAt(0);
                }
                String firstChar = user.getSortLetter();
                return StringUtils.isEmpty((CharSequence) firstChar) ? "*".charAt(0) : firstChar.charAt(0);
        }
    }

    /**
     * Each section label is a bare TextView layout, so the holder needs no fields.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyleview_header, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * position is an adapter position, hence the headerCount shift. Text follows getHeaderId:
     * recent contacts and empty sort letters show the contact_common string, others their sort
     * letter, and an entry whose id is -1 shows the all string instead.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String firstChar = getItem(position - headerCount).getSortLetter();
        User rosterEntity = getItem(position - headerCount);
        if (rosterEntity.isRecentUser) {
            textView.setText(mActivity.getString(R.string.contact_common));
        } else {
            if (StringUtils.isEmpty((CharSequence) firstChar)) {
                firstChar = mActivity.getString(R.string.contact_common);
            }
            textView.setText(firstChar);
        }
        if (getItem(position - headerCount).getId() == -1) {
            textView.setText(mActivity.getString(R.string.all));
        }
    }

    /**
     * 根据section获取位置
     *
     * @param section
     * @return
     */
    public int getSectionPosition(String section) {
        // Returns the adapter position of the first non-recent entry whose whole sort letter,
        // upper-cased, equals section, or -1 when none does; recent and letterless entries are
        // skipped. The loop bound equals mList.size().
        for (int i = 0; i < getItemCount() - headerCount; i++) {
            User rosterEntity = mList.get(i);
            if (rosterEntity.isRecentUser) {

            } else {
                String firstChar = rosterEntity.getSortLetter();
                if (StringUtils.isEmpty((CharSequence) firstChar)) {
                } else {
                    if (firstChar.toUpperCase().equals(section)) {
                        return i + headerCount;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 重构选中用户列表
     */
    public void rebuildSelectedUsers() {
        // Refills the map from the entries' selected flags with dbid keys, dropping any stale
        // keys; the keys become dbids even in CONTACT_SINGLE mode, where selectUser uses indexes.
        selectedUsers.clear();
        for (User entity : mList) {
            if (entity.isSelected()) {
                selectedUsers.put(entity.getDbid(), entity);
            }
        }
    }

    /**
     * Called from view click handlers: onUserSelectChanged after selectUser, onSelectAllChanged
     * after the "all" row toggles, and onDeleteUser with the mList index of the row.
     */
    public interface ContactActionListener {

        void onPhoneClick(User user);

        void onIconClick(User user);

        void onUserSelectChanged(String type, boolean select, User user);

        void onSelectAllChanged();

        void onOrgClick();

        void onLabelClick();

        void onDeleteUser(int position, User user);

        void onHistoryClick();

    }

    /**
     * Holds one contact row; whether it can be swiped is fixed here from swipeEnabled when the
     * holder is created.
     */
    private class ContactViewHolder extends RecyclerView.ViewHolder {

        private ImageView selectImage;
        private ImageView phoneImage;
        private ImageView avatarImage;
        private RoundTextView avatarNoIcon;
        private FrameLayout iconLayout;
        private TextView nameText;
        private LinearLayout contactLayout;
        private TextView deleteText;
        SwipeItemLayout swipeLayout;

        ContactViewHolder(View itemView) {
            super(itemView);
            iconLayout = (FrameLayout) itemView.findViewById(R.id.item_icon);
            contactLayout = (LinearLayout) itemView.findViewById(R.id.item_contact_layout);
            selectImage = (ImageView) itemView.findViewById(R.id.item_contact_select);
            phoneImage = (ImageView) itemView.findViewById(R.id.iv_phone);
            avatarImage = (ImageView) itemView.findViewById(R.id.civ_avatar);
            avatarNoIcon = (RoundTextView) itemView.findViewById(R.id.ctv_avatar_no_icon);
            nameText = (TextView) itemView.findViewById(R.id.item_contact_name);

            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_swipe_layout);
            deleteText = (TextView) itemView.findViewById(R.id.item_contact_delete);
            swipeLayout.setSwipeAble(swipeEnabled);
        }
    }

    /**
     * Views of the header row at position 0; orgAndTag and historyGroup can be hidden separately
     * from the whole row.
     */
    private class AllHeaderViewHolder extends RecyclerView.ViewHolder {
        private RoundTextView allImage;
        private ImageView allSelect;
        private LinearLayout allLayout;
        private AppCompatTextView orgLayout;
        private AppCompatTextView labelLayout;
        private LinearLayout historyGroup;
        private LinearLayout orgAndTag;

        AllHeaderViewHolder(View itemView) {
            super(itemView);
            allImage = (RoundTextView) itemView.findViewById(R.id.item_contact_all_image);
            allLayout = (LinearLayout) itemView.findViewById(R.id.item_contact_all_layout);
            allSelect = (ImageView) itemView.findViewById(R.id.item_contact_all_select);
            orgLayout = (AppCompatTextView) itemView.findViewById(R.id.item_contact_org_layout);
            labelLayout = (AppCompatTextView) itemView.findViewById(R.id.item_contact_label_layout);
            historyGroup = (LinearLayout) itemView.findViewById(R.id.ll_history_group);
            orgAndTag = (LinearLayout) itemView.findViewById(R.id.ll_org_and_tag);
        }

        /**
         * Hiding sets width and height to 0 as well as GONE, so the row takes no space in the
         * list; showing restores wrap-content height and full width.
         */
        public void setVisible(boolean visible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView
                    .getLayoutParams();
            if (visible) {
                param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                param.width = RecyclerView.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    /**
     * Used for position 0 when orgHeaderEnabled is false; the blank layout gets no binding.
     */
    private class BlankViewHolder extends RecyclerView.ViewHolder {
        BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}

package com.dallalix.teldatro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.BdMessageHolder;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.HomeLiveMessageEvent;
import com.dallalix.teldatro.event.ItemHolder;
import com.dallalix.teldatro.event.LiveMessageEvent;
import com.dallalix.teldatro.listener.ToggleListener;
import com.dallalix.teldatro.listener.UnreadCountListener;
import com.dallalix.teldatro.model.BDMessage;
import com.dallalix.teldatro.services.GetShopService;
import com.dallalix.teldatro.tencentlive.views.LiveActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.FragmentConversation;
import com.dallalix.teldatro.ui.fragment.FragmentMine;
import com.dallalix.teldatro.ui.fragment.HomePageNewFragment;
import com.dallalix.teldatro.ui.fragment.ManagerFragment;
import com.dallalix.teldatro.ui.fragment.ShopFragment;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.network.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app's main window: five tabs, home (0), shops (1), apps (2), messages (3) and mine (4), each
 * a fragment that is created once and then shown or hidden. An ItemHolder event switches the tab.
 * A live invite (HomeLiveMessageEvent) asks whether to join and opens the live screen; a forced
 * offline (BdMessageHolder) clears the session and returns to the login screen with the message.
 */
public class HomeActivity extends ToolbarActivity implements ToggleListener, UnreadCountListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_SHOP = 1;
    public static final int TAB_MANAGER = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_MINE = 4;

    private static final String KEY_CURRENT_TAB = "current_tab";

    private final String[] fragmentTags = new String[]{
            HomePageNewFragment.class.getSimpleName(),
            ShopFragment.class.getSimpleName(),
            ManagerFragment.class.getSimpleName(),
            FragmentConversation.class.getSimpleName(),
            FragmentMine.class.getSimpleName()};

    private Fragment[] fragments = new Fragment[5];
    private TextView[] tabViews = new TextView[5];
    private View tabBar;
    private CircleTextView managerBadge;
    private CircleTextView messageBadge;
    private int currentTab = -1;
    private boolean managerEditMode = false;
    private MaterialDialog liveDialog;
    private boolean offline = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
    }

    /**
     * The main window logs the user into IM (and the live SDK), which the messages tab and chat
     * need.
     */
    @Override
    public boolean shouldRequestTlsSignature() {
        return true;
    }

    @Override
    protected void initView() {
        tabBar = findViewById(R.id.home_tab_bar);
        tabViews[TAB_HOME] = (TextView) findViewById(R.id.home_tab_home);
        tabViews[TAB_SHOP] = (TextView) findViewById(R.id.home_tab_shop);
        tabViews[TAB_MANAGER] = (TextView) findViewById(R.id.home_tab_manager);
        tabViews[TAB_MESSAGE] = (TextView) findViewById(R.id.home_tab_message);
        tabViews[TAB_MINE] = (TextView) findViewById(R.id.home_tab_mine);
        managerBadge = (CircleTextView) findViewById(R.id.home_tab_manager_badge);
        messageBadge = (CircleTextView) findViewById(R.id.home_tab_message_badge);
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // After a recreation the fragment manager already holds the tabs that were created (their
        // listeners are not restored, and they check for that).
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < fragmentTags.length; i++) {
            fragments[i] = manager.findFragmentByTag(fragmentTags[i]);
        }
        // The local shop table (the shop choosers read it) is filled after login, shops tab open or not.
        ServiceUtils.startService(this, new Intent(this, GetShopService.class));
        selectTab(TAB_HOME);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectTab(savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_HOME));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_SHOP:
                return new ShopFragment();
            case TAB_MANAGER:
                return ManagerFragment.newInstance(this);
            case TAB_MESSAGE:
                return FragmentConversation.newInstance(this);
            case TAB_MINE:
                return new FragmentMine();
            case TAB_HOME:
            default:
                return new HomePageNewFragment();
        }
    }

    /**
     * Shows the fragment of the tab, creating it on first use, and hides the others; the shown one
     * is told it is visible to the user, the others that they are not. Values outside 0 to 4 are
     * ignored.
     */
    public void selectTab(int tab) {
        if (tab < 0 || tab >= fragments.length || tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i != tab && fragments[i] != null && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
        }
        if (fragments[tab].isAdded()) {
            transaction.show(fragments[tab]);
        } else {
            transaction.add(R.id.home_container, fragments[tab], fragmentTags[tab]);
        }
        transaction.commitAllowingStateLoss();
        // The tabs run their "now visible" work from setUserVisibleHint, which needs them added.
        getSupportFragmentManager().executePendingTransactions();
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            if (fragments[i] != null) {
                fragments[i].setUserVisibleHint(i == tab);
            }
            tabViews[i].setSelected(i == tab);
            tabViews[i].setTextColor(getResources().getColor(i == tab ? R.color.message_blue_press : android.R.color.darker_gray));
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            if (v == tabViews[i]) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * The apps tab entered (true) or left (false) its edit mode; the tab bar is hidden meanwhile.
     */
    @Override
    public void onToggled(boolean isChecked) {
        managerEditMode = isChecked;
        tabBar.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }

    /**
     * Unfinished items of the apps tab.
     */
    @Override
    public void onCountChanged(int count) {
        showBadge(managerBadge, count);
    }

    /**
     * Unread conversations of the messages tab.
     */
    @Override
    public void onUnreadCountChanged(int unreadCount, int type17Count) {
        showBadge(messageBadge, unreadCount);
    }

    private void showBadge(CircleTextView badge, int count) {
        if (count > 0) {
            badge.setNotifiText(count);
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The home labels saved (LabelSubscribeActivity, request 18 of the home tab): the home tab reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18 && resultCode == RESULT_OK && fragments[TAB_HOME] instanceof HomePageNewFragment) {
            ((HomePageNewFragment) fragments[TAB_HOME]).onEventMainThread(new FlagEntity());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the apps tab's edit mode; otherwise the app goes to the background
        // instead of closing its main window.
        if (managerEditMode && fragments[TAB_MANAGER] instanceof ManagerFragment) {
            ((ManagerFragment) fragments[TAB_MANAGER]).exitEditMode();
            return;
        }
        moveTaskToBack(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabSelected(ItemHolder holder) {
        if (holder != null) {
            selectTab(holder.getItem());
        }
    }

    /**
     * A live invite that came while another screen than the live one was on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveInvite(final HomeLiveMessageEvent event) {
        if (event == null || event.getMessage() == null) {
            return;
        }
        final BDMessage message = event.getMessage();
        if (liveDialog == null) {
            liveDialog = new MaterialDialog(this);
        }
        liveDialog.setMessage(message.getDescription())
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        liveDialog.dismiss();
                        startActivity(new Intent(HomeActivity.this, LiveActivity.class));
                        EventBus.getDefault().postSticky(new LiveMessageEvent(message));
                    }
                });
        liveDialog.show();
    }

    /**
     * Forced offline: the session is cleared at once and the login screen shows the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForceOffline(BdMessageHolder holder) {
        if (holder == null || offline) {
            return;
        }
        offline = true;
        EventBus.getDefault().post(new DummyEntity());
        getBaseApp().logout();
        Bundle bundle = new Bundle();
        if (holder.getMessage() != null) {
            bundle.putString("push_kicked", holder.getMessage().getDescription());
        }
        bundle.putString("push_title", getString(R.string.prompt));
        openActivityWithExtrasAndFinish(LoginActivity.class, bundle);
    }
}

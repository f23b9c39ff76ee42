package com.dallalix.teldatro.shops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.model.UserShopTagModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        Jobs.login();
        Jobs.guard();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static FavorShop shop() {
        FavorShop s = new FavorShop();
        s.setId(101);
        s.setName("North Street Store");
        s.setDeviceCount(2);
        return s;
    }

    static ShopStatus status() {
        try {
            return (ShopStatus) com.dallalix.teldatro.parser.ResponseParser.getInstance().parseShopStatus(RuntimeEnvironment.getApplication(), Jobs.data("getShopStatus")).getData().getData();
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    static ArrayList<Device> devices() {
        ArrayList<Device> list = new ArrayList<>();
        Device d = new Device();
        d.setId("1001");
        d.setName("North Street Entrance");
        d.setStatus(1);
        list.add(d);
        return list;
    }

    void probe(String cls, Bundle extras) {
        System.out.println("=== PROBE " + cls);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
            if (extras != null) intent.putExtras(extras);
            @SuppressWarnings("unchecked")
            Activity a = AppHost.launch((Class<Activity>) Class.forName(cls), intent);
            AppHost.run(2500);
            System.out.println("REQ " + server.requests());
            View root = a.getWindow().getDecorView();
            System.out.println("TEXTS " + Jobs.texts(root).replace('\n', '|'));
            Intent next = shadowOf(a).getNextStartedActivity();
            System.out.println("NEXT " + (next == null ? null : next.getComponent()));
            System.out.println("FINISHING " + a.isFinishing());
            System.out.println("OUTSIDE " + Jobs.outside);
        } catch (Throwable t) {
            System.out.println("CRASH " + t);
            Throwable c = t;
            while (c.getCause() != null) c = c.getCause();
            System.out.println("ROOT " + c);
            for (StackTraceElement e : c.getStackTrace()) {
                if (!e.getClassName().startsWith("org.junit") && !e.getClassName().startsWith("org.robolectric") && !e.getClassName().startsWith("java") && !e.getClassName().startsWith("jdk") && !e.getClassName().startsWith("sun")) System.out.println("   at " + e);
            }
        }
    }

    @Test public void storeOrg() { probe("com.dallalix.teldatro.storechoose.ui.StoreOrgActivity", null); }
    @Test public void storeTagList() { probe("com.dallalix.teldatro.storechoose.ui.StoreTagListActivity", null); }
    @Test public void storeListOfTag() {
        com.dallalix.teldatro.storechoose.cache.StoreChooseCache.getInstance().loadGroup(3);
        Bundle b = new Bundle();
        UserShopTagModel t = new UserShopTagModel();
        t.setId(501); t.setTagName("Flagship");
        b.putParcelable("INTENT_LABEL_SHOP_DATA", t);
        probe("com.dallalix.teldatro.storechoose.ui.StoreListOfTagActivity", b);
    }
    @Test public void storeChoose() { Jobs.runShopService(); Bundle b = new Bundle(); b.putInt("INTENT_TYPE", 99); probe("com.dallalix.teldatro.storechoose.ui.StoreChooseActivity", b); }
    @Test public void storeHome() { Bundle b = new Bundle(); b.putParcelable("INTENT_PARCEL_TAG", shop()); probe("com.dallalix.teldatro.ui.activity.StoreHomeActivity", b); }
    @Test public void shopSetting() throws Exception {
        Bundle b = new Bundle(); ShopStatus st = status();
        b.putParcelable("INTENT_BUNDLE_TAG", st); b.putInt("INTENT_SHOP_ID", 101); b.putString("INTENT_SHOP_NAME", "North Street Store");
        probe("com.dallalix.teldatro.ui.activity.ShopSettingActivity", b);
    }
    @Test public void shopPosition() throws Exception {
        Bundle b = new Bundle(); ShopStatus st = status();
        b.putParcelable("INTENT_TAG_OLD_CONTENT", st);
        probe("com.dallalix.teldatro.kotlin.activity.Storepositioning.ShopPositionActivity", b);
    }
    @Test public void favorShop() { probe("com.dallalix.teldatro.ui.activity.MineFavorShopActivity", null); }
    @Test public void favorDevice() { probe("com.dallalix.teldatro.ui.activity.MineFavorDeviceActivity", null); }
    @Test public void presetUpload() { Bundle b = new Bundle(); b.putInt("INTENT_TAG_SHOP_ID", 101); b.putString("INTENT_TAG_FILE_PATH", "/tmp/x.jpg"); probe("com.dallalix.teldatro.ui.activity.PresetUploadActivity", b); }
    @Test public void presetPoints() { Bundle b = new Bundle(); b.putInt("INTENT_TAG_SHOP_ID", 101); probe("com.dallalix.teldatro.ui.activity.PresetUploadPointsActivity", b); }
    @Test public void storeLabelList() { probe("com.dallalix.teldatro.ui.activity.StoreLabelListActivity", null); }
    @Test public void deviceList() { Bundle b = new Bundle(); b.putString("INTENT_ROOT_ID_TAG", "101"); b.putString("INTENT_SHOP_NAME", "North Street Store"); probe("com.dallalix.teldatro.ui.activity.DeviceListActivity", b); }
    @Test public void player() {
        Bundle b = new Bundle(); b.putSerializable("list", (Serializable) devices()); b.putInt("INTENT_TAG_POS", 0);
        b.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE"); b.putString("INTENT_SHOP_NAME", "North Street Store"); b.putInt("INTENT_SHOP_ID", 101);
        probe("com.dallalix.teldatro.ui.activity.TextureViewActivity", b);
    }
    @Test public void videoActivity() {
        Bundle b = new Bundle(); b.putSerializable("list", (Serializable) devices()); b.putInt("INTENT_SHOP_ID", 101); b.putInt("INTENT_TAG_POS", 0);
        probe("com.dallalix.teldatro.module.video.activity.VideoActivity", b);
    }
    @Test public void deviceSetting() {
        Bundle b = new Bundle(); b.putSerializable("list", (Serializable) devices()); b.putInt("INTENT_TAG_POS", 0);
        probe("com.dallalix.teldatro.ui.activity.MineDeviceSettingActivity", b);
    }
    @Test public void deviceRegister() { Bundle b = new Bundle(); b.putInt("INTENT_ID_TAG", 101); b.putString("INTENT_TITLE_TAG", "North Street Store"); probe("com.dallalix.teldatro.ui.activity.DeviceRegister", b); }
    @Test public void apMode() { Bundle b = new Bundle(); b.putString("INTENT_TAG_MAC", "00:1A"); b.putString("INTENT_ROOT_ID_TAG", "101"); probe("com.dallalix.teldatro.ui.activity.DeviceEnterApModeActivity", b); }
    @Test public void manualRegister() { Bundle b = new Bundle(); b.putString("INTENT_ROOT_ID_TAG", "101"); b.putString("SCAN_INTENT_TAG_TO", "INTENT_TAG_TO_WIFI"); probe("com.dallalix.teldatro.ui.activity.ManualRegisterActivity", b); }
    @Test public void mineDevice() { probe("com.dallalix.teldatro.ui.activity.MineDeviceActivity", null); }
    @Test public void tvList() { Bundle b = new Bundle(); b.putString("INTENT_ROOT_ID_TAG", "101"); probe("com.dallalix.teldatro.ui.activity.TvDeviceListActivity", b); }
    @Test public void tvRegister() { Bundle b = new Bundle(); b.putString("INTENT_ROOT_ID_TAG", "101"); b.putString("INTENT_TAG_MAC", "00:1A"); probe("com.dallalix.teldatro.ui.activity.RegisterTvDeviceActivity", b); }
    @Test public void deviceDetail() { probe("com.dallalix.teldatro.ui.activity.DeviceDetailActivity", null); }
    @Test public void deviceStatusDetail() { probe("com.dallalix.teldatro.ui.activity.DeviceStatusDetailActivity", null); }
    @Test public void storeDevicesStatus() { probe("com.dallalix.teldatro.ui.activity.StoreDevicesStatusActivity", null); }
    @Test public void loginDetails() { probe("com.dallalix.teldatro.ui.activity.LoginDetailsActivity", null); }
    @Test public void allDevice() { probe("com.dallalix.teldatro.ui.activity.AllDeviceinfoActivity", null); }
    @Test public void alarmChange() { probe("com.dallalix.teldatro.module.alarm.activity.AlarmListChangeActivity", null); }
    @Test public void alarmInfor() { Bundle b = new Bundle(); b.putInt("ALARM_ID_KEY", 1); probe("com.dallalix.teldatro.ui.activity.AlarmInforActivity", b); }
    @Test public void alarmList() { probe("com.dallalix.teldatro.ui.activity.AlarmListActivity", null); }
    @Test public void alarmSetting() { probe("com.dallalix.teldatro.module.alarm.activity.AlarmSettingActivity", null); }
}

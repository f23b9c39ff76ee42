/*
 * Exercises CacheManager on the greenDAO database of a Robolectric application, taking the manager
 * after passing its "instance" field name to AppHost.forget. Video rows built by video() are
 * inserted, read back past a cleared identity scope, compared field by field and then deleted.
 * Data-cache rows are saved under action names and read back by name.
 */
package com.teldatro.dblib;

import android.content.Context;

import com.dallalix.teldatro.AppHost;
import com.teldatro.dblib.database.model.DataCache;
import com.teldatro.dblib.database.model.VideoInfoCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The greenDAO cache (VideoInfoCacheDao, DataCacheDao) through CacheManager, as the download list and the presenters use it. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    private CacheManager cache;

    @Before
    public void setUp() throws Exception {
        AppHost.forget(CacheManager.class, "instance");
        Context context = RuntimeEnvironment.getApplication();
        cache = CacheManager.getInstance(context);
    }

    /** DownloadVideoService inserts; the download list reads one user's videos of a type, newest device and sort key first, and deletes. */
    @Test
    public void downloadedVideosAreListedPerUserAndTypeAndDeleted() throws Exception {
        // a1 is kept so it can be compared with its read-back copy; greenDAO's insert writes the
        // new row id into a1, and the field comparison below includes that id.
        VideoInfoCache a1 = video("7", "dev-a", 0, 1, "/v/a1.mp4");
        cache.insertVideoInfoCache(a1);
        cache.insertVideoInfoCache(video("7", "dev-b", 0, 1, "/v/b1.mp4"));
        cache.insertVideoInfoCache(video("7", "dev-b", 0, 2, "/v/b2.mp4"));
        cache.insertVideoInfoCache(video("7", "dev-a", 1, 3, "/v/ticket.mp4"));
        cache.insertVideoInfoCache(video("8", "dev-a", 0, 4, "/v/other.mp4"));

        // Without this, greenDAO could return the very object a1 from its identity scope, and the
        // field comparison would pass trivially.
        DBApplication.getInstance().getDaoSession().clearIdentityScopes(); // rows read back as after a restart
        // Only three rows are user 7 with type 0: a1 (dev-a, key 1), b1 (dev-b, key 1) and b2
        // (dev-b, key 2). dev-b sorts ahead of dev-a, and key 2 ahead of key 1.
        List<VideoInfoCache> mine = cache.queryVideoInfoCaches("7", 0);
        assertEquals(Arrays.asList("/v/b2.mp4", "/v/b1.mp4", "/v/a1.mp4"), paths(mine));
        for (Field field : VideoInfoCache.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                // By that order mine.get(2) is a1; static fields are skipped because they belong
                // to the class, not to the row.
                assertEquals(field.getName(), field.get(a1), field.get(mine.get(2)));
            }
        }

        cache.deleteVideoInfoCache(mine.get(0));
        cache.deleteVideoInfoCacheById(mine.get(1).getId());
        // One delete by entity and one by id leave only a1 of type 0, and the same user's type-1
        // row is untouched.
        assertEquals(Arrays.asList("/v/a1.mp4"), paths(cache.queryVideoInfoCaches("7", 0)));
        assertEquals(Arrays.asList("/v/ticket.mp4"), paths(cache.queryVideoInfoCaches("7", 1)));
    }

    /** GroupApplyPresenter caches a reply under its action name: a second save overwrites the row, keeping its id; clear empties it. */
    @Test
    public void dataCacheKeepsOneRowPerName() {
        cache.saveDataCache(new DataCache(null, "groupIsApplys.action", "{\"v\":1}", 0, "1"));
        cache.saveDataCache(new DataCache(null, "getShops.action", "{}", 0, "1"));
        // The id is read before the second save so the overwrite can be shown to reuse it.
        long id = cache.queryDataCaches("groupIsApplys.action").get(0).getId();
        cache.saveDataCache(new DataCache(null, "groupIsApplys.action", "{\"v\":2}", 1, "2"));

        List<DataCache> rows = cache.queryDataCaches("groupIsApplys.action");
        assertEquals(1, rows.size());
        assertEquals(id, (long) rows.get(0).getId());
        assertEquals("{\"v\":2}", rows.get(0).getValue());
        assertEquals("2", rows.get(0).getUpdateTime());
        cache.clearDataCaches();
        // Clearing is checked through the other name, so it must remove every row, not only the
        // one saved last.
        assertEquals(0, cache.queryDataCaches("getShops.action").size());
    }

    private static VideoInfoCache video(String user, String device, int type, long sortKey, String path) {
        // The key is appended as a single digit to the time text, so keys up to 9 keep a two-digit
        // minute; it also varies the other fields so that rows differ throughout.
        return new VideoInfoCache(null, "clip" + sortKey, path, path + ".jpg", "2024-05-01 10:0" + sortKey, 30,
                user, "d" + sortKey, "Dept", device, "Cam " + device, type, "a" + sortKey,
                (int) sortKey, "1280x720", 2048 + sortKey, 30000 + sortKey, 5000 + sortKey, sortKey);
    }

    /**
     * Keeps the query order, so comparing lists checks the order as well as the contents.
     */
    private static List<String> paths(List<VideoInfoCache> videos) {
        List<String> paths = new ArrayList<>();
        for (VideoInfoCache video : videos) {
            paths.add(video.getPath());
        }
        return paths;
    }
}

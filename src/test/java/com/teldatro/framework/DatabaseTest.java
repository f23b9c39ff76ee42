/*
 * Runs the app's table-mapped entities through the DbManager that DbManagerFactory returns for
 * BaseApplication.dbConfig, after passing the factory's "managers" field name to AppHost.forget.
 * Each test follows one caller's sequence of save, find, update, delete or drop, then reads the
 * rows back through findAll, selector queries or UserInfoManager. The helpers set only an id and a
 * name, so every other column starts at its default.
 */
package com.teldatro.framework;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.db.UserPassWordData;
import com.dallalix.teldatro.util.UserInfoManager;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's @Table/@Column database (BaseApplication.dbConfig through DbManagerFactory) as its callers use it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private DbManager db;

    @Before
    public void setUp() throws Exception {
        AppHost.forget(DbManagerFactory.class, "managers");
        db = DbManagerFactory.getDbManager(BaseApplication.dbConfig);
    }

    /** LoginActivity's remembered accounts: findAll before the first save, save, update(entity, new String[0]), delete(entity). */
    @Test
    public void rememberedAccountsAreSavedUpdatedAndDeletedById() throws Exception {
        // findAll on a table that has never been written must return an empty list rather than
        // null, because isEmpty is called on the result.
        assertTrue(db.findAll(UserPassWordData.class).isEmpty());
        db.save(new UserPassWordData("ann@store.test", "one"));
        db.save(new UserPassWordData("bob@store.test", "two"));
        List<UserPassWordData> all = db.findAll(UserPassWordData.class);
        assertEquals(2, all.size());
        // Here findAll gives the rows in save order, with ann first.
        assertEquals("ann@store.test", all.get(0).getUser());
        // The caller never sets these ids, so two distinct values show that save assigns them.
        assertNotEquals(all.get(0).getId(), all.get(1).getId());

        all.get(0).setPassWord("three");
        // An empty column list must still write the changed password, as the read-back below
        // requires.
        db.update(all.get(0), new String[0]);
        // Deleting bob's entity removes only his row, matched by its id.
        db.delete(all.get(1));
        all = db.findAll(UserPassWordData.class);
        assertEquals(1, all.size());
        assertEquals("ann@store.test", all.get(0).getUser());
        assertEquals("three", all.get(0).getPassWord());
    }

    /** The shop cache (GetShopService, ShopFragment): the list is replaced, one shop is found by its id and its favored flag updated. */
    @Test
    public void shopListIsReplacedAndOneShopUpdatedById() throws Exception {
        db.save(Arrays.asList(shop(11, "North"), shop(12, "South")));
        // Deleting by class empties the table before the new list is saved, so shop 11 is gone and
        // only shops 21 and 22 remain.
        db.delete(FavorShop.class);
        db.save(Arrays.asList(shop(21, "East"), shop(22, "West")));
        assertNull(db.selector(FavorShop.class).where("id", "=", 11).findFirst());

        FavorShop west = db.selector(FavorShop.class).where("id", "=", 22).findFirst();
        assertEquals("West", west.getName());
        // This is false because shop() leaves the flag at its default.
        assertFalse(west.isFavored());
        west.setFavored(true);
        // Updating with the entity alone writes only west's row: shop 21 stays unfavored and the
        // table still holds two rows.
        db.update(west);
        assertTrue(db.selector(FavorShop.class).where("id", "=", 22).findFirst().isFavored());
        assertFalse(db.selector(FavorShop.class).where("id", "=", 21).findFirst().isFavored());
        assertEquals(2, db.findAll(FavorShop.class).size());
    }

    /** The contacts (GetPeopleService drops and refills the table; UserInfoManager finds users by name). */
    @Test
    public void contactsTableIsDroppedAndRefilledAndFoundByName() throws Exception {
        db.save(user(1, "old"));
        // The save after the drop succeeds, so the test relies on save creating the table again;
        // user 1 does not come back.
        db.dropTable(User.class);
        User ann = user(2, "ann");
        ann.setMyself(true);
        db.save(Arrays.asList(ann, user(3, "bob")));
        // dbid is the generated row key, which save writes back into ann; id keeps the value the
        // caller set.
        assertTrue(ann.getDbid() > 0);

        List<User> found = UserInfoManager.getInstance().getLocalUsers(Arrays.asList("bob", "old", "ann"));
        // Only bob and ann match because old was dropped; bob (id 3) comes first, and ann second
        // with her myself flag stored.
        assertEquals(2, found.size());
        assertEquals(3, found.get(0).getId());
        assertEquals(ann.getDbid(), found.get(1).getDbid());
        assertTrue(found.get(1).isMyself());
    }

    private static FavorShop shop(int id, String name) {
        FavorShop shop = new FavorShop();
        shop.setId(id);
        shop.setName(name);
        return shop;
    }

    private static User user(int id, String name) {
        User user = new User();
        user.setId(id);
        user.setUserName(name);
        return user;
    }
}

/*
 * Unit tests of ResponseParser's envelope handling on JSON replies, some read from the stub data
 * files and some written inline. List, login and write replies are parsed. A success carries
 * status 24577; a failure carries 24578 and a message, checked by assertFailure. Expected messages
 * come from the app's string resources through the Robolectric application context, so they follow
 * the resource values rather than fixed texts.
 */
package com.dallalix.teldatro.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.dallalix.teldatro.parser.ResponseParser.INVALID_TOKEN_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ResponseParser's rules, on the backend stand-in's data and envelopes shaped like it. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /**
     * Robolectric's application, which the parse methods need in order to resolve string resources
     * for their messages.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One parser from getInstance serves the list and write parses; parseUserLogin is called
     * statically instead.
     */
    private final ResponseParser parser = ResponseParser.getInstance();

    /** A list reply (getFavorShopList, getUserDevices): the items, the total and each shop's nested devices. */
    @Test
    public void listEnvelopeGivesTheItemsAndTheirTotal() throws Exception {
        // Parsed from the getFavorShopList data file: one shop with total count 1, its favored
        // flag set, and its first nested device named.
        ApiResult<FavorShop> shops = parser.parseFavorShopList(context, data("getFavorShopList"));
        assertEquals(24577, shops.getStatusCode());
        assertEquals(1, shops.getResponseEntity().getTotalCount());
        FavorShop shop = shops.getResponseEntity().getList().get(0);
        assertEquals("North Street Store", shop.getName());
        assertTrue(shop.isFavored());
        assertEquals("North Street Entrance", shop.getDevices().get(0).getName());

        ApiResult<Device> devices = parser.parseDeviceList(context, data("getUserDevices"));
        assertEquals(2, devices.getResponseEntity().getTotalCount());
        // getDataList index 1 is the second of the two devices; its id is compared as a string.
        assertEquals("1002", devices.getResponseEntity().getDataList().get(1).getId());
    }

    /** A list's failures: INVALID_TOKEN carries the code itself for the session check, NO_DATA is an empty success with its text, other codes and a missing result fail with the app's texts. */
    @Test
    public void listFailureEnvelopes() {
        // For INVALID_TOKEN the message is the INVALID_TOKEN_CODE constant itself, not a resource
        // text.
        assertFailure(INVALID_TOKEN_CODE, parser.parseDeviceList(context, "{\"result\":\"INVALID_TOKEN\"}"));
        // NO_DATA counts as success, with status 24577, total 0, an empty list and the no_data
        // text as the message.
        ApiResult<Device> none = parser.parseDeviceList(context, "{\"result\":\"NO_DATA\"}");
        assertEquals(24577, none.getStatusCode());
        assertEquals(0, none.getResponseEntity().getTotalCount());
        assertTrue(none.getResponseEntity().getDataList().isEmpty());
        assertEquals(context.getString(R.string.no_data), none.getResponseEntity().getMessage());
        assertFailure(context.getString(R.string.error_please_again), parser.parseDeviceList(context, "{\"result\":\"EXCEPTION\"}"));
        // An envelope with no result field fails with get_data_exception, a different text from
        // the one the EXCEPTION code gives.
        assertFailure(context.getString(R.string.get_data_exception), parser.parseDeviceList(context, "{\"data\":{}}"));
    }

    /** Login and token login (mobileLogin, getMyInfo): the user nested in data.data; LOGIN_FAILED's text; INVALID_TOKEN; USER_UNCHECK with user and text. */
    @Test
    public void loginEnvelopeCarriesTheUser() throws Exception {
        // Takes the user object of the users file's first entry and serialises it with fastjson.
        // That JSON then replaces the quoted $user placeholder in the mobileLogin reply, so the
        // reply carries that user.
        String ann = JSON.toJSONString(JSON.parseArray(data("users")).getJSONObject(0).get("user"));
        String reply = data("mobileLogin").replace("\"$user\"", ann);
        ApiResult<User> ok = ResponseParser.parseUserLogin(context, reply);
        assertEquals(24577, ok.getStatusCode());
        User user = ok.getResponseEntity().getData();
        assertEquals(1, user.getId());
        assertEquals("token-ann", user.getToken());
        assertEquals("VIDEO", user.getPrivileges().get(0).getPrivilegeName());

        assertFailure(context.getString(R.string.login_failed_username_password_error),
                ResponseParser.parseUserLogin(context, "{\"result\":\"LOGIN_FAILED\"}"));
        assertFailure(INVALID_TOKEN_CODE, ResponseParser.parseUserLogin(context, "{\"result\":\"INVALID_TOKEN\"}"));
        // Replacing the quoted ok with USER_UNCHECK keeps the user but changes the status to
        // 24582, with the register-audit text as the message.
        ApiResult<User> unchecked = ResponseParser.parseUserLogin(context, reply.replace("\"ok\"", "\"USER_UNCHECK\""));
        assertEquals(24582, unchecked.getStatusCode());
        assertEquals(1, unchecked.getResponseEntity().getData().getId());
        assertEquals(context.getString(R.string.message_register_audit), unchecked.getResponseEntity().getMessage());
    }

    /** A write reply (addFavorShop and the like): ok gives data's flag; codes, in any case, give their texts, INVALID_TOKEN itself. */
    @Test
    public void operationEnvelopes() throws Exception {
        ApiResult<BaseOperateEntity> ok = parser.parseOperateResult(context, data("addFavorShop"));
        assertEquals(24577, ok.getStatusCode());
        assertTrue(ok.getResponseEntity().getData().isData());
        assertFailure(INVALID_TOKEN_CODE, parser.parseOperateResult(context, "{\"result\":\"invalid_token\"}"));
        assertFailure(context.getString(R.string.no_permissions), parser.parseOperateResult(context, "{\"result\":\"NO_PERMISSION\"}"));
        // parseAddCategoryResult maps EXCEPTION to error_please_again, the same text the list
        // parser gives.
        assertFailure(context.getString(R.string.error_please_again), parser.parseAddCategoryResult(context, "{\"result\":\"EXCEPTION\"}"));
    }

    /**
     * Every failure shape shares status 24578, and the message is compared exactly, including when
     * it is INVALID_TOKEN_CODE.
     */
    private static void assertFailure(String message, ApiResult<?> result) {
        assertEquals(24578, result.getStatusCode());
        assertEquals(message, result.getResponseEntity().getMessage());
    }

    /**
     * The path is relative to the working directory, so the tests must run where stubs/server/data
     * resolves. The file is read as UTF-8, and a missing file throws, which fails the test.
     */
    private static String data(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/server/data", name + ".json")), StandardCharsets.UTF_8);
    }
}

/*
 * Sends real requests through DefaultRequestSender, both directly and through VipApi, to a stub
 * server, and records each callback a Recorder receives in the shared calls list. After each
 * request, await pumps the main looper until the newest entry is finish, so calls keeps the
 * callbacks of several requests in order. A callback that runs off the main thread records a
 * suffix, so matching the expected lists also proves delivery on the main thread.
 */
package com.dallalix.teldatro.api;

import android.content.Context;
import android.os.Looper;

import com.dallalix.teldatro.AppHost;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.DefaultRequestSender;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.membership.model.VipTagsEnterpriseVo;
import com.oblaria.okhttplib.okhttp.ErrorTranslator;
import com.oblaria.okhttplib.okhttp.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

/** DefaultRequestSender (under every BaseApi) to the backend stand-in and back to the callback on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

    private StubServer server;
    /**
     * Shared by every Recorder in a test; entries are appended in the order the callbacks run.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** VipApi's typed request: the parameters reach the stand-in; its data list arrives parsed, between onStart and onFinish. */
    @Test
    public void parsedResultReachesTheCallbackOnTheMainThread() {
        RequestParams params = new RequestParams();
        // depId is put as the int 3 and must arrive at the stub as the string 3.
        params.put("depId", 3);
        VipApi.getInstance().getEnterpriseVipTags(params, new Recorder<List<VipTagsEnterpriseVo>>() {
            @Override
            protected void onSuccess(List<VipTagsEnterpriseVo> tags) {
                // Recording the size and the second tag's name also checks the parse into
                // VipTagsEnterpriseVo.
                record("success " + tags.size() + " " + tags.get(1).getTagName());
            }
        });
        await();
        assertEquals("3", server.last("getEnterpriseVipTags").params.get("depId"));
        assertEquals(Arrays.asList("start", "success 2 Coffee lover", "finish"), calls);
    }

    /** A path the stand-in lacks (HTTP 404), a closed server and an error envelope reach onFailure or onSuccessError with the app's message. */
    @Test
    public void failedRequestsReachTheFailureCallbacks() {
        Context context = RuntimeEnvironment.getApplication();
        String failed = context.getString(R.string.connect_failed);
        RequestParams params = new RequestParams();
        params.put("token", "token-nobody");
        // The stub does not know token-nobody and answers with an error envelope, which reaches
        // onSuccessError with the code INVALID_TOKEN.
        DefaultRequestSender.getInstance().request("getMyInfo.action", params, new Recorder<Object>());
        await();
        // A path the stub does not serve yields the HTTP error status together with the app's
        // connect_failed text.
        DefaultRequestSender.getInstance().request("noSuchAction.action", null, new Recorder<Object>());
        await();
        // Once the server is stopped, the same request cannot connect and yields
        // STATUS_CONNECT_FAILED with that same text.
        server.stop();
        DefaultRequestSender.getInstance().request("getMyInfo.action", params, new Recorder<Object>());
        await();
        // Each request must produce exactly start, one outcome and finish, and none of the entries
        // may carry the off-the-main-thread suffix.
        assertEquals(Arrays.asList(
                "start", "error INVALID_TOKEN", "finish",
                "start", "failure " + ErrorTranslator.STATUS_HTTP_ERROR + " " + failed, "finish",
                "start", "failure " + ErrorTranslator.STATUS_CONNECT_FAILED + " " + failed, "finish"), calls);
    }

    /** Runs the main looper until the last callback has finished. */
    private void await() {
        // The wait stops after 10000 ms of wall time, leaving calls short so the assertion fails
        // rather than hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!calls.get(calls.size() - 1).equals("finish") && System.currentTimeMillis() < end) {
            // Runs the main looper in steps of 50 so the callbacks posted to it can execute.
            AppHost.run(50);
        }
    }

    /** The app's callback; records each call, and that it ran on the main thread. */
    private class Recorder<T> extends ProgressDialogCallback<T> {

        void record(String call) {
            // A callback running on any looper other than the main one gets a suffix, which breaks
            // the expected lists.
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? call : call + " off the main thread");
        }

        @Override
        public void onStart() {
            // Each override calls super first, keeping ProgressDialogCallback's own handling, and
            // then records the call.
            super.onStart();
            record("start");
        }

        @Override
        protected void onSuccessError(String errorCode, String errorMsg) {
            super.onSuccessError(errorCode, errorMsg);
            record("error " + errorCode);
        }

        @Override
        public void onFailure(int code, String msg) {
            super.onFailure(code, msg);
            record("failure " + code + " " + msg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            record("finish");
        }
    }
}

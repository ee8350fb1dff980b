package com.ixsazo.iot.ch.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsazo.iot.ch.Settle;
import com.ixsazo.iot.ch.TestServer;
import com.ixsazo.iot.ch.network.okhttp.BaseCallback;
import com.ixsazo.iot.ch.network.okhttp.OkHttpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class APIActionTest {

    static class Cb extends BaseCallback<String> {
        int before;
        String result;

        public void onRequestBefore() { before++; }

        public void onFailure(Request request, Exception e) { result = "failure " + e; }

        public void onSuccess(Response response, String r) { result = r; }

        public void onError(Response response, int c, Exception e) { }
    }

    interface Action {
        void run(OkHttpHelper h, Map<String, String> p, BaseCallback<String> cb);
    }

    private final OkHttpHelper h = OkHttpHelper.getInstance();
    private Context ctx;
    private Cb cb;

    @Before
    public void setUp() {
        TestServer.fresh();
        ctx = RuntimeEnvironment.getApplication();
    }

    private ApiServer.Request sent(Runnable call) {
        cb = new Cb();
        int n = ApiServer.get().requests().size();
        call.run();
        Settle.now();
        List<ApiServer.Request> r = ApiServer.get().requests();
        assertEquals(n + 1, r.size());
        assertEquals(1, cb.before);
        return r.get(n);
    }

    private static JsonObject echo(String result) {
        JsonObject o = JsonParser.parseString(result).getAsJsonObject();
        assertEquals(0, o.get("code").getAsInt());
        return o.getAsJsonObject("data");
    }

    private static void check(ApiServer.Request r, String method, String path, String type) {
        assertEquals(method, r.method);
        assertEquals("/api" + path, r.path);
        assertTrue(r.contentType, type == null ? r.contentType == null : r.contentType.startsWith(type));
    }

    @Test
    public void eachHttpFormReachesServerAndAnswersCallback() throws Exception {
        ApiServer.Request r = sent(() -> APIAction.getFenceById(ctx, h, "7", cb));
        check(r, "GET", "/device/app/DeviceFenceModel/get", null);
        assertEquals("pk=7", r.query);
        assertEquals("pk=7", echo(cb.result).get("query").getAsString());

        Map<String, String> q = new LinkedHashMap<>();
        q.put("typeId", "1");
        q.put("name", "冷库 A&B");
        r = sent(() -> APIAction.queryDeviceScenes(ctx, h, q, cb));
        check(r, "GET", "/device/Device/queryDeviceScenes", null);
        assertEquals("typeId=1&name=%E5%86%B7%E5%BA%93+A%26B", r.query);
        assertEquals(r.query, echo(cb.result).get("query").getAsString());

        Map<String, String> body = new HashMap<>();
        body.put("alarmId", "12");
        r = sent(() -> APIAction.handleAlarm(ctx, h, body, cb));
        check(r, "POST", "/device/app/alarm/handle", "application/json");
        assertEquals("{\"alarmId\":\"12\"}", r.body);
        assertEquals("{\"alarmId\":\"12\"}", echo(cb.result).get("body").getAsString());

        File f = new File(ctx.getCacheDir(), "pic.png");
        Files.write(f.toPath(), new byte[]{'P', 'N', 'G', 1, 2, 3});
        r = sent(() -> APIAction.uploadFile(ctx, h, f, cb));
        check(r, "POST", "/device/FileDownload/uploadFile", "multipart/form-data; boundary=");
        assertTrue(r.body.contains("name=\"file\"; filename=\"pic.png\"") && r.body.contains("PNG\u0001\u0002\u0003"));
        assertEquals("/upload/1_pic.png", JsonParser.parseString(cb.result).getAsJsonObject().get("data").getAsString());

        Map<String, Object> put = new HashMap<>();
        put.put("id", 5);
        r = sent(() -> APIAction.updateMaintain(ctx, h, put, cb));
        check(r, "PUT", "/device/DeviceMaintainRecord/updateMaintainRecord", "application/json");
        assertEquals("{\"id\":5}", r.body);
        assertEquals("PUT", echo(cb.result).get("method").getAsString());

        r = sent(() -> APIAction.deleteMaintain(ctx, h, "[3,4]", cb));
        check(r, "DELETE", "/device/DeviceMaintainRecord/delete", "application/json");
        assertEquals("[3,4]", r.body);
        assertEquals("DELETE", echo(cb.result).get("method").getAsString());

        r = sent(() -> APIAction.downLoadSysFile(ctx, h, "9", cb));
        check(r, "GET", "/device/app/FileDownload/downLoadSysFile", null);
        File saved = new File(cb.result);
        assertEquals(ctx.getCacheDir().getCanonicalFile(), saved.getCanonicalFile().getParentFile());
        assertEquals("fileId=9", echo(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)).get("query").getAsString());
    }

    @Test
    public void requiredKeysOrNoRequest() {
        Object[][] cases = {
                {(Action) APIAction::userActionRegister, "/base/BaseAccount/register", "phoneOrEmail", "verCode", "accountPassword"},
                {(Action) APIAction::userActionLogin, "/base/BaseAccount/login", "loginType"},
                {(Action) APIAction::userActionFindPassword, "/base/BaseAccount/forgot", "type", "userName", "verCode", "accountPassword"},
                {(Action) APIAction::userActionSendCodeByPhone, "/base/BaseAccount/code/phone", "type", "phone"},
                {(Action) APIAction::bindingPhone, "/base/BaseAccount/binding", "phone", "verCode"},
                {(Action) APIAction::loginByWechat, "/base/BaseAccount/login/wechat/app", "code"},
                {(Action) APIAction::loginByQQ, "/base/BaseAccount/login/qq/app", "qqUnionid"}};
        for (Object[] c : cases) {
            Action a = (Action) c[0];
            List<Object> keys = Arrays.asList(c).subList(2, c.length);
            int n = ApiServer.get().requests().size();
            a.run(h, null, new Cb());
            for (Object missing : keys) {
                Map<String, String> p = new HashMap<>();
                for (Object k : keys) if (k != missing) p.put((String) k, "1");
                a.run(h, p, new Cb());
            }
            Settle.now();
            assertEquals((String) c[1], n, ApiServer.get().requests().size());
            Map<String, String> full = new HashMap<>();
            for (Object k : keys) full.put((String) k, "1");
            ApiServer.Request r = sent(() -> a.run(h, full, cb));
            assertEquals("/api" + c[1], r.path);
        }
    }
}

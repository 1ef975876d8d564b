/*
 * Checks the verification, device-token, toast and WeChat pieces of the app under Robolectric by
 * calling plug-in actions directly. Each action gets a web view that records its JS into a list.
 * Tests then drive the stubbed SDKs by handing verdicts to the registered listener or by moving
 * the main looper's clock. The outcome is read back from started intents, the latest toast,
 * callback JS strings and a mock HTTP server.
 */
package cn.zentanex.lianxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zentanex.lianxin.dialog.MyToast;
import cn.zentanex.lianxin.wxapi.WXEntryActivity;
import cn.zentanex.lianxin.wxapi.WXPayEntryActivity;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.activity.RPH5Activity;
import com.aliyun.security.yunceng.android.sdk.YunCeng;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Robolectric's application for the current test; JUnit makes a new test instance per method,
     * so these fields start fresh each time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final FaceAuthentication face = new FaceAuthentication();
    /**
     * Every JS string a plug-in asked the web view to run, in order; callbacks arrive as
     * "callback(id,message,status,keep);" built by JSUtil.
     */
    private final List<String> js = new ArrayList<>();

    private void verify(String token) throws Exception {
        // Args are [callbackId, token]; js::add serves as the IWebview because its only method
        // takes a String.
        face.faceAuthenticationPolicyAsyn(js::add, new JSONArray().put("cb").put(token));
    }

    /**
     * Checks the latest toast's text and compares its icon by the drawable resource it was created
     * from; it fails with NullPointerException if no toast was shown.
     */
    private static Toast assertToast(String text, int icon) {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast.getView();
        assertEquals(text, ((TextView) view.findViewById(R.id.toast_text)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) view.findViewById(R.id.toast_img)).getDrawable()).getCreatedFromResId());
        return toast;
    }

    @Test
    public void verificationStartOpensPageWithoutCallback() throws Exception {
        verify("tok");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(RPH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.m.taobao.com/user_verify/cloudauth.html?token=tok", page.getStringExtra("url"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, page.getFlags());
        verify("");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(js.isEmpty());
    }

    @Test
    public void passedVerificationNotifiesServerAndIsCalledBack() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        // successUrl is a private static field, so reflection points it at the mock server; the
        // request path traced here is the base path + "tok" + "&s=a&s1=b".
        Field successUrl = FaceAuthentication.class.getDeclaredField("successUrl");
        successUrl.setAccessible(true);
        successUrl.set(null, server.url("/cloud-auth-api-notify?app=android&ticketId=").toString());
        verify("tok");
        RPSDK.getRPCompletedListener().onAuditResult(RPSDK.AUDIT.AUDIT_PASS, "a", "b");
        assertToast("认证通过", R.drawable.toast_success);
        // takeRequest blocks until the notification request reaches the server.
        assertEquals("/cloud-auth-api-notify?app=android&ticketId=tok&s=a&s1=b", server.takeRequest().getPath());
        server.shutdown();
        // A passed verdict calls back with message "1" and status 1, after the toast and the
        // server request.
        assertEquals(List.of("callback(\"cb\",\"1\",1,false);"), js);
    }

    @Test
    public void otherVerdictsWarnAndAreCalledBack() throws Exception {
        // Each row is verdict name, expected warning-toast text and callback message: FAIL gives
        // "2", IN_AUDIT gives "0", NOT gives "-1" and EXCEPTION gives "-2".
        String[][] verdicts = {{"AUDIT_FAIL", "认证不通过", "2"}, {"AUDIT_IN_AUDIT", "认证中", "0"},
                {"AUDIT_NOT", "未认证，用户取消", "-1"}, {"AUDIT_EXCEPTION", "系统异常", "-2"}};
        for (String[] verdict : verdicts) {
            // Verifying again before each verdict makes the action register the listener that
            // receives it; only the newest callback is checked.
            verify("tok");
            RPSDK.getRPCompletedListener().onAuditResult(RPSDK.AUDIT.valueOf(verdict[0]), "", "");
            assertToast(verdict[1], R.drawable.toast_warning);
            assertEquals("callback(\"cb\",\"" + verdict[2] + "\",1,false);", js.get(js.size() - 1));
        }
    }

    @Test
    public void deviceTokenIsCalledBackAfterThreeSeconds() throws Exception {
        new YunCengCheckAction().YunCengCheckActionAsyn(js::add, new JSONArray().put("cb"));
        // The callback is posted with a three-second delay: nothing has arrived at 2999 ms, and it
        // arrives after 1 more ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertTrue(js.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        StringBuffer token = new StringBuffer();
        // The expected token is whatever GetSession yields now, so this holds whether or not the
        // app set a key.
        YunCeng.GetSession(token);
        assertEquals(List.of("callback(\"cb\",\"" + token + "\",1,false);"), js);
        new YunCengCheckAction().YunCengCheckActionAsyn(js::add, new JSONArray().put("cb"));
        // Clearing the key after the second call still changes its result to "", which shows the
        // session is read when the delay runs out, not when the action is called.
        YunCeng.initEx("", "default");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("callback(\"cb\",\"\",1,false);", js.get(1));
    }

    @Test
    public void errorToastIsCentredUntilCancelled() {
        // The error toast uses the error icon, is centred, and stays reachable for cancelToast
        // until cancelled.
        MyToast.showErrorToast(app, "出错了");
        Toast toast = assertToast("出错了", R.drawable.toast_error);
        assertEquals(Gravity.CENTER, toast.getGravity());
        MyToast.cancelToast();
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void weChatCallbacksAreExportedAndFinish() throws Exception {
        for (Class<? extends Activity> page : List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
            // Both WeChat callback pages must be exported in the manifest so that another app can
            // start them, and each finishes already in onCreate.
            assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, page), 0).exported);
            assertTrue(Robolectric.buildActivity(page).create().get().isFinishing());
        }
    }
}

/*
 * Starts a real-person face verification page for a JavaScript caller and reports the audit
 * outcome back to that caller as a short code string. faceAuthenticationPolicyAsyn reads the
 * callback id and verify token, stores the webview and callback id in fields, then calls Approve.
 * Approve initializes RPSDK, builds a listener, registers it and opens RPH5Activity with the token
 * in its URL. When the SDK reports a result, the listener shows a toast, sets resultMsg and
 * answers the stored callback. On a pass it first sends a notification request carrying the token
 * and the two result strings. The fields must be set before Approve runs so that the listener
 * answers the right caller.
 */
package cn.zentanex.lianxin;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.zentanex.lianxin.dialog.MyToast;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.activity.RPH5Activity;
import com.alibaba.security.rp.track.RPEasyTrack;

import io.dcloud.application.DCloudApplication;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

public class FaceAuthentication extends StandardFeature {
    /**
     * The verify token is appended directly as the ticketId value. The listener then adds the two
     * result strings s and s1 as further query parameters.
     */
    private static String successUrl = "https://notify.example/cloud-auth-api-notify?app=android&ticketId=";

    private static String curEnvUrl = "https://h5.m.taobao.com/user_verify/cloudauth.html";
    private RPSDK.RPCompletedListener rPCompletedListener;
    /**
     * Because this is a field, an audit value that matches none of the branches sends the previous
     * call's code, or the initial empty string.
     */
    public String resultMsg = "";
    /**
     * A later call overwrites this field and callBackId, so a pending result is always delivered
     * to the most recent caller.
     */
    private IWebview webview;
    private String callBackId;

    public void Approve(final String verifyToken) {
        RPSDK.initialize(DCloudApplication.getInstance());
        rPCompletedListener = new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String s, String s1) {
                // The codes are: pass "1", fail "2", in audit "0", not verified or cancelled "-1",
                // exception "-2".
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    MyToast.showSuccessToast(DCloudApplication.getInstance(), "认证通过");
                    resultMsg = "1";
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(successUrl + verifyToken + "&s=" + s + "&s1=" + s1)
                            .build();
                    // execute() is synchronous, so the listener waits here for the response before
                    // the JS callback below runs.
                    Call call = okHttpClient.newCall(request);
                    try {
                        // 通知服务端认证通过
                        call.execute().close();
                    } catch (IOException e) {
                        // The failure is only printed, and resultMsg stays "1". The JS callback
                        // still reports a pass.
                        e.printStackTrace();
                    }
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    MyToast.showWarningToast(DCloudApplication.getInstance(), "认证不通过");
                    resultMsg = "2";
                } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                    MyToast.showWarningToast(DCloudApplication.getInstance(), "认证中");
                    resultMsg = "0";
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    MyToast.showWarningToast(DCloudApplication.getInstance(), "未认证，用户取消");
                    resultMsg = "-1";
                } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                    MyToast.showWarningToast(DCloudApplication.getInstance(), "系统异常");
                    resultMsg = "-2";
                }
                // 以审核结果回调 JS
                JSUtil.execCallback(webview, callBackId, resultMsg, JSUtil.OK, false);
            }

        };
        // 认证
        if (!TextUtils.isEmpty(verifyToken)) {
            // With a null or empty token nothing is launched and the listener is never registered,
            // so the JS callback never fires.
            RPSDK.setErrorMsg(RPSDK.getContext().getResources().getString(R.string.liveness_success));

            RPSDK.setErrorCode("SUCCESS");

            if (rPCompletedListener != null) {
                RPSDK.setRPCompletedListener(rPCompletedListener);
            }
            RPEasyTrack.setVerifyToken(verifyToken);
            Intent intent = new Intent();
            // For example, token "abc" gives the page URL followed by "?token=abc".
            String url = curEnvUrl + "?token=" + verifyToken;

            Log.i("starturl", url);
            intent.putExtra("url", url);
            intent.setClass(RPSDK.getContext(), RPH5Activity.class);
            // The activity is started from the context RPSDK holds, not from an Activity. Android
            // requires NEW_TASK when starting from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RPSDK.getContext().startActivity(intent);
        }
    }

    /**
     * Expects the arguments [callbackId, verifyToken]. A missing or non-string entry is printed
     * and swallowed, and JS gets no callback.
     */
    public void faceAuthenticationPolicyAsyn(final IWebview webview, final JSONArray json) {
        try {
            this.webview = webview;
            callBackId = json.getString(0);
            String verifyToken = json.getString(1);

            Log.i("verifyToken", verifyToken);
            Approve(verifyToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Returns a device session token to a JavaScript caller. The first call initializes the security
 * SDK. Three seconds later, a posted task fetches the session, retrying on failure, and answers
 * the callback id given as the first argument.
 */
package cn.zentanex.lianxin;

import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import cn.zentanex.lianxin.dialog.MyToast;

import com.aliyun.security.yunceng.android.sdk.YunCeng;

import io.dcloud.application.DCloudApplication;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;

public class YunCengCheckAction extends StandardFeature  {
    private String deviceToken;
    /**
     * Stays true until initialization returns 0, so a failed initialization is tried again on the
     * next call.
     */
    private boolean isFirst = true;

    public void YunCengCheckActionAsyn(final IWebview pWebview, final JSONArray json) {
        if (isFirst) {
            initYunCeng();
        }

        // The no-argument Handler binds to the calling thread's Looper, so the delayed task runs
        // on that thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs even when initialization failed, returning whatever the buffer holds,
                // which may be empty.
                deviceToken = getDeviceToken();
                Log.i("deviceToken", deviceToken);
                try {
                    // The callback id is read only when the timer fires. If it is missing, the
                    // exception is printed and JS gets no answer.
                    final String callBackId = json.getString(0);
                    JSUtil.execCallback(pWebview, callBackId, deviceToken, JSUtil.OK, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);

    }

    private void initYunCeng() {
        Resources resources = DCloudApplication.getInstance().getResources();
        int initRet = YunCeng.initEx(resources.getString(R.string.appkey), "default");

        if (initRet != 0) {
            //初始化失败
            MyToast.showWarningToast(DCloudApplication.getInstance(), "初始化失败");

            return;
        }
        isFirst = false;
        Log.i("init", "初始化成功");
    }

    //获取设备信息标识
    private String getDeviceToken() {
        StringBuffer stringBuffer = new StringBuffer();
        int getRet = YunCeng.GetSession(stringBuffer);

        // At most four GetSession calls are made: the first plus up to three retries, stopping at
        // the first 0 result.
        for (int retry = 0; getRet != 0 && retry < 3; retry++) {
            //GetSession 失败时重试
            getRet = YunCeng.GetSession(stringBuffer);
        }

        return stringBuffer.toString();
    }

}

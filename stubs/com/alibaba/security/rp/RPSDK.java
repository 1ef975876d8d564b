// Plain stand-in for Alibaba's real-person verification SDK: it keeps what the app sets up, and whoever
// plays the verification service hands its verdict to the listener it keeps.
package com.alibaba.security.rp;

import android.content.Context;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String s, String s1);
    }

    private static Context context;
    private static String errorMsg;
    private static String errorCode;
    private static RPCompletedListener listener;

    public static void initialize(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void setErrorMsg(String msg) {
        errorMsg = msg;
    }

    public static void setErrorCode(String code) {
        errorCode = code;
    }

    public static void setRPCompletedListener(RPCompletedListener completedListener) {
        listener = completedListener;
    }

    public static RPCompletedListener getRPCompletedListener() {
        return listener;
    }
}

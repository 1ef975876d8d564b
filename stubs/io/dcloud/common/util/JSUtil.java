// Plain stand-in for the DCloud 5+ runtime's JS helper: hands the page the JS that calls a callback back.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
    public static final int OK = 1;

    public static void execCallback(IWebview webview, String callbackId, String message, int status, boolean keepCallback) {
        webview.evalJS("callback(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(message) + ","
                + status + "," + keepCallback + ");");
    }
}

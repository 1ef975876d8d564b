// Small working replacement of the Aliyun YunCeng security SDK: the device's session token is a hash
// of the app key and group it was set up with; without a key there is none.
package com.aliyun.security.yunceng.android.sdk;

import android.text.TextUtils;

import java.util.Objects;

public class YunCeng {
    private static String appKey;
    private static String group;

    public static int initEx(String key, String groupName) {
        appKey = key;
        group = groupName;
        return TextUtils.isEmpty(key) ? -1 : 0;
    }

    public static int GetSession(StringBuffer session) {
        if (TextUtils.isEmpty(appKey)) {
            return -1;
        }
        session.append(Integer.toHexString(Objects.hash(appKey, group)));
        return 0;
    }
}

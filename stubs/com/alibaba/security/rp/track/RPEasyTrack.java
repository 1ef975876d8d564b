// Plain stand-in for the verification SDK's tracker: it keeps the token of the verification under way.
package com.alibaba.security.rp.track;

public class RPEasyTrack {
    private static String verifyToken;

    public static void setVerifyToken(String token) {
        verifyToken = token;
    }
}

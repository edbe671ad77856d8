// Stand-in for the speech SDK's access token (the cloud speech service can't be had here): apply()
// issues a random token valid for 24 hours, without asking any server.
package com.alibaba.idst.token;

import android.util.Log;

import java.util.UUID;

public class AccessToken {
    private static final long LIFETIME_MS = 24L * 60 * 60 * 1000;
    private final String accessKeyId;
    private String token;
    private long expireTime;

    public AccessToken(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
    }

    public void apply() {
        token = UUID.randomUUID().toString().replace("-", "");
        expireTime = System.currentTimeMillis() + LIFETIME_MS;
        Log.i("AccessToken", "stand-in token issued for " + accessKeyId);
    }

    public String getToken() {
        return token;
    }

    /** When the token expires, in ms since the epoch. */
    public long getExpireTime() {
        return expireTime;
    }
}

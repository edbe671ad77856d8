// Stand-in for the analytics SDK's request signing through the security guard (the analytics
// service can't be had here): signs nothing.
package com.ut.mini.core.sign;

public class UTSecuritySDKRequestAuthentication implements IUTRequestAuthentication {
    public UTSecuritySDKRequestAuthentication(String appKey) {
    }
}

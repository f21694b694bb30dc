/*
 * Stand-in for the CSJ (Pangle) ad SDK's entry point; the stand-in needs no set-up.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {

    private static final TTAdManager manager = new TTAdManager();

    public static boolean isInitSuccess() {
        return true;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}

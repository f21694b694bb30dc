// Stand-in for the ad shell's SDK helper: the ad SDKs are started once the user has agreed to the
// privacy terms, so they count as initialised from then on.
package app.adsdk.core;

import app.AppContextHolder;

public class AdSdkHelper {
    public static boolean isInitialized() {
        AppContextHolder holder = AppContextHolder.getInstance();
        return holder != null && holder.isAgreed();
    }
}

package app.base.common.device;

import android.content.Context;

import app.AppContextHolder;
import app.util2.AppIdsManager;

/**
 * Device and package ids for reports: cid is the Android id, n_cid the OAID.
 */
public class DeviceInfo {

    /**
     * The OAID that AppIdsManager fetched at launch, or null until the OAID SDK has answered.
     */
    public static String getNCid() {
        return AppIdsManager.Companion.getInstance().getOaid();
    }

    public static String getCid() {
        return app.util2.DeviceInfo.INSTANCE.getAndroidId(AppContextHolder.getContext());
    }

    public static String getDeviceId() {
        return getCid();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

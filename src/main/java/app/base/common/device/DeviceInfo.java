package app.base.common.device;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;

import app.AppContextHolder;

/**
 * Device and package ids for reports: cid is the Android id, n_cid the OAID.
 */
public class DeviceInfo {

    private static String oaid;

    /**
     * The OAID, or null until the OAID SDK has answered.
     */
    public static String getNCid() {
        if (oaid == null) {
            MdidSdkHelper.InitSdk(AppContextHolder.getContext(), false, (support, supplier) -> {
                if (supplier != null) {
                    oaid = supplier.getOAID();
                }
            });
        }
        return oaid;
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

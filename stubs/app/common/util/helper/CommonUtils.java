// Stand-in for the ad shell's helper that describes the app to the ad SDK's reporting.
package app.common.util.helper;

import com.blankj.utilcode.util.AppUtils;

public class CommonUtils {
    public static AppUtils.AppInfo getAppInfo() {
        return AppUtils.getAppInfo();
    }
}

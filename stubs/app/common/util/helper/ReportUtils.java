// Stand-in for the ad SDK's reporting setup; the SDK stand-ins report nothing, so it keeps nothing.
package app.common.util.helper;

import com.blankj.utilcode.util.AppUtils;

public class ReportUtils {
    public static void init(AppUtils.AppInfo info) {
    }
}

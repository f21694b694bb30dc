// Stand-in for the ad shell's operation-item click handler: an in-app route ("/...") opens through
// ARouter, any other link opens in the /base/h5 page.
package app.ad.sdk.platform.click;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.icecream.adshell.http.AdBean;

public class AdClickHandler {
    private static final AdClickHandler INSTANCE = new AdClickHandler();

    public static AdClickHandler getInstance() {
        return INSTANCE;
    }

    public void handleClick(AdBean.OperationData data) {
        String url = data == null ? null : data.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("/")) {
            ARouter.getInstance().build(url).navigation();
        } else {
            ARouter.getInstance().build("/base/h5").withString("url", url).navigation();
        }
    }
}

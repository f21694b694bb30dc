/*
 * Loads a Gdt unified interstitial and shows it once the SDK reports a successful render. The SDK
 * must be initialized and the context must be an Activity; otherwise the load fails before any ad
 * object is created. Exposure, click, close and the error callbacks are forwarded to the base
 * adapter's hooks.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.icecream.adshell.http.AdBean;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import app.adsdk.core.AdSdkHelper;
import app.util.JsonUtils;
import app.shell.ad.adapter.AdAdapter;
import adsdk.core.AdPlatform;

/**
 * 广告适配器
 * 广点通插屏广告
 */
public class GdtInterstitialAdapter extends AdAdapter {
    /**
     * 广点通插屏广告
     */
    public UnifiedInterstitialAD gdtAd;

    public GdtInterstitialAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.GDT;
    }

    @Override
    public void loadAd(Context context) {
        // The initialization check comes first, so an uninitialized SDK is reported even when the
        // context is also not an Activity.
        if (!AdSdkHelper.isInitialized()) {
            fail("广告SDK未初始化");
            return;
        }

        if (!(context instanceof Activity)) {
            fail("context not to Activity");
            return;
        }

        // The listener is passed to the constructor, so it is in place before loadAD is called
        // below.
        gdtAd = new UnifiedInterstitialAD((Activity) context, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {

            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // The whole AdError is serialized to JSON and used as the failure message.
                fail(JsonUtils.toJson(adError));
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                onShow();
            }

            @Override
            public void onADClicked() {
                onClick();
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                onDismiss();
            }

            @Override
            public void onRenderSuccess() {
                // Shows only when the ad is still valid after rendering; a null or invalid ad is
                // reported through fail.
                if (gdtAd != null && gdtAd.isValid()) {
                    gdtAd.show();
                } else {
                    fail("无效的广告资源");
                }
            }

            @Override
            public void onRenderFail() {
                fail("广告加载失败");
            }
        });
        // 加载广告
        gdtAd.loadAD();
    }

    /**
     * Closes, then destroys and nulls the ad. The null check means a second call, or a call before
     * any load, does nothing.
     */
    @Override
    public void release() {
        if (gdtAd != null) {
            gdtAd.close();
            gdtAd.destroy();
            gdtAd = null;
        }
    }
}

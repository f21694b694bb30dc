/*
 * Loads a full-screen video ad through TTAdSdk and shows it as an interstitial as soon as it
 * loads. loadAd first checks that the SDK is initialized and that the context is an Activity, and
 * fails with a message if either check does not pass. A load error goes to failWith. On success,
 * the ad's show, click and close callbacks are wired to onShow, onClick and onDismiss, and the ad
 * is then shown on the same Activity.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.icecream.adshell.http.AdBean;

import adsdk.core.AdPlatform;
import app.shell.ad.adapter.AdAdapter;

import java.util.HashMap;

/**
 * 广告适配器
 * 穿山甲插屏广告
 */
public class CsjInterstitialAdapter extends AdAdapter {

    public CsjInterstitialAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.TT;
    }

    @Override
    public void loadAd(Context context) {
        if (!TTAdSdk.isInitSuccess()) {
            fail("广告SDK未初始化");
            return;
        }
        // The check runs before the load because the loaded ad is shown on this same context, cast
        // to Activity, inside the load callback.
        if (!(context instanceof Activity)) {
            fail("context not to Activity");
            return;
        }
        // The slot carries only the code id from the AdAdapter base.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's error code goes under "code" and its message under "msg".
                HashMap<String, Object> backParam = new HashMap<>();
                backParam.put("code", code);
                backParam.put("msg", message);
                failWith(backParam);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The listener is set before showFullScreenVideoAd, so this display's show, click
                // and close callbacks reach the adapter.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        onShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onClick();
                    }

                    @Override
                    public void onAdClose() {
                        onDismiss();
                    }
                });
                ad.showFullScreenVideoAd((Activity) context);
            }
        });
    }
}

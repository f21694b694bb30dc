/*
 * Loads an interstitial ad through KsAdSDK and shows it on the given Activity once it loads.
 * loadAd fails with a message when AdSdkHelper reports no initialization or when the context is
 * not an Activity. A load error goes to failWith. A loaded ad has its show, click and close
 * callbacks wired to onShow, onClick and onDismiss before it is shown.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;

import com.icecream.adshell.http.AdBean;

import adsdk.core.AdPlatform;
import app.adsdk.core.AdSdkHelper;
import app.shell.ad.adapter.AdAdapter;
import ks.KsAdSDK;
import ks.KsInterstitialAd;

import java.util.HashMap;

/**
 * 广告适配器
 * 快手插屏广告
 */
public class KsInterstitialAdapter extends AdAdapter {

    public KsInterstitialAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.KS;
    }

    @Override
    public void loadAd(Context context) {
        if (!AdSdkHelper.isInitialized()) {
            fail("广告SDK未初始化");
            return;
        }
        // This is checked up front because the loaded ad is shown on this context, cast to
        // Activity.
        if (!(context instanceof Activity)) {
            fail("context not to Activity");
            return;
        }
        KsAdSDK.loadInterstitialAd(codeId, new KsAdSDK.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The error is passed on with its code under "code" and its message under "msg".
                HashMap<String, Object> backParam = new HashMap<>();
                backParam.put("code", code);
                backParam.put("msg", msg);
                failWith(backParam);
            }

            @Override
            public void onInterstitialAdLoad(KsInterstitialAd ad) {
                // The listener is attached before showInterstitialAd, so the callbacks of this
                // display reach the adapter.
                ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        onShow();
                    }

                    @Override
                    public void onAdClicked() {
                        onClick();
                    }

                    @Override
                    public void onAdClosed() {
                        onDismiss();
                    }
                });
                ad.showInterstitialAd((Activity) context);
            }
        });
    }
}

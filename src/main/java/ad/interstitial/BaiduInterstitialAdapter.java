/*
 * Loads an interstitial through one of two SDK ad types, chosen by the inherited expressMode flag,
 * and shows it from inside the load callback, so loading and showing are a single step. Listener
 * callbacks are forwarded to the base adapter's fail, failWith, onShow, onClick, onFinish and
 * onDismiss hooks. Each ad object is kept in a field so release can destroy whichever one was
 * created.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.icecream.adshell.http.AdBean;

import app.common.util.helper.CommonUtils;
import app.common.util.helper.ReportUtils;
import app.log.LogUtil;
import app.ad.sdk.manager.AdManager;
import app.shell.ad.adapter.AdAdapter;
import adsdk.core.AdPlatform;

import java.util.HashMap;

/**
 * 广告适配器
 * 百度平台插屏广告
 */
public class BaiduInterstitialAdapter extends AdAdapter {
    /**
     * 百度插屏广告
     */
    public InterstitialAd interstitialAd;
    /**
     * 模板广告
     */
    public ExpressInterstitialAd expressAd;

    public BaiduInterstitialAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.BAIDU;
    }

    @Override
    public void loadAd(Context context) {
        // Runs before either load path, on every call to loadAd.
        ReportUtils.init(CommonUtils.getAppInfo());
        // expressMode is inherited from AdAdapter: true selects the template ad, false the plain
        // interstitial.
        if (expressMode) {
            loadExpressAd(context);
        } else {
            loadInterstitialAd(context);
        }
    }

    /**
     * Builds the template ad for codeId, applies the configured app id when one is present,
     * attaches the listener, and only then calls load().
     */
    public final void loadExpressAd(Context context) {
        expressAd = new ExpressInterstitialAd(context, codeId);
        String appSid = AdManager.getInstance().getConfig().getBaiDuAppId();
        // TextUtils.isEmpty treats null and "" alike, so in both cases setAppSid is skipped.
        if (!TextUtils.isEmpty(appSid)) {
            expressAd.setAppSid(appSid);
        }
        //设置广告监听器，接收广告状态消息
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            // No-ad and load-failure callbacks report in the same way, as a map such as {code: the
            // SDK code, msg: the SDK message} passed to failWith.
            @Override
            public void onNoAd(int code, String message) {
                HashMap<String, Object> backParam = new HashMap<>();
                backParam.put("code", code);
                backParam.put("msg", message);
                failWith(backParam);
            }

            @Override
            public void onAdFailed(int code, String message) {
                HashMap<String, Object> backParam = new HashMap<>();
                backParam.put("code", code);
                backParam.put("msg", message);
                failWith(backParam);
            }

            @Override
            public void onADLoaded() {
                // Shows the ad as soon as it loads. The Activity overload is used when the load
                // context is an Activity, and the no-argument show otherwise. A null or not-ready
                // ad goes to fail.
                if (expressAd != null && expressAd.isReady()) {
                    if (context instanceof Activity) {
                        expressAd.show((Activity) context);
                    } else {
                        expressAd.show();
                    }
                } else {
                    fail("加载异常");
                }
            }

            // Exposure, not load, is what counts as a show for the base adapter.
            @Override
            public void onADExposed() {
                onShow();
            }

            @Override
            public void onADExposureFailed() {
            }

            @Override
            public void onAdClick() {
                onClick();
            }

            @Override
            public void onLpClosed() {
            }

            // Closing the template ad ends with onFinish(true), while the plain interstitial path
            // reports its close through onDismiss.
            @Override
            public void onAdClose() {
                onFinish(true);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onAdCacheFailed() {
            }
        });
        //加载广告
        expressAd.load();
    }

    /**
     * Plain interstitial path. No app id is applied here; it follows the same
     * set-listener-then-load order as the template path.
     */
    public final void loadInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(context, codeId);

        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                LogUtil.INSTANCE.debugWithTag("BaiduTable", "onAdReady");
                // Same guard as the template path: show only when the ad object exists and reports
                // ready, otherwise fail.
                if (interstitialAd != null && interstitialAd.isAdReady()) {
                    interstitialAd.showAd();
                } else {
                    fail("mInterAd == null | ad ready false");
                }
            }

            @Override
            public void onAdPresent() {
                LogUtil.INSTANCE.debugWithTag("BaiduTable", "onAdPresent");
                onShow();
            }

            // The parameter shadows the interstitialAd field, but neither is used in the body.
            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                LogUtil.INSTANCE.debugWithTag("BaiduTable", "onAdClick");
                onClick();
            }

            @Override
            public void onAdDismissed() {
                LogUtil.INSTANCE.debugWithTag("BaiduTable", "onAdDismissed");
                onDismiss();
            }

            // Unlike the template path, fail receives only the message string, with no code.
            @Override
            public void onAdFailed(String message) {
                LogUtil.INSTANCE.debugWithTag("BaiduTable", "onAdFailed" + message);
                fail(message);
            }

        });

        // 加载广告
        interstitialAd.loadAd();
    }

    /**
     * Destroys and nulls each ad that exists, so calling release before any load, or calling it
     * twice, does nothing extra.
     */
    @Override
    public void release() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

}

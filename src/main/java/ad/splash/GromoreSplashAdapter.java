/*
 * Loads a splash ad through TTAdSdk and places it in the inherited adContainer. The inherited
 * supportsClickEye flag picks one of two flows. The render flow shows a CSJSplashAd, starts
 * SplashInteractionManager and binds ClickEyeManager. The load flow adds a TTSplashAd view
 * directly. In the render flow the adapter is itself the splash and click-eye listener, so its
 * onSplash* methods drive show, click and finish. The Activity is held weakly in activityRef, set
 * in loadAd and read by later callbacks; if it is null or cleared, those callbacks fail.
 */
package ad.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.icecream.adshell.http.AdBean;

import app.adsdk.core.widget.splash.ClickEyeManager;
import app.adsdk.core.widget.splash.SplashInteractionManager;
import app.util.JsonUtils;
import app.shell.ad.adapter.AdAdapter;
import adsdk.core.AdPlatform;
import app.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Gromore开屏广告适配器
 * 巨量引擎开屏广告
 */
public class GromoreSplashAdapter extends AdAdapter implements CSJSplashAd.SplashAdListener, CSJSplashAd.SplashClickEyeListener {
    /**
     * 广告接口
     */
    public TTAdNative ttAdNative;
    /**
     * activity
     */
    public WeakReference<Activity> activityRef;
    /**
     * 创建广告超时时间
     */
    public int timeoutMs = 3500;

    public GromoreSplashAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.TT;
    }

    @Override
    public void loadAd(Context context) {
        // Both preconditions are checked before any request: the SDK must be initialized and
        // adContainer must be set.
        if (!TTAdSdk.isInitSuccess()) {
            fail("广告SDK未初始化");
            return;
        }
        if (adContainer == null) {
            fail("mAdContainer为空");
            return;
        }
        // A non-Activity context throws ClassCastException here. The exception is swallowed and
        // activityRef is left as it was (null on a first load), so the later callbacks fail their
        // activity checks instead.
        try {
            activityRef = new WeakReference<>((Activity) context);
        } catch (Exception ignored) {
        }
        ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        //创建广告请求参数AdSlot
        final AdSlot.Builder builder = new AdSlot.Builder().setCodeId(codeId);
        // Both sizes must be positive to be used. For example, width 720 with height 0 falls back
        // to 1080x1920 for both the image size and the express view size.
        if (acceptedWidth > 0 && acceptedHeight > 0) {
            builder.setImageAcceptedSize(acceptedWidth, acceptedHeight);
            builder.setExpressViewAcceptedSize(acceptedWidth, acceptedHeight);
        } else {
            builder.setImageAcceptedSize(1080, 1920);
            builder.setExpressViewAcceptedSize(1080, 1920);
        }
        final AdSlot adSlot = builder.build();
        LogUtil.INSTANCE.debug("TT SplashAd load : " + codeId);
        if (supportsClickEye) {
            loadSplashWithListener(ttAdNative, adSlot);
        } else {
            loadSplashWithInteraction(ttAdNative, adSlot);
        }
    }


    /**
     * 加载开屏广告，渲染成功后显示并绑定点睛
     *
     * @param ttAdNative ttAdNative
     * @param adSlot     adSlot
     */
    public final void loadSplashWithListener(TTAdNative ttAdNative, AdSlot adSlot) {
        // In this flow load success does nothing; showing waits for onSplashRenderSuccess. Both
        // flows pass timeoutMs as the load timeout.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {

                LogUtil.INSTANCE.debug("TT SplashAd onError code : " + JsonUtils.toJson(error));
                HashMap<String, Object> backParam = new HashMap<>();
                // A null error leaves the map empty, so fail receives the JSON of an empty map.
                if (error != null) {
                    backParam.put("code", error.getCode());
                    backParam.put("msg", error.getMsg());
                }
                fail(JsonUtils.toJson(backParam));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    fail("ttSplashAd为null");
                    return;
                }
                Activity activity = activityRef == null ? null : activityRef.get();
                if (adContainer == null || activity == null) {
                    fail("mAdContainer或activity为null");
                    return;
                }
                // The container is cleared first, so the splash view is the only child inside it.
                adContainer.removeAllViews();
                csjSplashAd.showSplashView(adContainer);
                // Registering the adapter as listener routes show, click and close to
                // onSplashAdShow, onSplashAdClick and onSplashAdClose.
                csjSplashAd.setSplashAdListener(GromoreSplashAdapter.this);
                // start interaction
                SplashInteractionManager.getInstance().start(activity, csjSplashAd, csjSplashAd.getSplashView(), new SplashInteractionManager.SplashCloseCallback() {
                    @Override
                    public void onStart() {

                    }

                    // When the interaction manager closes, the adapter finishes; onSplashAdClose
                    // skips finishing while that manager is showing.
                    @Override
                    public void onClose() {
                        GromoreSplashAdapter.this.onFinish(true);
                    }
                });
                // Click-eye binding runs after the interaction manager has started, and it fails
                // if the Activity or its window is gone.
                bindClickEye(csjSplashAd, csjSplashAd.getSplashView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                HashMap<String, Object> backParam = new HashMap<>();
                if (error != null) {
                    backParam.put("code", error.getCode());
                    backParam.put("msg", error.getMsg());
                }
                fail(JsonUtils.toJson(backParam));
            }

        }, timeoutMs);
    }

    public final void bindClickEye(CSJSplashAd csjSplashAd, View splashView) {
        // All five conditions must hold: ad, view, reference, a live Activity and its window. The
        // decor view is the binding target.
        if (csjSplashAd != null && splashView != null && activityRef != null && activityRef.get() != null && activityRef.get().getWindow() != null) {
            csjSplashAd.setSplashClickEyeListener(this);
            // bind click eye
            ClickEyeManager.getInstance().bind(csjSplashAd, splashView, activityRef.get().getWindow().getDecorView());
        } else {
            fail("activity not null");
        }
    }

    /**
     * 广告加载
     *
     * @param ttAdNative ttAdNative
     * @param adSlot     adSlot
     */
    public final void loadSplashWithInteraction(TTAdNative ttAdNative, AdSlot adSlot) {
        // Flow without click eye. The view is added in onSplashAdLoad, and the TTSplashAd
        // interaction listener, not this adapter, reports show, click and dismiss.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.INSTANCE.debug("TT SplashAd onError code : " + code + " message: " + message);
                HashMap<String, Object> backParam = new HashMap<>();
                backParam.put("code", code);
                backParam.put("msg", message);
                fail(JsonUtils.toJson(backParam));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LogUtil.INSTANCE.debug("TT SplashAd onSplashAdLoad");
                if (ttSplashAd == null) {
                    fail("ttSplashAd为null");
                    return;
                }
                // 获取SplashView
                View splashView = ttSplashAd.getSplashView();
                // 设置广告互动监听回调
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtil.INSTANCE.debug("TT SplashAd onAdClicked");
                        onClick();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtil.INSTANCE.debug("TT SplashAd onAdShow");
                        onShow();
                    }

                    // A skip and a natural time-out both end in onDismiss.
                    @Override
                    public void onAdSkip() {
                        LogUtil.INSTANCE.debug("TT SplashAd onAdSkip");
                        onDismiss();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.INSTANCE.debug("TT SplashAd onAdTimeOver");
                        onDismiss();
                    }
                });
                // 把SplashView添加到广告容器中
                Activity activity = activityRef == null ? null : activityRef.get();
                // The interaction listener is already set, but the view is added only when the
                // view, the container and the Activity all exist; otherwise the load fails.
                if (splashView == null || adContainer == null || activity == null) {
                    fail("mAdContainer或activity为null");
                } else {
                    adContainer.removeAllViews();
                    adContainer.addView(splashView);
                }
            }

            // The SDK's own timeout for this request is reported as a plain failure.
            @Override
            public void onTimeout() {
                LogUtil.INSTANCE.debug("TT SplashAd onTimeout");
                fail("onTimeout()");
            }
        }, timeoutMs);
    }

    /**
     * 开始开屏点击眼动画
     *
     * @param ad 广告
     */
    public final void startClickEyeAnimation(CSJSplashAd ad) {
        // The guards here mirror bindClickEye. A cleared Activity, a missing ad or a missing
        // container fails before any animation starts.
        if (activityRef == null || activityRef.get() == null || ad == null || adContainer == null) {
            fail("activity not null");
            return;
        }
        // Animation is allowed only in the click-eye flow, even if the ready callback arrives in
        // the other one.
        if (!supportsClickEye) {
            fail("no Eye unable start anim");
            return;
        }
        ClickEyeManager.getInstance().startAnimation(ad.getSplashView(), adContainer, new ClickEyeManager.ClickEyeAnimCallback() {
            @Override
            public void onAnimStart(int duration) {

            }

            // When the animation ends, the click-eye view is shown in the container and the
            // manager is then closed.
            @Override
            public void onAnimEnd() {
                // show click eye view
                ad.showSplashClickEyeView(adContainer);
                ClickEyeManager.getInstance().close();
            }
        });

    }


    @Override
    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
        onShow();
    }

    @Override
    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
        onClick();
    }

    /**
     * A missing Activity fails. While SplashInteractionManager is showing, the method returns so
     * that its own close callback finishes. In the click-eye flow, a supported click eye goes to
     * fail and returns, and an unsupported one closes the manager before onFinish(true).
     */
    @Override
    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
        if (activityRef == null || activityRef.get() == null) {
            fail("上下文不等于activity");
            return;
        }
        if (SplashInteractionManager.getInstance().isShowing()) {
            return;
        }
        boolean clickEyeSupported = ClickEyeManager.getInstance().isClickEyeSupported();
        if (supportsClickEye) {
            if (clickEyeSupported) {
                fail("是否支持开屏点击");
                return;
            } else {
                ClickEyeManager.getInstance().close();
            }
        }
        onFinish(true);
    }

    /**
     * Closes the click-eye manager and then finishes with true.
     */
    @Override
    public void onSplashClickEyeClose() {
        ClickEyeManager manager = ClickEyeManager.getInstance();
        manager.isClickEyeSupported();
        manager.close();
        onFinish(true);
    }

    @Override
    public void onSplashClickEyeClick() {
        onClick();
    }

    /**
     * The manager is marked ready before the animation starts, in that order.
     */
    @Override
    public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
        ClickEyeManager.getInstance().setReady(true);
        startClickEyeAnimation(csjSplashAd);
    }

    /**
     * Drops the ad native reference and clears the weak Activity reference. Any callback that
     * arrives later finds activityRef null and fails its guard.
     */
    @Override
    public void release() {
        ttAdNative = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}

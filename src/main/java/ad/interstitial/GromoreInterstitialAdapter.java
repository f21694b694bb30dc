/*
 * Takes every step from CsjInterstitialAdapter unchanged, including its platform, checks, load and
 * show.
 */
package ad.interstitial;

import com.icecream.adshell.http.AdBean;

/**
 * 广告适配器
 * GroMore插屏广告：GroMore运行在穿山甲SDK上（同GromoreSplashAdapter），加载与展示同穿山甲插屏
 */
public class GromoreInterstitialAdapter extends CsjInterstitialAdapter {

    public GromoreInterstitialAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }
}

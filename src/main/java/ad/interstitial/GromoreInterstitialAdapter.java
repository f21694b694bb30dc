package ad.interstitial;

import android.content.Context;

import com.icecream.adshell.http.AdBean;

import adsdk.core.AdPlatform;
import app.shell.ad.adapter.AdAdapter;

/**
 * 广告适配器
 * GroMore插屏广告：本应用未接入GroMore插屏SDK，加载即失败
 */
public class GromoreInterstitialAdapter extends AdAdapter {

    public GromoreInterstitialAdapter(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public AdPlatform getPlatform() {
        return AdPlatform.TT;
    }

    @Override
    public void loadAd(Context context) {
        fail("GroMore插屏SDK不可用");
    }
}

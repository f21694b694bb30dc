package ad.interstitial;

import android.content.Context;

import com.icecream.adshell.http.AdBean;

import adsdk.core.AdPlatform;
import app.shell.ad.adapter.AdAdapter;

/**
 * 广告适配器
 * 快手插屏广告：本应用未接入快手插屏SDK，加载即失败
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
        fail("快手插屏SDK不可用");
    }
}

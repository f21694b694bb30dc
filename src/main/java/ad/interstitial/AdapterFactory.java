/*
 * Maps an ad source's platform key to the matching interstitial adapter, returning null for a null
 * source, a null key, or any key outside the five handled cases.
 */
package ad.interstitial;

import com.icecream.adshell.http.AdBean;

import app.shell.ad.adapter.AdAdapter;
import app.shell.ad.adapter.AdapterFactoryBase;

/**
 * 工厂类
 * 插屏广告适配器工厂
 */
public class AdapterFactory extends AdapterFactoryBase {
    @Override
    public AdAdapter createAdapter(AdBean.AdSource adSource) {
        if (adSource == null) {
            return null;
        }
        AdAdapter adAdapter = null;
        // The null check must come first because a switch on a null String throws
        // NullPointerException.
        if (adSource.getAdSource() != null) {
            // String switch matching uses equals, so keys are case-sensitive: "GDT" or " gdt"
            // matches no case and the method returns null.
            switch (adSource.getAdSource()) {
                case "ks":
                    adAdapter = new KsInterstitialAdapter(adSource);
                    break;
                case "gdt":
                    adAdapter = new GdtInterstitialAdapter(adSource);
                    break;
                case "csj":
                    adAdapter = new CsjInterstitialAdapter(adSource);
                    break;
                case "baidu":
                    adAdapter = new BaiduInterstitialAdapter(adSource);
                    break;
                case "gromore":
                    adAdapter = new GromoreInterstitialAdapter(adSource);
                    break;
            }
        }
        return adAdapter;
    }
}

// Stand-in for the ad shell's loader: it looks up the request's place in AdManager and runs it through
// the project's adapters (ad.interstitial.AdapterFactory); a native place gets the SDK stand-ins'
// placeholder ad rendered into the request's container.
package app.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icecream.adshell.http.AdBean;

import ad.interstitial.AdapterFactory;
import adsdk.core.AdPlatform;
import adsdk.core.AdType;
import adsdk.core.api.callback.AdListener;
import app.ad.sdk.manager.AdManager;
import app.shell.ad.adapter.AdAdapter;
import sdkstub.PlaceholderAd;
import shared.adsdk.core.model.AdRequest;

public class AdLoader {
    private AdAdapter adapter;

    public void load(Activity activity, ViewGroup container, AdRequest request) {
        load(activity, container, request, request.getListener());
    }

    public void load(Activity activity, AdRequest request) {
        load(activity, null, request, request.getListener());
    }

    public void load(Activity activity, AdRequest request, AdListener listener) {
        load(activity, null, request, listener);
    }

    private void load(Activity activity, ViewGroup container, AdRequest request, AdListener listener) {
        destroy();
        AdListener target = listener != null ? listener : new AdListener() {
        };
        AdBean.AdSource source = AdManager.getInstance().getAdSource(request.getPlaceId());
        if (source != null) {
            adapter = request.getAdType() == AdType.NATIVE ? new NativeAd(source) : new AdapterFactory().createAdapter(source);
        }
        if (adapter == null) {
            AdAdapter.noAd(request.getPlaceId(), target);
            return;
        }
        adapter.request(activity, request.getPlaceId(), container != null ? container : request.getContainer(),
                request.getWidth(), request.getHeight(), target);
    }

    /**
     * Ends the running request (as closed) and releases its adapter.
     */
    public void destroy() {
        if (adapter != null) {
            adapter.onDismiss();
            adapter.release();
            adapter = null;
        }
    }

    static class NativeAd extends AdAdapter {
        NativeAd(AdBean.AdSource adSource) {
            super(adSource);
        }

        @Override
        public AdPlatform getPlatform() {
            switch (String.valueOf(source)) {
                case "gdt":
                    return AdPlatform.GDT;
                case "baidu":
                    return AdPlatform.BAIDU;
                case "ks":
                    return AdPlatform.KS;
                default:
                    return AdPlatform.TT;
            }
        }

        @Override
        public void loadAd(Context context) {
            if (adContainer == null || PlaceholderAd.noFill(codeId)) {
                fail("没有广告");
                return;
            }
            TextView view = PlaceholderAd.view(context, v -> onClick());
            adContainer.removeAllViews();
            adContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listener.onAdRender(view, getPlatform(), codeId);
            onShow();
        }
    }
}

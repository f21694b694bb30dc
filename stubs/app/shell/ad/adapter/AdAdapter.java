// Stand-in for the ad shell's adapter base: it holds one source's settings and turns the adapter's
// callbacks into the request listener's calls. Each request ends once, in a close or an error.
package app.shell.ad.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.icecream.adshell.http.AdBean;

import java.util.Map;
import java.util.UUID;

import adsdk.core.AdPlatform;
import adsdk.core.api.callback.AdListener;
import app.util.JsonUtils;

public abstract class AdAdapter {
    protected String codeId;
    protected boolean expressMode;
    protected ViewGroup adContainer;
    protected int acceptedWidth;
    protected int acceptedHeight;
    protected boolean supportsClickEye;
    protected AdListener listener = new AdListener() {
    };
    protected final String source;
    private String placeId;
    private String requestId;
    private boolean shown;
    private boolean ended;

    public AdAdapter(AdBean.AdSource adSource) {
        source = adSource.getAdSource();
        codeId = adSource.getCodeId();
        expressMode = adSource.isExpress();
        supportsClickEye = adSource.isClickEye();
        acceptedWidth = adSource.getWidth();
        acceptedHeight = adSource.getHeight();
    }

    public abstract AdPlatform getPlatform();

    public abstract void loadAd(Context context);

    public void release() {
    }

    /**
     * Starts one request for the place: the listener hears onAdStart, then the adapter loads.
     */
    public void request(Context context, String placeId, ViewGroup container, int width, int height, AdListener listener) {
        this.placeId = placeId;
        this.listener = listener;
        adContainer = container;
        if (width > 0) acceptedWidth = width;
        if (height > 0) acceptedHeight = height;
        requestId = UUID.randomUUID().toString();
        listener.onAdStart(requestId);
        loadAd(context);
    }

    /**
     * A place with no source or adapter: the request starts and ends in an error.
     */
    public static void noAd(String placeId, AdListener listener) {
        String id = UUID.randomUUID().toString();
        listener.onAdStart(id);
        listener.onAdError(AdPlatform.NULL, placeId, "", "no ad for place " + placeId, false);
        listener.onAdFinish(false, id, null, null);
    }

    public void onShow() {
        shown = true;
        listener.onAdShow(getPlatform());
    }

    public void onClick() {
        listener.onAdClick(getPlatform());
    }

    public void onDismiss() {
        end(null);
    }

    public void onFinish(boolean success) {
        end(success ? null : "");
    }

    public void fail(String msg) {
        end(msg == null ? "" : msg);
    }

    public void failWith(Map<String, Object> error) {
        fail(JsonUtils.toJson(error));
    }

    /**
     * A failure after the ad has shown closes it like a dismiss.
     */
    private void end(String error) {
        if (ended) return;
        ended = true;
        AdPlatform platform = getPlatform();
        boolean closed = error == null || shown;
        if (closed) {
            listener.onAdClose(platform);
            listener.onAdClose(platform, false);
        } else {
            listener.onAdError(platform, placeId, codeId, error, false);
        }
        listener.onAdFinish(closed, requestId, source, null);
    }
}

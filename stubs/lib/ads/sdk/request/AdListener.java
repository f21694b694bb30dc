// Stand-in for the ad shell's listener base class (callers call super), the shell's AdListener.
package lib.ads.sdk.request;

public abstract class AdListener implements adsdk.core.api.callback.AdListener {
}

// Stand-in for the ad shell's ad type enum; the name is reported.
package adsdk.core;

public enum AdType {
    NATIVE, INTERSTITIAL, REWARDVIDEOAD, from
}

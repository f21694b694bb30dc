// Stand-in for the ad shell's platform enum (the network that served an ad); the name is reported.
package adsdk.core;

public enum AdPlatform {
    NULL, official, BAIDU, GDT, TT, KS
}

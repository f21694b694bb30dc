/*
 * Stand-in for the ad shell's news channel kind.
 */
package lib.ad.shell.news;

public enum ChannelType {
    NEWS
}

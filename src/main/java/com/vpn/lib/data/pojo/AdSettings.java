/*
 * Holds the remote settings as public fields with read-only getters, and does no checking or
 * conversion. The int switches are compared by callers, and any string that is never set stays
 * null. Each default-protocol string has an ss-prefixed counterpart, so callers choose between the
 * two by protocol.
 */
package com.vpn.lib.data.pojo;

/**
 * Remote settings: ad switches (1 = on), start and local server IPs per protocol (ss* for the
 * second protocol) and banner rules.
 */
public final class AdSettings {
    /**
     * The int fields default to 0, which reads as off when a value is never set.
     */
    public int conAd;
    public int google;
    public int listUpWhenStart;
    public int proForPro;
    public int showBannerAlways;
    public int showBannerDays;
    /**
     * fip and ssFip, the local pairs and the start-server pairs each split by protocol in the same
     * way.
     */
    public String fip;
    public String ssFip;
    public String localIp;
    public String localProIp;
    public String ssLocalIp;
    public String ssLocalProIp;
    public String startFreeServer;
    public String startProServer;
    public String ssStartFreeServer;
    public String ssStartProServer;

    /**
     * There are no setters, so values change only by writing the public fields directly.
     */
    public final int getConAd() {
        return conAd;
    }

    public final int getGoogle() {
        return google;
    }

    public final int getListUpWhenStart() {
        return listUpWhenStart;
    }

    public final int getProForPro() {
        return proForPro;
    }

    public final int getShowBannerAlways() {
        return showBannerAlways;
    }

    public final int getShowBannerDays() {
        return showBannerDays;
    }

    public final String getFip() {
        return fip;
    }

    public final String getSsFip() {
        return ssFip;
    }

    public final String getLocalIp() {
        return localIp;
    }

    public final String getLocalProIp() {
        return localProIp;
    }

    public final String getSsLocalIp() {
        return ssLocalIp;
    }

    public final String getSsLocalProIp() {
        return ssLocalProIp;
    }

    public final String getStartFreeServer() {
        return startFreeServer;
    }

    public final String getStartProServer() {
        return startProServer;
    }

    public final String getSsStartFreeServer() {
        return ssStartFreeServer;
    }

    public final String getSsStartProServer() {
        return ssStartProServer;
    }
}

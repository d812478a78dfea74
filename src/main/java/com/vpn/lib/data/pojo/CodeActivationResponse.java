package com.vpn.lib.data.pojo;

/**
 * Answer of a code activation: the app id and how many seconds the access lasts.
 */
public final class CodeActivationResponse {
    public String appId;
    public long activeSeconds;

    public final String getAppId() {
        return appId;
    }

    public final long getActiveSeconds() {
        return activeSeconds;
    }
}

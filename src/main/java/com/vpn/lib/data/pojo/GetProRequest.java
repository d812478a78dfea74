package com.vpn.lib.data.pojo;

/**
 * Body of the purchase check: the subscription, the app package and the purchase token.
 */
public final class GetProRequest {
    public String subscriptionId;
    public String packageName;
    public String token;

    public final void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}

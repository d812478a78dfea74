package com.vpn.lib.data.pojo;

import java.util.List;

/**
 * A list of API base URLs to switch to when the current one fails.
 */
public final class ReserveUrls {
    public List<String> urls;

    public final List<String> getUrls() {
        return urls;
    }

    public final void setUrls(List<String> urls) {
        this.urls = urls;
    }
}

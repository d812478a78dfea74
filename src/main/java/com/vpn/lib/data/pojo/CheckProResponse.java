package com.vpn.lib.data.pojo;

/**
 * Answer of the pro check: status 0 means no pro access.
 */
public final class CheckProResponse {
    public int status;

    public final int getStatus() {
        return status;
    }
}

package com.vpn.lib.data.pojo;

/**
 * Answer of the purchase check: status 1 when the purchase gives pro access.
 */
public final class GetProResponse {
    public int status;
}

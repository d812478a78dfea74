package com.vpn.lib.data.pojo;

/**
 * Body of an API error: a numeric error code.
 */
public final class ErrorResponse {
    public int error;

    public final int getError() {
        return error;
    }
}

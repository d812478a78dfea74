package com.vpn.lib.data.pojo;

/**
 * One question of the FAQ with its answer.
 */
public final class FaqQuestion {
    public String question;
    public String answer;
}

package com.vpn.lib.data.pojo;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A VPN server as the API lists it and as it is stored. type is 0 for a server of the default
 * protocol's list, 1 for the second protocol's list and 2 for a server in both; position and
 * positionSS are its places in those two lists. ping (ms, 0 = not measured) and signal come from
 * the ping check.
 */
@Entity(tableName = "server")
public final class Server {
    @PrimaryKey
    @NonNull
    public String ip = "";
    public String name;
    public Status status;
    public int local;
    public int type;
    public int position;
    public int positionSS;
    public float ping;
    public int signal;

    public final String getIp() {
        return ip;
    }

    public final String getName() {
        return name;
    }

    public final Status getStatus() {
        return status;
    }

    public final int getLocal() {
        return local;
    }

    public final float getPing() {
        return ping;
    }

    public final void setPing(float ping) {
        this.ping = ping;
    }

    public final void setSignal(int signal) {
        this.signal = signal;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final int getPositionSS() {
        return positionSS;
    }

    public final void setPositionSS(int positionSS) {
        this.positionSS = positionSS;
    }

    public final void setType(int type) {
        this.type = type;
    }
}

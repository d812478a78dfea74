package app.repository;

import com.vpn.lib.data.pojo.Server;

import java.util.function.Predicate;

/**
 * Matches servers with the IP of the stored one.
 */
public final class SameIpPredicate implements Predicate<Server> {
    public final Server stored;

    public SameIpPredicate(Server stored) {
        this.stored = stored;
    }

    @Override
    public final boolean test(Server server) {
        return server.getIp().equals(stored.getIp());
    }
}

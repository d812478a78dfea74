package listeners;

import com.vpn.lib.data.pojo.Server;

import java.util.List;

import app.repository.RepositoryImpl;
import io.reactivex.functions.Consumer;

/**
 * Stores servers as they are now (pings included) over their stored rows.
 */
public final class ServerListConsumer implements Consumer<List<Server>> {
    public final RepositoryImpl repository;

    public ServerListConsumer(RepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public final void accept(List<Server> servers) {
        repository.dao.insertAll(servers);
    }
}

package app.repository;

import java.util.List;

import io.reactivex.functions.Function;

/**
 * Stores a fetched server list and gives the stored list of the current protocol.
 */
public final class ServerListFunction implements Function<List, List> {
    public final RepositoryImpl repository;

    public ServerListFunction(RepositoryImpl repository) {
        this.repository = repository;
    }

    @Override
    public final List apply(List list) {
        return RepositoryImpl.syncServers(repository, list);
    }
}

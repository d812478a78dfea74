package database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.vpn.lib.data.pojo.Server;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The stored servers. type: 0 default protocol's list, 1 second protocol's list, 2 both.
 */
@Dao
public interface ServerDao {

    @Query("UPDATE server SET position = :position WHERE ip = :ip")
    void updatePosition(int position, String ip);

    @Query("UPDATE server SET positionSS = :position WHERE ip = :ip")
    void updatePositionSs(int position, String ip);

    @Query("UPDATE server SET type = :type WHERE ip = :ip")
    void updateType(int type, String ip);

    /**
     * Drops the rows that are only in the given type's list; rows of type 2 stay.
     */
    @Query("DELETE FROM server WHERE type = :type")
    void deleteByType(int type);

    @Query("SELECT * FROM server WHERE type = :type")
    Single<List<Server>> findByType(int type);

    /**
     * The list of one protocol (its own rows and those in both lists), in its order.
     */
    @Query("SELECT * FROM server WHERE type = :type OR type = 2 ORDER BY CASE WHEN :type = 0 THEN position ELSE positionSS END")
    Single<List<Server>> findProtocolList(int type);

    @Query("SELECT * FROM server")
    Flowable<List<Server>> observeAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Server> servers);

    @Query("DELETE FROM server")
    void deleteAll();
}

package database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.vpn.lib.data.pojo.Server;

/**
 * The app's database (Room): the stored servers.
 */
@Database(entities = {Server.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ServerDao serverDao();
}

package qa.vodafone.myvodafone.data.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.contacts.dao.CloudEnterpriseContactDao;
import app.entity.CloudEnterpriseContactEntity;

/** The app's Room database (its code is AppDatabase_Impl): the names of the enterprise Cloud contacts. */
@Database(entities = {CloudEnterpriseContactEntity.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase instance;

    public abstract CloudEnterpriseContactDao getCloudEnterpriseContactDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database").build();
                }
            }
        }
        return instance;
    }
}

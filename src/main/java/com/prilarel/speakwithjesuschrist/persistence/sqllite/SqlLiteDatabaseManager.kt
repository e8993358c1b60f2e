/*
 * Room database containing only the favoriteimages table, with Dates stored through DateConverter.
 * getDatabase builds one shared instance on first use, and the volatile field with double-checked
 * locking makes concurrent first calls build it only once.
 */
package com.prilarel.speakwithjesuschrist.persistence.sqllite

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData

@Database(entities = [FavoriteImageData::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class SqlLiteDatabaseManager : RoomDatabase() {
    abstract fun getFavoriteImageDAO(): FavoriteImageDAO

    companion object {
        @Volatile
        private var INSTANCE: SqlLiteDatabaseManager? = null

        /**
         * Fast path: returns the cached instance without locking, and tempInstance reads the
         * volatile field only once.
         */
        fun getDatabase(context: Context): SqlLiteDatabaseManager {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                // Another thread may have built it while this one waited for the lock
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context)
                }
                return INSTANCE!!
            }
        }

        private fun buildDatabase(context: Context): SqlLiteDatabaseManager {
            // The application context keeps the singleton from holding a caller's Activity. A
            // version change with no migration drops and recreates the images database, so stored
            // rows are lost.
            return Room.databaseBuilder(context.applicationContext, SqlLiteDatabaseManager::class.java,
                    "images").fallbackToDestructiveMigration().build()
        }
    }
}

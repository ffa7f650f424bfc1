/*
 * Room database that exposes the channel DAO through one lazily built, process-wide instance held
 * in the companion object.
 */
package tv.branerex.data.db

import androidx.room.Room
import androidx.room.RoomDatabase
import app.channels.ChannelStore
import tv.branerex.BranerexApp

abstract class AppDb : RoomDatabase() {
    abstract fun channelDao(): ChannelStore

    companion object {
        private var instance: AppDb? = null

        /**
         * Builds the database on first call, then returns that same instance; needs
         * BranerexApp.instance available.
         */
        @JvmStatic @Synchronized fun getInstance(): AppDb {
            // @Synchronized makes this check-then-build atomic, so two first calls from different
            // threads still create only one database.
            if (instance == null) {
                instance = Room.databaseBuilder(
                    BranerexApp.instance.applicationContext,
                    AppDb::class.java, "branerex_db"
                ).build()
            }
            return instance!!
        }
    }
}

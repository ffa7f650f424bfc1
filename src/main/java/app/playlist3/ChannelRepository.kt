/*
 * Lazily creates one shared repository that hands channel reads and writes to the app database's
 * channel DAO and network requests to an HTTP client. Most DAO calls come back wrapped as RxJava
 * Completable or Observable. Channel renumbering instead runs raw SQL and then refreshes the
 * database's invalidation tracker. The first construction installs Conscrypt as the top security
 * provider.
 */
package app.playlist3

import app.channels2.Playlist
import io.reactivex.Completable
import io.reactivex.Observable
import java.security.Security
import network.Timer
import network.TimerFactory
import org.conscrypt.Conscrypt
import org.json.JSONObject
import tv.branerex.data.db.AppDb
import update.ApkVersion

class ChannelRepository private constructor() {

    private val http: Timer = TimerFactory.create()
    /**
     * A getter, so AppDb.getInstance() runs on every access instead of being stored.
     */
    private val db: AppDb get() = AppDb.getInstance()

    init {
        // Position 1 makes Conscrypt the most preferred provider for the whole process.
        Security.insertProviderAt(Conscrypt.newProvider(), 1)
    }

    companion object {

        /**
         * Kotlin's default synchronized lazy builds the repository at most once, even with
         * concurrent getInstance calls.
         */
        private val instance: Lazy<ChannelRepository> = lazy { ChannelRepository() }

        fun getInstance(): ChannelRepository {
            return instance.value
        }
    }

    fun deleteChannels(channels: List<Playlist>): Completable {
        return  db.channelDao().removeChannelsAsync(*channels.toTypedArray())
    }

    fun removeChannel(channel: Playlist):Completable{
      return  db.channelDao().removeChannelsAsync(channel)
    }


    // Renumbers all given channels (key -> new number) with a single UPDATE statement
    fun updateChannelNumbers(items: List<Pair<Int,Int>>): Unit {
        // Returning early avoids building "WHERE key IN ()", which is invalid SQL.
        if (items.isEmpty()) return
        val keys=ArrayList<Int>()
        val sb=StringBuilder()
        sb.append("UPDATE tvchannel SET number = CASE key");
        for(item in items){
            val key=item.first
            keys.add(key)
            // Example: [(3,10),(7,11)] builds "... CASE key WHEN 3 THEN 10 WHEN 7 THEN 11 END
            // WHERE key IN (3, 7)"; the WHERE keeps rows absent from the list untouched.
            sb.append(" WHEN ").append(key).append(" THEN  ").append(item.second)
        }
        sb.append(" END WHERE  key IN (")
        val whereText=keys.joinToString(", ")
        sb.append(whereText).append(")")
       db.openHelper.writableDatabase.execSQL(sb.toString())
       // The raw SQL skips the DAO, so refreshing lets observable queries on the table see the new
       // numbers.
       db.invalidationTracker.refreshVersionsAsync()
    }
    fun insertChannels(channels: List<Playlist>): Completable {
    return db.channelDao().addChannelsAsync(*channels.toTypedArray())
   }

    fun saveChannel(channel: Playlist):Unit{
         // Unlike insertChannels, this blocks the calling thread.
         db.channelDao().addChannels(channel)
    }

    fun getChannel(channelId:Int): Observable<Playlist> {
        return db.channelDao().observeChannels(channelId);
    }

    fun getAllChannels(): Observable<List<Playlist>> {
        return db.channelDao().all
    }

    fun replacePlaylist(playlist: List<Playlist>): Observable<Unit> {
       // The replacement is deferred until subscription and runs on the subscribing thread.
       return   Observable.fromCallable {
         db.channelDao().setChannels(playlist)
        }

    }

    fun fetchLatestVersion():Observable<ApkVersion>{
        // If version_code or apk_full_url is missing, JSONObject throws, and the stream ends with
        // onError.
        return  http.loadVersion("tv.branerex.player").map {
            val json=JSONObject(it)
            val version=json.getInt("version_code")
            val fullUrl=json.getString("apk_full_url")
            ApkVersion(version,fullUrl)
        }
    }
    fun sendMessage(params: Map<String, String>): Observable<String> = http.sendMessage(params)

}

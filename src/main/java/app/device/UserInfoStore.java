/*
 * Persists user settings in the "UserInfo" shared preferences file, with a getter/setter pair per
 * key and a default returned when a key is absent. Setters use apply, so the disk write is queued
 * in the background while later reads already see the new value. Favorites are stored as text and
 * parsed back into integers on every read.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import app.channels2.StreamInfo;

public class UserInfoStore {
    /**
     * Values stored under the after-hide playing type. The getter's default equals the stop-play
     * value.
     */
    public static final int AFTER_HIDE_APP_STOP_PLAY = 0;
    public static final int AFTER_HIDE_APP_PICTURE_IN_PICTURE = 1;
    public static final int AFTER_HIDE_APP_PLAY_AUDIO = 2;
    private SharedPreferences preferences;

    public UserInfoStore(Context context) {
        // Mode 0 is the private mode, so the file is readable only by this app.
        this.preferences = context.getSharedPreferences("UserInfo", 0);
    }

    public int getVideoSize() {
        return this.preferences.getInt("video_size", 0);
    }

    public int getBitrate() {
        // With no stored value, falls back to the bitrate of the default stream info.
        return this.preferences.getInt("bitrate", StreamInfo.DEFAULT.getBitrate());
    }

    public int getCurrentChannelId() {
        // -1 is returned until a channel id has been stored.
        return this.preferences.getInt("currentChannelId", -1);
    }

    public int getGroupId() {
        return this.preferences.getInt("group_id", 0);
    }

    /**
     * Parses the text written by setFavoriteIdList. For example, "[3, 7, 12]" loses its brackets
     * and spaces and splits into 3, 7 and 12. An empty list is stored as "[]", which leaves one
     * empty piece that fails to parse and is skipped, so the result is empty. Any other unparsable
     * piece is dropped the same way.
     */
    public ArrayList<Integer> getFavoriteIdList() {
        ArrayList<Integer> result = new ArrayList();
        if (this.preferences.contains("favorite_id_list")) {
            String list = this.preferences.getString("favorite_id_list", "");
            list = list.replace("[", "").replace("]", "").replace(" ", "");
            String[] mass = list.split(",");

            for (int i = 0; i < mass.length; ++i) {
                try {
                    result.add(Integer.parseInt(mass[i]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public String getServerUrl() {
        return this.preferences.getString("server_url", "");
    }

    public int getPlayerType() {
        return this.preferences.getInt("branerex_player_type_2", 3);
    }

    public int getPlayingTypeAfterHideApp() {
        return this.preferences.getInt("PlayingTypeAfterHideApp", 0);
    }

    public boolean isAutoAppend() {
        return this.preferences.getBoolean("auto_append", false);
    }

    public void setFavoriteIdList(List<Integer> list) {
        // Relies on List.toString giving "[a, b, c]", the format getFavoriteIdList strips.
        this.preferences.edit().putString("favorite_id_list", list.toString()).apply();
    }

    public boolean isWelcomeDialogShown(int versionCode) {
        // One flag per version code, e.g. the key "isSouwHiDialog42" for version 42.
        return this.preferences.getBoolean("isSouwHiDialog" + versionCode, false);
    }

    public void markWelcomeDialogShown(int versionCode) {
        this.preferences.edit().putBoolean("isSouwHiDialog" + versionCode, true).apply();
    }

    public void setVideoSize(int videoSize) {
        this.preferences.edit().putInt("video_size", videoSize).apply();
    }

    public void setBitrate(int bitrate) {
        this.preferences.edit().putInt("bitrate", bitrate).apply();
    }

    public void setCurrentChannelId(int channelId) {
        this.preferences.edit().putInt("currentChannelId", channelId).apply();
    }

    public void setGroupId(int groupId) {
        this.preferences.edit().putInt("group_id", groupId).apply();
    }

    public void setServerUrl(String serverUrl) {
        this.preferences.edit().putString("server_url", serverUrl).apply();
    }

    public void setPlayerType(int playerType) {
        this.preferences.edit().putInt("branerex_player_type_2", playerType).apply();
    }

    public void setPlayingTypeAfterHideApp(int playingType) {
        this.preferences.edit().putInt("PlayingTypeAfterHideApp", playingType).apply();
    }
}

/*
 * Application class the tests start with: before the app's own onCreate it resets static state
 * left in the shared class loader by the previous test. It closes and clears the database
 * singleton, clears Picasso's singleton and resets the update dialog's dialog and downloading
 * fields. It then lets BranerexApp start as usual, so every test begins from a fresh database
 * instance and no leftover dialog.
 */
package tv.branerex;

import java.lang.reflect.Field;

/**
 * The app as the manifest names it; before it starts, static state left by the previous test in
 * this class loader is cleared (Picasso's singleton, the database, the update dialog).
 * robolectric.properties makes every test start with it.
 */
public class TestBranerexApp extends BranerexApp {
    @Override
    public void onCreate() {
        try {
            Object db = set(tv.branerex.data.db.AppDb.class, "instance", null);
            // The old database is closed, not just dropped, before a new instance can open the
            // same file.
            if (db != null) ((androidx.room.RoomDatabase) db).close();
            set(com.squareup.picasso.Picasso.class, "singleton", null);
            set(update.UpdateDialog.class, "dialog", null);
            set(update.UpdateDialog.class, "downloading", false);
        } catch (ReflectiveOperationException e) {
            // A missing or renamed field stops the start-up instead of leaving stale state behind.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * Works only on static fields, since get and set take null as the target; returns the previous
     * value so the caller can release it.
     */
    private static Object set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, value);
        return old;
    }
}

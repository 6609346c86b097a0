/*
 * Keeps the saved works in one SQLite table behind a static SQLiteOpenHelper, so WorkDao instances
 * hold no state and init must run before any call. queryAll maps each row to a WorkInfo in
 * ascending image_id order, and delete removes one row by id and leaves the work's files alone.
 */
package app.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The saved works, in the app's SQLite database. */
public class WorkDao {

    public static final String DATABASE = "works.db";
    public static final String TABLE = "works";

    /**
     * Null until init; every instance shares it, and so shares one open database.
     */
    private static Helper helper;

    /** Called once by the application with its context. */
    public static void init(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public List<WorkInfo> queryAll() {
        List<WorkInfo> works = new ArrayList<>();
        // The column order here fixes the indexes read below, 0 for image_id through 5 for
        // extra_path.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"image_id", "sketch_id", "image_path", "layer_path", "data_path", "extra_path"},
                null, null, null, null, "image_id")) {
            while (cursor.moveToNext()) {
                // extra_path may be NULL, and getString then returns null.
                works.add(new WorkInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return works;
    }

    public void delete(WorkInfo work) {
        // An id with no row deletes nothing and does not throw.
        helper.getWritableDatabase().delete(TABLE, "image_id = ?", new String[]{String.valueOf(work.getImageId())});
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DATABASE, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // image_id is the primary key, so a second row with the same id is rejected; only
            // extra_path may be NULL.
            db.execSQL("CREATE TABLE " + TABLE + " (image_id INTEGER PRIMARY KEY, sketch_id INTEGER NOT NULL,"
                    + " image_path TEXT NOT NULL, layer_path TEXT NOT NULL, data_path TEXT NOT NULL, extra_path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

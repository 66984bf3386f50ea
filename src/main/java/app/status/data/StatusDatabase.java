package app.status.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Records which statuses have been saved: table imagelist holds the status's name (waname) and the
 * name of its saved copy (savedname).
 */
public class StatusDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "statussaver.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "imagelist";
    public static final String COLUMN_WANAME = "waname";
    public static final String COLUMN_SAVEDNAME = "savedname";

    public StatusDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_WANAME + " TEXT, " + COLUMN_SAVEDNAME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Records that the status waname was saved as savedName.
     */
    public void addSaved(String waname, String savedName) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_WANAME, waname);
        values.put(COLUMN_SAVEDNAME, savedName);
        db.insert(TABLE_NAME, null, values);
    }

    /**
     * True when the status waname has been saved.
     */
    public boolean isSaved(String waname) {
        return exists(COLUMN_WANAME, waname);
    }

    /**
     * True when savedName is a recorded saved copy.
     */
    public boolean contains(String savedName) {
        return exists(COLUMN_SAVEDNAME, savedName);
    }

    /**
     * Removes the record of the saved copy savedName.
     */
    public void deleteStatus(String savedName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, COLUMN_SAVEDNAME + "=?", new String[]{savedName});
    }

    private boolean exists(String column, String value) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COLUMN_WANAME}, column + "=?",
                new String[]{value}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }
}

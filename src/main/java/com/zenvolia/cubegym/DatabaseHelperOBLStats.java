package com.zenvolia.cubegym;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One row per OBL case: id, the case key (the alg's index as text), the running total of
 * seconds, the solve count and the slice count, all stored as text.
 */
public class DatabaseHelperOBLStats extends SQLiteOpenHelper {
    private final String table;

    public DatabaseHelperOBLStats(Context context) {
        this(context, "obl_stats");
    }

    protected DatabaseHelperOBLStats(Context context, String table) {
        super(context, table + ".db", null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, ALG TEXT, TOTAL TEXT, SOLVES TEXT, SLICES TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addData(String alg, String total, String solves, String slices) {
        ContentValues values = new ContentValues();
        values.put("ALG", alg);
        values.put("TOTAL", total);
        values.put("SOLVES", solves);
        values.put("SLICES", slices);
        getWritableDatabase().insert(table, null, values);
    }

    public Cursor getListContents() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + table, null);
    }

    public void deleteRow(String alg) {
        getWritableDatabase().delete(table, "ALG = ?", new String[]{alg});
    }
}

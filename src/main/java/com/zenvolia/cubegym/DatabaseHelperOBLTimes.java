/*
 * Saves each timed solve as a row in a SQLite table whose name also names its database file, so a
 * subclass that passes its own name gets a separate file and table. Rows are added one at a time,
 * read back all together through a cursor, and removed either for a whole case or for one numbered
 * solve of a case.
 */
package com.zenvolia.cubegym;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One row per timed OBL solve: id, the case key, the time in seconds and the solve number, all
 * stored as text.
 */
public class DatabaseHelperOBLTimes extends SQLiteOpenHelper {
    private final String table;

    public DatabaseHelperOBLTimes(Context context) {
        this(context, "obl_times");
    }

    /**
     * Version 1 with no cursor factory; onCreate builds the table the first time the file is
     * opened.
     */
    protected DatabaseHelperOBLTimes(Context context, String table) {
        super(context, table + ".db", null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + table
                + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, ALG TEXT, TIME TEXT, NUMBER TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addData(String alg, String time, String number) {
        ContentValues values = new ContentValues();
        values.put("ALG", alg);
        values.put("TIME", time);
        values.put("NUMBER", number);
        getWritableDatabase().insert(table, null, values);
    }

    public Cursor getListContents() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + table, null);
    }

    public void deleteRow(String alg) {
        getWritableDatabase().delete(table, "ALG = ?", new String[]{alg});
    }

    /**
     * Both values are matched as text, so every row of the case with that exact number goes.
     */
    public void deleteTime(String alg, String number) {
        getWritableDatabase().delete(table, "ALG = ? AND NUMBER = ?", new String[]{alg, number});
    }
}

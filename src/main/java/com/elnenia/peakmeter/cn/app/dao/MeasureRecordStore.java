/*
 * SQLite store of MeasureRecords. Every statement takes its values as parameters. query lists one
 * kind of record (saved readings or tool records) newest first, narrowed by model, function codes
 * and a time range; a null filter matches all.
 */
package com.elnenia.peakmeter.cn.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 记录存储
 */
public class MeasureRecordStore extends SQLiteOpenHelper {

    private static final String DB_NAME = "records.db";
    private static final String TABLE = "records";

    /**
     * Single helper for the process, always built on the application context, so it never holds an
     * activity.
     */
    private static MeasureRecordStore instance;

    private final Context context;

    private MeasureRecordStore(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * synchronized, so concurrent first calls create only one helper.
     */
    public static synchronized MeasureRecordStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new MeasureRecordStore(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids from being reused after a delete, so an id held by a list cannot
        // later point at a different record.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, model TEXT,"
                + " function_code INTEGER, indicator TEXT, unit TEXT, first_value REAL,"
                + " second_value REAL, time INTEGER, tool INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * @return 新记录的id，也写回记录
     */
    public long insert(MeasureRecord record) {
        ContentValues values = new ContentValues();
        values.put("model", record.getModel());
        values.put("function_code", record.getFunctionCode());
        values.put("indicator", record.getIndicator());
        values.put("unit", record.getUnit());
        values.put("first_value", record.getFirstValue());
        values.put("second_value", record.getSecondValue());
        values.put("time", record.getTime());
        values.put("tool", record.isTool() ? 1 : 0);
        // SQLiteDatabase.insert returns -1 on failure, and that value is written into the record
        // as its id.
        record.setId(getWritableDatabase().insert(TABLE, null, values));
        return record.getId();
    }

    /**
     * @param model         型号，null为全部
     * @param functionCodes 功能码，null为全部
     */
    public List<MeasureRecord> query(String model, Collection<Integer> functionCodes,
                                     long startTime, long endTime, boolean tool) {
        // BETWEEN includes both ends. Arguments are bound as strings, and the INTEGER column
        // affinity makes them compare as numbers. Example: model "MS8236" and codes [3, 5] give
        // "... AND model = ? AND function_code IN (?,?)" with six arguments.
        StringBuilder where = new StringBuilder("tool = ? AND time BETWEEN ? AND ?");
        List<String> args = new ArrayList<>();
        args.add(tool ? "1" : "0");
        args.add(String.valueOf(startTime));
        args.add(String.valueOf(endTime));
        if (model != null) {
            where.append(" AND model = ?");
            args.add(model);
        }
        // A null collection adds no filter, but an empty one produces "IN ()", which in SQLite
        // matches no rows.
        if (functionCodes != null) {
            where.append(" AND function_code IN (");
            String separator = "";
            for (Integer code : functionCodes) {
                where.append(separator).append('?');
                separator = ",";
                args.add(String.valueOf(code));
            }
            where.append(")");
        }
        // Rows come newest first; rows with the same time put the higher, later-inserted id first.
        return read(getReadableDatabase().query(TABLE, null, where.toString(),
                args.toArray(new String[0]), null, null, "time DESC, id DESC"));
    }

    /**
     * @return 按ids顺序的记录，不存在的id被跳过
     */
    public ArrayList<MeasureRecord> get(long[] ids) {
        // One query runs per id, so the result keeps the caller's order, and a repeated id yields
        // its record twice.
        ArrayList<MeasureRecord> records = new ArrayList<>();
        for (long id : ids) {
            records.addAll(read(getReadableDatabase().query(TABLE, null, "id = ?",
                    new String[]{String.valueOf(id)}, null, null, null)));
        }
        return records;
    }

    public void delete(Collection<Long> ids) {
        for (Long id : ids) {
            // Each id is deleted in its own statement, with no transaction; ids that do not exist
            // change nothing.
            getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    private List<MeasureRecord> read(Cursor cursor) {
        List<MeasureRecord> records = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Columns are read by name, so the column order of the table does not matter; a
                // missing column throws.
                MeasureRecord record = new MeasureRecord(cursor.getInt(cursor.getColumnIndexOrThrow("function_code")));
                record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                record.setModel(cursor.getString(cursor.getColumnIndexOrThrow("model")));
                record.setIndicator(cursor.getString(cursor.getColumnIndexOrThrow("indicator")));
                record.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
                record.setFirstValue(readFloat(cursor, "first_value"));
                record.setSecondValue(readFloat(cursor, "second_value"));
                record.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("time")));
                record.setTool(cursor.getInt(cursor.getColumnIndexOrThrow("tool")) != 0);
                records.add(record);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return records;
    }

    /**
     * SQLite keeps NaN as NULL, so NULL reads back as NaN
     */
    private static float readFloat(Cursor cursor, String column) {
        int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? Float.NaN : cursor.getFloat(index);
    }
}

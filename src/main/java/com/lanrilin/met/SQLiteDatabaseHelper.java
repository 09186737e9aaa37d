package com.lanrilin.met;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's own user and location store, read and written through UserDataSource: USER_MASTER keeps
 * the last user signed in online (for offline sign-in) and GPSLog the locations not yet sent.
 */
public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

    static final String DB_NAME = "MET_User.DB";
    static final int DB_VERSION = 1;

    private static final String CREATE_USER_MASTER = "create table USER_MASTER(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username TEXT, password TEXT, companyid TEXT, gpstype TEXT);";
    private static final String CREATE_GPSLOG = "create table GPSLog(longitude TEXT, latitude TEXT, cityname TEXT, "
            + "timestamp TEXT, localtime TEXT);";

    public SQLiteDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_USER_MASTER);
        db.execSQL(CREATE_GPSLOG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS USER_MASTER");
        db.execSQL("DROP TABLE IF EXISTS GPSLog");
        onCreate(db);
    }
}

/*
 * Stores categorised expense records in their own SQLite file: category, reference, details,
 * amount, photo, location and owner columns, all TEXT, plus an autoincrement _ID. onCreate builds
 * the table, and onUpgrade drops and rebuilds it empty. Both queries return open cursors.
 * insertData and updateData write every data column, updateid changes only expid, and deleteData
 * removes a row. Rows are found by _ID.
 */
package com.lanrilin.met;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperexpnorm extends SQLiteOpenHelper {

        // Table Name
public static final String TABLE_NAME = "Expencesmetnorm";

        // Table columns
        public static final String _ID = "_ID";
        /**
         * Column names used both in CREATE_TABLE and as ContentValues keys. amount is text, so
         * totals must be parsed by callers.
         */
        public static final String category = "category";
        public static final String refby = "refby";
        public static final String details = "details";
        public static final String amount = "amount";
        public static final String photo = "photo";
        public static final String GPS_Longitude = "GPS_Longitude";
        public static final String GPS_Latitude = "GPS_Latitude";
        public static final String GPS_CityName = "GPS_CityName";
        public static final String companyid = "companyid";
        public static final String userid = "userid";
        public static final String currdate = "currdate";
        public static final String expid = "expid";

        static final String DB_NAME = "Rajhans_Expencesnorm.DB";

// database version
        static final int DB_VERSION = 1;

// Creating table query
        private static final String CREATE_TABLE = "create table " + TABLE_NAME
        + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + category + " TEXT, "
        + refby +" TEXT, "
        + details +" TEXT, "
        + amount +" TEXT, "
        + photo + " TEXT, "
        + GPS_Longitude + " TEXT, "
        + GPS_Latitude + " TEXT, "
        + GPS_CityName + " TEXT, "
        + companyid + " TEXT, "
        + userid + " TEXT, "
        + currdate +" TEXT, "
        + expid +" TEXT);";

/**
 * Binds to the DB_NAME file at version 1. The file is created on the first getWritableDatabase
 * call.
 */
public DatabaseHelperexpnorm(Context context)
        {
        super(context, DB_NAME, null, DB_VERSION);
        }

@Override
public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);

        }

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards all stored rows before recreating the table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
        }

    public Cursor getAllDataexp(String d,String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns rows of user u on date d, plus all rows whose userid is null or '0' regardless
        // of date. For example, a userid '0' row from any day appears for every user.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE (currdate = ? AND userid = ? ) or userid is null or userid = '0'", new String[] { String.valueOf(d), String.valueOf(u) });
        return res;
    }
    public Cursor getAllDataexp1(String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows of user u from every date, without the null or '0' rows.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE userid = ?", new String[] { String.valueOf(u) });
        return res;
    }

    /**
     * The twelve arguments follow column order, category (A) through expid (L).
     */
    public boolean insertData(String A,String B,String C,String D,String E,String F,String G,String H,String I,String J,String K,String L) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(category,A);
        contentValues.put(refby,B);
        contentValues.put(details,C);
        contentValues.put(amount,D);
        contentValues.put(photo,E);
        contentValues.put(GPS_Longitude,F);
        contentValues.put(GPS_Latitude,G);
        contentValues.put(GPS_CityName,H);
        contentValues.put(companyid, I);
        contentValues.put(userid,J);
        contentValues.put(currdate,K);
        contentValues.put(expid, L);
        // A -1 result from insert means failure and maps to false. Any row id maps to true.
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }
    /**
     * Every column is rewritten, so callers must supply all thirteen values. A is both the new _ID
     * and the key, so the row key stays the same.
     */
    public boolean updateData(String A,String B,String C,String D,String E,String F,String G,String H,String I,String J,String K,String L,String M) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,A);
        contentValues.put(category,B);
        contentValues.put(refby,C);
        contentValues.put(details,D);
        contentValues.put(amount,E);
        contentValues.put(photo,F);
        contentValues.put(GPS_Longitude,G);
        contentValues.put(GPS_Latitude,H);
        contentValues.put(GPS_CityName,I);
        contentValues.put(companyid,J);
        contentValues.put(userid,K);
        contentValues.put(currdate,L);
        contentValues.put(expid,M);
        db.update(TABLE_NAME,contentValues,"_ID = ?",new String[] { A });
        // Returns true even if no row matched A.
        return true;
    }

    public Integer deleteData (String A) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the deleted row count, which is 0 or 1 because _ID is unique.
        return db.delete(TABLE_NAME, "_ID = ?",new String[] {A});
    }
    /**
     * Changes only expid on row a, leaving all other columns as stored.
     */
    public boolean updateid(String a,String b) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,a);
        contentValues.put(expid,b);

        db.update(TABLE_NAME,contentValues,"_ID = ?",new String[] { a });
        return true;
    }

}

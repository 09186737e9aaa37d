/*
 * Stores payment collection records in their own SQLite file with one table, all TEXT columns plus
 * an autoincrement _ID. onCreate builds the table, and onUpgrade drops and rebuilds it empty. The
 * query methods return cursors filtered by date and user. insertData and updateData write every
 * data column, updateid changes only collid, and deleteData removes a row. Each row is found by
 * _ID.
 */
package com.lanrilin.met;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelpercoll extends SQLiteOpenHelper {

        // Table Name
public static final String TABLE_NAME = "collmet";

        // Table columns
        public static final String _ID = "_ID";
        /**
         * Column names shared by CREATE_TABLE and the ContentValues keys. Amount, chdate and the
         * coordinates are text, so they sort and compare as strings, not as numbers or dates.
         */
        public static final String currdate = "currdate";
        public static final String Name = "Name";
        public static final String RefBy = "RefBy";
        public static final String Amount = "Amount";
        public static final String CashType = "CashType";
        public static final String chdate = "chdate";
        public static final String chno = "chno";
        public static final String photo = "photo";
        public static final String Comment = "Comment";
        public static final String GPS_Longitude = "GPS_Longitude";
public static final String GPS_Latitude = "GPS_Latitude";
public static final String GPS_CityName = "GPS_CityName";
public static final String companyid = "companyid";
public static final String userid = "userid";
        public static final String collid = "collid";
// Database Information
        static final String DB_NAME = "Met_Coll.DB";

// database version
        static final int DB_VERSION = 1;

        // Creating table query
        private static final String CREATE_TABLE = "create table " + TABLE_NAME
        + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + currdate +" TEXT, "
        + Name +" TEXT, "
        + RefBy + " TEXT, "
        + Amount +" TEXT, "
        + CashType + " TEXT, "
        + chdate +" TEXT, "
        + chno +" TEXT, "
        + photo +" TEXT, "
        + Comment +" TEXT, "
        + GPS_Longitude + " TEXT, "
        + GPS_Latitude + " TEXT, "
        + GPS_CityName + " TEXT, "
        + companyid + " TEXT, "
        + userid + " TEXT, "
        + collid +" TEXT);";

/**
 * Binds to the separate file DB_NAME at version 1. The file is created on the first
 * getWritableDatabase call.
 */
public DatabaseHelpercoll(Context context)
        {
        super(context, DB_NAME, null, DB_VERSION);
        }

@Override
public void onCreate(SQLiteDatabase db) {
    db.execSQL(CREATE_TABLE);

        }

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards every stored collection row before recreating the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
        }


    public Cursor getAllData(String d,String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches rows of user u on date d, and also every row whose userid is null or '0' from
        // any date. The returned cursor stays open until the caller closes it.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE (currdate = ? AND userid = ?) or   userid is null or userid='0'", new String[] { String.valueOf(d), String.valueOf(u) });
        return res;
    }


    public Cursor getAllData1(String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows of user u from every date. Rows with a null or '0' userid are left out here.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE userid = ?", new String[] { String.valueOf(u) });
        return res;
    }

    /**
     * The fifteen arguments follow column order from currdate (A) through collid (O).
     */
    public boolean insertData(String A,String B,String C,String D,String E,String F,String G,String H,String I,String J,String K,String L,String M,String N,String O) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(currdate,A);
        contentValues.put(Name,B);
        contentValues.put(RefBy,C);
        contentValues.put(Amount,D);
        contentValues.put(CashType,E);
        contentValues.put(chdate,F);
        contentValues.put(chno,G);
        contentValues.put(photo,H);
        contentValues.put(Comment, I);
        contentValues.put(GPS_Longitude,J);
        contentValues.put(GPS_Latitude,K);
        contentValues.put(GPS_CityName,L);
        contentValues.put(companyid, M);
        contentValues.put(userid, N);
        contentValues.put(collid,O);
        // A -1 result from insert means the row was not added and maps to false.
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }

    /**
     * Every column is rewritten, so callers must pass all sixteen values. A null argument stores
     * NULL over the old value. A is both the new _ID and the key, so the key stays the same.
     */
    public boolean updateData(String A,String B,String C,String D,String E,String F,String G,String H,String I,String J,String K,String L,String M,String N,String O,String P) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,A);
        contentValues.put(currdate,B);
        contentValues.put(Name,C);
        contentValues.put(RefBy,D);
        contentValues.put(Amount,E);
        contentValues.put(CashType,F);
        contentValues.put(chdate,G);
        contentValues.put(chno,H);
        contentValues.put(photo,I);
        contentValues.put(Comment,J);
        contentValues.put(GPS_Longitude,K);
        contentValues.put(GPS_Latitude,L);
        contentValues.put(GPS_CityName,M);
        contentValues.put(companyid,N);
        contentValues.put(userid,O);
        contentValues.put(collid,P);
        db.update(TABLE_NAME,contentValues,"_ID = ?",new String[] { A });
        // Reports true whether or not any row matched A.
        return true;
    }

    /**
     * Changes only collid, leaving the rest of row a as it was.
     */
    public boolean updateid(String a,String b) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,a);
        contentValues.put(collid,b);
        db.update(TABLE_NAME,contentValues,"_ID = ?",new String[] { a });
        return true;
    }

    /**
     * Returns how many rows were removed. Because _ID is unique, this is 0 or 1.
     */
    public Integer deleteData (String A) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, "_ID = ?",new String[] {A});
    }

}

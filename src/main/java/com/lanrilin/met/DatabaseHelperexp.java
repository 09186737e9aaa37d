/*
 * Stores travel expense records in their own SQLite file: route, times, distance, fare columns,
 * costs and a total, all as TEXT, plus an autoincrement _ID. onCreate builds the table, and
 * onUpgrade drops and rebuilds it empty. Both queries return open cursors. insertData writes all
 * nineteen data columns, updateData rewrites only the trip and cost fields, and updateid changes
 * only expid. Rows for update and delete are found by _ID.
 */
package com.lanrilin.met;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelperexp extends SQLiteOpenHelper {

        // Table Name
public static final String TABLE_NAME = "Expencesmet";

        // Table columns
        public static final String _ID = "_ID";
        /**
         * Column names used in CREATE_TABLE and as ContentValues keys. Costs and the total are
         * text columns, so any arithmetic on them is done by callers after parsing.
         */
        public static final String From1 = "From1";
        public static final String Ftime = "Ftime";
        public static final String To1 = "To1";
        public static final String Ttime = "Ttime";
        public static final String dist = "dist";
        public static final String Bus = "Bus";
        public static final String Rail = "Rail";
        public static final String Taxi = "Taxi";
        public static final String DAcost = "DAcost";
        public static final String othercost = "othercost";
        public static final String comment = "comment";
        public static final String GPS_Longitude = "GPS_Longitude";
        public static final String GPS_Latitude = "GPS_Latitude";
        public static final String GPS_CityName = "GPS_CityName";
        public static final String companyid = "companyid";
        public static final String userid = "userid";
        public static final String currdate = "currdate";
        public static final String txttotcost = "txttotcost";
        public static final String expid = "expid";

        static final String DB_NAME = "Rajhans_Expences.DB";

// database version
        static final int DB_VERSION = 1;

// Creating table query
        private static final String CREATE_TABLE = "create table " + TABLE_NAME
        + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + From1 + " TEXT, " + Ftime +" TEXT, "  + To1 +" TEXT, "+ Ttime +" TEXT, "
        + dist + " TEXT, "
        + Bus +" TEXT, " + Rail +" TEXT, "
        + Taxi +" TEXT, " + DAcost +" TEXT, "
        + othercost + " TEXT, "
        + comment +" TEXT, "
        + GPS_Longitude + " TEXT, "
        + GPS_Latitude + " TEXT, "
        + GPS_CityName + " TEXT, "
        + companyid + " TEXT, "
        + userid +" TEXT, "
        +currdate +" TEXT, "
        +txttotcost +" TEXT, "
        +expid +" TEXT);";

/**
 * Binds to the DB_NAME file at version 1. The file is created on the first getWritableDatabase
 * call.
 */
public DatabaseHelperexp(Context context)
        {
        super(context, DB_NAME, null, DB_VERSION);
        }

@Override
public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);

        }

@Override
public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change deletes every expense row and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
        }

    public Cursor getAllDataexp(String d,String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Requires an exact match on both date and user. Unlike the activity and collection
        // queries, rows with a null or '0' userid are not added. The caller must close the cursor.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE currdate = ? AND userid = ?", new String[] { String.valueOf(d), String.valueOf(u) });
        return res;
    }
    public Cursor getAllDataexp1(String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows of user u from every date.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE userid = ?", new String[] { String.valueOf(u) });
        return res;
    }

    /**
     * The nineteen arguments follow column order: From1 (A) through comment (K), then coordinates,
     * companyid, userid (P), currdate (Q), total (R) and expid (S).
     */
    public boolean insertData(String A,String B,String C,String D,String E,String F,String G,String H,String I,String J,String K,String L,String M,String N,String O,String P,String Q,String R,String S) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(From1,A);
        contentValues.put(Ftime,B);
        contentValues.put(To1,C);
        contentValues.put(Ttime,D);
        contentValues.put(dist,E);
        contentValues.put(Bus,F);
        contentValues.put(Rail,G);
        contentValues.put(Taxi,H);
        contentValues.put(DAcost, I);
        contentValues.put(othercost,J);
        contentValues.put(comment,K);
        contentValues.put(GPS_Longitude,L);
        contentValues.put(GPS_Latitude,M);
        contentValues.put(GPS_CityName,N);
        contentValues.put(companyid,O);
        contentValues.put(userid,P);
        contentValues.put(currdate,Q);
        contentValues.put(txttotcost,R);
        contentValues.put(expid,S);

        // insert returns -1 on failure, which maps to false.
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }
    /**
     * Rewrites route, times, distance, fares, costs, comment, currdate and the total. GPS fields,
     * companyid, userid and expid keep their stored values. A is both the new _ID and the key, so
     * the key does not change.
     */
    public boolean updateData(String A,String B,String C,String D,String E,String F,String G,String H,String I,String J,String K,String L,String M,String N) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,A);
        contentValues.put(From1,B);
        contentValues.put(Ftime,C);
        contentValues.put(To1,D);
        contentValues.put(Ttime,E);
        contentValues.put(dist,F);
        contentValues.put(Bus,G);
        contentValues.put(Rail,H);
        contentValues.put(Taxi,I);
        contentValues.put(DAcost,J);
        contentValues.put(othercost,K);
        contentValues.put(comment,L);
        contentValues.put(currdate,M);
        contentValues.put(txttotcost,N);

        // The result count is ignored, so true is returned even when no row has _ID A.
        db.update(TABLE_NAME,contentValues,"_ID = ?",new String[] { A });
        return true;
    }

    public Integer deleteData (String A) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, which is 0 or 1 because _ID is the primary key.
        return db.delete(TABLE_NAME, "_ID = ?",new String[] {A});
    }
    /**
     * Changes only expid on row a. Other columns are untouched.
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

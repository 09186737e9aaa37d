/*
 * Stores visit activity records in one SQLite table whose columns are all TEXT apart from the
 * autoincrement _ID. onCreate builds the table, and onUpgrade rebuilds it empty. The two queries
 * return open cursors filtered by date and user. insertData adds a row from thirteen strings.
 * updateData, updateid and deleteData find their row by _ID, and updateid changes only orderid.
 */
package com.lanrilin.met;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper1 extends SQLiteOpenHelper {

        // Table Name
public static final String TABLE_NAME = "Activitiesmet";

        // Table columns
        public static final String _ID = "_ID";
        /**
         * Column names used both in CREATE_TABLE and in ContentValues keys. Dates, times and
         * coordinates are all stored as text, so currdate matches only on exact string equality.
         */
        public static final String VisitPlace = "VisitPlace";
        public static final String Name = "Name";
        public static final String Workdetails = "Workdetails";
        public static final String Results = "Results";
        public static final String photo = "photo";
        public static final String orderid = "orderid";
        public static final String currdate = "currdate";
        public static final String currtime = "currtime";
        public static final String GPS_Longitude = "GPS_Longitude";
        public static final String GPS_Latitude = "GPS_Latitude";
        public static final String GPS_CityName = "GPS_CityName";
        public static final String companyid = "companyid";
        public static final String userid = "userid";
// Database Information
        static final String DB_NAME = "Rajhans_Activities.DB";

// database version
        static final int DB_VERSION = 1;

        // Creating table query
        private static final String CREATE_TABLE = "create table " + TABLE_NAME
        + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "  +VisitPlace +" TEXT, " + Name +" TEXT, " + Workdetails + " TEXT, "  + Results +" TEXT, " + photo + " TEXT, "  + orderid +" TEXT, " + currdate + " TEXT, "
        + currtime + " TEXT, " + GPS_Longitude + " TEXT, "
        + GPS_Latitude + " TEXT, "
        + GPS_CityName + " TEXT, "
        + companyid + " TEXT, "
        + userid +" TEXT);";

    /**
     * Binds this helper to the DB_NAME file at version 1. SQLiteOpenHelper opens or creates the
     * file on the first getWritableDatabase call.
     */
    public DatabaseHelper1(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and every stored row, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    public Cursor getAllData(String d,String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns rows that match both the date and the user, plus every row whose userid is null
        // or '0' regardless of its date. For example, with u "5", a row saved with userid '0' on
        // another day is still included. The caller owns the cursor and must close it.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE (currdate = ? AND userid = ? )  or userid is null or userid='0' ", new String[] { String.valueOf(d), String.valueOf(u) });
        return res;
    }

    public Cursor getAllData1(String u) {
        SQLiteDatabase db = this.getWritableDatabase();
        // All rows of user u from every date, without the null or '0' rows.
        Cursor res=db.rawQuery("select * from "+TABLE_NAME+" WHERE userid = ? ", new String[] { String.valueOf(u) });
        return res;
    }

    /**
     * The last two arguments are not in column order: L is stored as userid and M as companyid.
     */
    public boolean insertData(String A,String B,String C,String D,String E,String F,String G,String H,String I,String J,String K,String L,String M) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(VisitPlace,A);
        contentValues.put(Name,B);
        contentValues.put(Workdetails,C);
        contentValues.put(Results,D);
        contentValues.put(photo,E);
        contentValues.put(orderid,F);
        contentValues.put(currdate,G);
        contentValues.put(currtime,H);
        contentValues.put(GPS_Longitude, I);
        contentValues.put(GPS_Latitude,J);
        contentValues.put(GPS_CityName,K);
        contentValues.put(companyid,M);
        contentValues.put(userid, L);

        // insert returns -1 on failure, which maps to false. Any row id means the row was added.
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;
    }
    /**
     * Putting _ID back as a keeps the key unchanged. Only VisitPlace, Name, photo, Workdetails and
     * Results are rewritten, with d going to photo and e to Workdetails.
     */
    public boolean updateData(String a,String b,String c,String d,String e,String f) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,a);
        contentValues.put(VisitPlace,b);
        contentValues.put(Name,c);
        contentValues.put(photo,d);
        contentValues.put(Workdetails,e);
        contentValues.put(Results,f);
        db.update(TABLE_NAME,contentValues,"_ID = ?",new String[] { a });
        // Returns true even when no row has _ID a.
        return true;
    }

    public boolean updateid(String a,String b) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,a);
        contentValues.put(orderid,b);
        db.update(TABLE_NAME,contentValues,"_ID = ?",new String[] { a });
        return true;
    }

    /**
     * Returns the deleted row count. Because _ID is the primary key, this is 0 or 1.
     */
    public Integer deleteData (String A) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, "_ID = ?",new String[] {A});
    }

}

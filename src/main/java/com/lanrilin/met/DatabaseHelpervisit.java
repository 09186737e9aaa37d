/*
 * Keeps field-visit records in a single SQLite table inside a local database file, with one public
 * constant per column name. SQLiteOpenHelper creates the table on first open and rebuilds it when
 * the version changes. Every query and write method opens the writable database itself, so a
 * caller only needs a constructed helper. Rows are addressed by the autoincrement _ID, while
 * visitid is a separate text column that updateid can set later.
 */
package com.lanrilin.met;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public  class DatabaseHelpervisit extends SQLiteOpenHelper{
    public static final String TABLE_NAME = "Visitsmet";
    //column names
    public static final String _ID = "_ID";
    public static final String currdate = "currdate";
    public static final String Proprietor = "Proprietor";
    public static final String VisitorType = "VisitorType";
    public static final String RefBy = "RefBy";
    public static final String Address = "Address";
    public static final String MobileNo = "MobileNo";
    public static final String Comment = "Comment";
    public static final String Followup = "Followup";
    public static final String Ratings = "Ratings";
    public static final String GPS_Longitude = "GPS_Longitude";
    public static final String GPS_Latitude = "GPS_Latitude";
    public static final String GPS_CityName = "GPS_CityName";
    public static final String companyid = "companyid";
    public static final String userid = "userid";
    public static final String photo = "photo";
    public static final String visitid = "visitid";


    /**
     * DB_NAME and DB_VERSION are handed to SQLiteOpenHelper; raising DB_VERSION makes the next
     * open run onUpgrade, which drops the table.
     */
    static final String DB_NAME = "Rajhans_Visits.DB";
    static final int DB_VERSION = 1;
    /**
     * Every column except _ID is TEXT, so the currdate match in getAllData is an exact string
     * match, and dates must be written in the same format they are later queried with.
     */
    private static final String CREATE_TABLE = "create table "
            + TABLE_NAME + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + currdate + " TEXT, "
            + Proprietor + " TEXT, "
            + VisitorType + " TEXT, "
            + RefBy + " TEXT, "
            + Address + " TEXT, "
            + MobileNo + " TEXT, "
            + Comment + " TEXT, "
            + Followup + " TEXT, "
            + Ratings + " TEXT, "
            + photo + " TEXT, "
            + GPS_Longitude + " TEXT, "
            + GPS_Latitude + " TEXT, "
            + GPS_CityName + " TEXT, "
            + companyid + " TEXT, "
            + userid + " TEXT, "
            + visitid + " TEXT);";

    public DatabaseHelpervisit(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored visits and recreates an empty table; no rows are
        // carried across.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

    }



    /**
     * Returns rows for the given user on the given date, plus every row whose userid is null or
     * '0' whatever its date. Example: date d and user 12 returns rows saved with (d, 12) and also
     * rows saved with userid '0' on any day. The caller owns the returned cursor and must close
     * it.
     */
    public Cursor getAllData(String currentdate,String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null String argument yields the text "null", which is then compared
        // literally against the column.
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" WHERE ("+currdate+" = ? AND "+DatabaseHelpervisit.userid+" = ?) or "+DatabaseHelpervisit.userid+" is null or "+DatabaseHelpervisit.userid+" = '0'",
                new String[] { String.valueOf(currentdate), String.valueOf(userid) });
        return res;
    }

    /**
     * Returns every row stored for one user regardless of date; an unmatched user gives an empty
     * cursor rather than null.
     */
    public Cursor getAllData1(String userid) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" WHERE "+DatabaseHelpervisit.userid+" = ?",
                new String[] { String.valueOf(userid) });
        return res;
    }

    /**
     * Parameters map one-to-one, in order, onto the columns from currdate to visitid, and SQLite
     * assigns _ID. Returns false only when SQLiteDatabase.insert reports -1.
     */
    public boolean insertData(String cdate,String pro,String visitort,String refb,String ad,
                              String mb,String comnt,String flpup,String rtngs,String ph,
                              String gpslon,String latt,String gpscit,String compid,String userids,String visiti) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(currdate, cdate);
        contentValues.put(Proprietor, pro);
        contentValues.put(VisitorType, visitort);
        contentValues.put(RefBy, refb);
        contentValues.put(Address, ad);
        contentValues.put(MobileNo, mb);
        contentValues.put(Comment, comnt);
        contentValues.put(Followup, flpup);
        contentValues.put(Ratings, rtngs);
        contentValues.put(photo, ph);
        contentValues.put(GPS_Longitude, gpslon);
        contentValues.put(GPS_Latitude, latt);
        contentValues.put(GPS_CityName, gpscit);
        contentValues.put(companyid, compid);
        contentValues.put(userid, userids);
        contentValues.put(visitid, visiti);
        long result = db.insert(TABLE_NAME, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Overwrites every column of the row whose _ID equals id, so any argument passed as null sets
     * that column to NULL. Returns true whatever the number of rows updated, including zero for an
     * unknown id.
     */
    public boolean updateData(String id, String cdate,String pro,String visitort,String refb,String ad,
                              String mb,String comnt,String flpup,String rtngs,String ph,
                              String gpslon,String latt,String gpscit,String compid,String userids,String visiti) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,id );
        contentValues.put(currdate,cdate );
        contentValues.put(Proprietor,pro );
        contentValues.put(VisitorType,visitort );
        contentValues.put(RefBy,refb );
        contentValues.put(Address,ad );
        contentValues.put(MobileNo,mb );
        contentValues.put(Comment,comnt );
        contentValues.put(Followup,flpup );
        contentValues.put(Ratings,rtngs );
        contentValues.put(photo,ph );
        contentValues.put(GPS_Longitude,gpslon );
        contentValues.put(GPS_Latitude,latt );
        contentValues.put(GPS_CityName,gpscit );
        contentValues.put(companyid,compid );
        contentValues.put(userid,userids );
        contentValues.put(visitid,visiti );
        db.update(TABLE_NAME, contentValues, _ID + " = ?",new String[] { id });
        return true;
    }

    /**
     * Sets only visitid, and _ID to its own value, on one row, leaving the other columns as
     * stored; the boolean result does not show whether any row matched.
     */
    public boolean updateid(String id,String visiti) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(_ID,id );
        contentValues.put(visitid,visiti );
        db.update(TABLE_NAME, contentValues, _ID + " = ?",new String[] { id });
        return true;
    }

    /**
     * Returns how many rows were removed: 1 for an existing _ID, 0 when none matches.
     */
    public Integer deleteData (String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_NAME, _ID + " = ?",new String[] {id});
    }


}

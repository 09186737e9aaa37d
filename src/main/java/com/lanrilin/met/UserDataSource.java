/*
 * Keeps one login record in the USER_MASTER table and a list of location rows in the GPSLog table,
 * inside an SQLite database opened through SQLiteDatabaseHelper. Call open() before any other
 * method, because it is the only place that sets database and tx; close() releases the helper.
 * Writes either run in explicit transactions on tx or call delete/update on database, and both
 * fields hold the same handle after open(). Reads walk a cursor and map rows into the inner
 * UserMaster and GPSMaster holders through cursorToUser and cursorToGpslog. The query and write
 * methods catch their exceptions, so callers get default values instead of errors.
 */
package com.lanrilin.met;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserDataSource {
	// Database fields
	private SQLiteDatabase database;
	private SQLiteDatabaseHelper dbHelper;
	/**
	 * Set to the same handle as database in open(); the transactional writes go through this
	 * field.
	 */
	private SQLiteDatabase tx; 
	/**
	 * The order of these columns fixes the indexes that cursorToUser reads: index 0 is _id, which
	 * it skips, and indexes 1 to 4 are the user fields.
	 */
	private String[] allColumns = { "_id",
			"username","password",
			"companyid","gpstype" };
	/**
	 * The order of these columns fixes the indexes 0 to 4 that cursorToGpslog reads.
	 */
	private String[] allgpslogColumns = { "longitude",
			"latitude","cityname",
			"timestamp","localtime" };

	public UserDataSource(Context context) {
		dbHelper = new SQLiteDatabaseHelper(context);
	}

	/**
	 * Until this runs, database and tx are null, so the other methods hit an exception in their
	 * catch blocks and return their defaults.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
		tx = database;
	}

	public void close() {
		dbHelper.close();
	}

	public void InsertGpsLocation(String longitude,String latitude,String cityname,String timestamp,String localtime)
	{
		try {
			// setTransactionSuccessful is reached only if execSQL returns normally, so
			// endTransaction in the finally block commits on success and rolls back on failure.
			tx.beginTransaction();
					
			String str_Insert_GpsMaster="INSERT INTO GPSLog(longitude,latitude,cityname,timestamp,localtime) values(?,?,?,?,?)";
					
			try {
			tx.execSQL(str_Insert_GpsMaster, new Object[]{longitude,latitude,cityname,timestamp,localtime});

			tx.setTransactionSuccessful();
			} finally {
			 tx.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Clears every GPSLog row in one transaction; a failure is swallowed without even printing a
	 * trace.
	 */
	public void DeleteGpsLog()
	{
		try {
			tx.beginTransaction();
					
			String delete_gpsmaster="DELETE FROM GPSLog;";
					
			try {
			tx.execSQL(delete_gpsmaster);

			tx.setTransactionSuccessful();
			} finally {
			 tx.endTransaction();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * The four bound values follow the placeholder order latitude, longitude, timestamp,
	 * localtime, and cityname plays no part in the match. The number of rows deleted is discarded.
	 */
	public void DeleteGpsLog(String latitude,String longitude,String cityname,String timestamp,String localtime)
	{
		try {
			database.delete("GPSLog","( latitude=? AND longitude=? AND  timestamp=? AND localtime=? )", 
					new String[]{  latitude,longitude,timestamp,localtime});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rows are picked by timestamp and localtime, and then latitude, longitude and localtime are
	 * written. Because localtime is written with the same value it was matched on, only the
	 * coordinates really change; for example, timestamp "t1" with localtime "L" gives every
	 * matching row the new coordinates while localtime stays "L".
	 */
	public void UpdateGpsLog(String latitude,String longitude,String cityname,String timestamp,String localtime)
	{
		try {
			  ContentValues Cv = new ContentValues();
			  Cv.put("localtime", localtime);
			  Cv.put("latitude", latitude);
			  Cv.put("longitude", longitude);
			  
			  database.update("GPSLog", Cv, "(  timestamp=? AND localtime=? )", 
					new String[]{   timestamp,localtime});
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * The delete and the insert share one transaction, which keeps USER_MASTER at one row; if the
	 * insert fails, the rollback restores the previous row. gpstype comes from
	 * ApplicationRuntimeStorage.gpstype, not from an argument.
	 */
	public void InsertUserIntoDB(String username, String password,String companyid) {
		try {
			tx.beginTransaction();
					
			String delete_usermaster="DELETE FROM USER_MASTER;";
					
			try {
			tx.execSQL(delete_usermaster);
			
			String str_Insert_UserMaster="INSERT INTO USER_MASTER(username,password,companyid,gpstype) values(?,?,?,?)";
					
			tx.execSQL(str_Insert_UserMaster, new Object[]{username,password,companyid,ApplicationRuntimeStorage.gpstype});

			tx.setTransactionSuccessful();
			} finally {
			 tx.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches every GPSLog row only to read the cursor count; a failed query leaves the count at
	 * 0.
	 */
	public long getAllGpslog_Count() {
		long gpslog_count=0;
			  Cursor cursor = null;
		  try {
			cursor = database.query("GPSLog", allgpslogColumns,
					  null, null, null, null, null);
			try {
				int cursor_count=cursor.getCount();
				gpslog_count=cursor_count;
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		  return gpslog_count;
	  }
	/**
	 * Never returns null: when no row matches or the query fails, the result is a GPSMaster whose
	 * fields are all null. With no ORDER BY clause, "last" means the last row in the order SQLite
	 * returns.
	 */
	public GPSMaster getAllGpslog_lastlocation(String timestamp,String localtime) {
		GPSMaster gpslog = new GPSMaster();
			  Cursor cursor = null;
		  try {
			cursor = database.query("GPSLog", allgpslogColumns,
					  "timestamp=? AND localtime=? ",new String[]{timestamp,localtime}, 
					  null, null, null);
			try {
				 if(cursor.getCount()!=0)
				 {
					 // On a non-empty cursor, moveToLast always lands on a row, so the isAfterLast
					 // test passes.
					 cursor.moveToLast();
					 if(!cursor.isAfterLast())
					 {
						 gpslog = cursorToGpslog(cursor);
					 }
				 }
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		  return gpslog;
	  }
	/**
	 * An empty table gives an empty list; if mapping fails partway through, the list keeps the
	 * rows already added.
	 */
	public List<GPSMaster> getAllGpslog() {
		  List<GPSMaster> User_Log = new ArrayList<GPSMaster>();
			  Cursor cursor = null;
		  try {
			cursor = database.query("GPSLog", allgpslogColumns,
					  null, null, null, null, null);
			try {
				 if(cursor.getCount()==0)
				 {
					 cursor.close();
					 return User_Log;  
				 }
				 cursor.moveToFirst();
				  while (!cursor.isAfterLast()) {
					  GPSMaster gpslog = cursorToGpslog(cursor);
				      User_Log.add(gpslog);
				      cursor.moveToNext();
				    } 
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		  return User_Log;
	  }
	/**
	 * Reads gpstype from the first USER_MASTER row, trims it and parses it, so "  2 " gives 2. An
	 * empty table or text that won't parse leaves the default of 1.
	 */
	public long GetGPSType() {
		long gpstype = 1;
		try {

			List<UserMaster> Users = new ArrayList<UserMaster>();
			Cursor rawuser_cursor = database.query(
					"USER_MASTER", allColumns, null, null,
					null, null, null);

			try {
				if (rawuser_cursor.getCount() == 0) {
					rawuser_cursor.close();
					return 1;
				}
				rawuser_cursor.moveToFirst();
				if (!rawuser_cursor.isAfterLast()) {

					UserMaster users = cursorToUser(rawuser_cursor);
					try {
						gpstype = Integer.parseInt(users.getGpstype().trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Users.add(users);
					rawuser_cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			rawuser_cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return gpstype;
	}
	/**
	 * Returns the trimmed username of the first row, or "0" for an empty table; a null username
	 * throws inside the inner try, so the result stays "0".
	 */
	public String GetUserId() {
		String UserId = "0";
		try {

			List<UserMaster> Users = new ArrayList<UserMaster>();
			Cursor rawuser_cursor = database.query(
					"USER_MASTER", allColumns, null, null,
					null, null, null);

			try {
				if (rawuser_cursor.getCount() == 0) {
					rawuser_cursor.close();
					return "0";
				}
				rawuser_cursor.moveToFirst();
				if (!rawuser_cursor.isAfterLast()) {

					UserMaster users = cursorToUser(rawuser_cursor);
					try {
						UserId = users.username.trim();
					} catch (Exception e) {
						e.printStackTrace();
					}
					Users.add(users);
					rawuser_cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			rawuser_cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return UserId;
	}
	/**
	 * Parses companyid as an int and widens it to long, so " 15" gives 15, while "abc" or an empty
	 * table gives 0.
	 */
	public long GetComapnyid() {
		long companyid = 0;
		try {

			List<UserMaster> Users = new ArrayList<UserMaster>();
			Cursor rawuser_cursor = database.query(
					"USER_MASTER", allColumns, null, null,
					null, null, null);

			try {
				if (rawuser_cursor.getCount() == 0) {
					rawuser_cursor.close();
					return 0;
				}
				rawuser_cursor.moveToFirst();
				if (!rawuser_cursor.isAfterLast()) {

					UserMaster users = cursorToUser(rawuser_cursor);
					try {
						companyid = Integer.parseInt(users.companyid.trim());
					} catch (Exception e) {
						e.printStackTrace();
					}
					Users.add(users);
					rawuser_cursor.moveToNext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			rawuser_cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return companyid;
	}
	/**
	 * InsertUserIntoDB clears the table before each insert, so this list usually holds at most one
	 * user.
	 */
	public List<UserMaster> getAllUsers() {
		  List<UserMaster> Users = new ArrayList<UserMaster>();
			  Cursor cursor = null;
		  try {
			cursor = database.query("USER_MASTER", allColumns,
					  null, null, null, null, null);
			try {
				 if(cursor.getCount()==0)
				 {
					 cursor.close();
					 return Users;  
				 }
				 cursor.moveToFirst();
				  while (!cursor.isAfterLast()) {
				    	UserMaster users = cursorToUser(cursor);
				      Users.add(users);
				      cursor.moveToNext();
				    } 
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		  return Users;
	  }

	/**
	 * Maps columns by position, so it depends on the allgpslogColumns order.
	 */
	private GPSMaster cursorToGpslog(Cursor cursor) {
		GPSMaster gpslog = new GPSMaster();
			gpslog.setLongitude(cursor.getString(0));
			gpslog.setLatitude(cursor.getString(1));
			gpslog.setCityname(cursor.getString(2));
			gpslog.setTimestamp(cursor.getString(3));
			gpslog.setLocaltime(cursor.getString(4));
			
		  return gpslog;
	  }
	/**
	 * Starts at index 1 because index 0 of allColumns is _id.
	 */
	private UserMaster cursorToUser(Cursor cursor) {
		UserMaster Users = new UserMaster();
			Users.setUsername(cursor.getString(1));
			Users.setPassword(cursor.getString(2));
			Users.setCompanyid(cursor.getString(3));
			Users.setGpstype(cursor.getString(4));
			
		  return Users;
	  }

	/**
	 * Holds one USER_MASTER row as strings; companyid and gpstype are parsed to numbers only by
	 * their callers.
	 */
	public class UserMaster {
		private String username,password,companyid,gpstype;

		public String getUsername() {
			return username;
		}

		public String getPassword() {
			return password;
		}

		public String getCompanyid() {
			return companyid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void setCompanyid(String companyid) {
			this.companyid = companyid;
		}
		public void setGpstype(String Gpstype) {
			this.gpstype = Gpstype;
		}
		public String getGpstype() {
			return gpstype;
		}

	}
	/**
	 * Holds one GPSLog row, with coordinates and times kept as the strings that were stored.
	 */
	class GPSMaster {
		private String longitude,latitude,cityname,timestamp,localtime;

		public String getLongitude() {
			return longitude;
		}

		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}

		public String getLatitude() {
			return latitude;
		}

		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public String getLocaltime() {
			return localtime;
		}

		public void setLocaltime(String localtime) {
			this.localtime = localtime;
		}
		
	}
}

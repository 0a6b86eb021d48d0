/*
 * Stores paired audio devices and their per-model settings in a local SQLite database and exposes
 * them through a content provider. Each URI path under the authority maps, through the UriMatcher,
 * to one table. The bind table holds name, model, ids, MAC, last time and a delete flag, and five
 * detail tables each carry a MAC text column plus model-specific settings. onCreate opens one
 * writable database through the nested helper, which builds every table on first open, and query,
 * insert, update and delete all run against that shared handle. Column names are public constants
 * so callers can build ContentValues and selections that match the schema.
 */
package com.mivotec.purpods.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class DeviceProvider extends ContentProvider{
    private static String TAG = "Reason:" + DeviceProvider.class.getSimpleName();

    private static final String USER_TABLE = "bind_device";//用户绑定设备表

    private static final String B508_DETAIL_TABLE = "b508_device_detail";//B508 详情表
    private static final String TW100_DETAIL_TABLE = "tw100_device_detail";//TW100 详情表
    private static final String TW101_DETAIL_TABLE = "tw101_device_detail";//TW101 详情表
    private static final String TW200_DETAIL_TABLE = "tw200_device_detail";//TW200 详情表
    private static final String TW300_DETAIL_TABLE = "tw300_device_detail";//TW300 详情表

    /**
     * Both are set in onCreate, and every query and write method relies on onCreate having run;
     * the database handle stays open for the provider's lifetime and is not closed anywhere here.
     */
    private Context mContext;
    private SQLiteDatabase mSQLiteDatabase;

    public static final String AUTHORITY = "com.mivotec.purpods.provider";
    private static final UriMatcher mUriMatcher;//uri匹配器
    static {
        // With NO_MATCH as the root code, match() returns -1 for any URI not added below, which
        // sends query to its null branch and the write methods to their default branch.
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Paths are the table names themselves, so a URI's last segment names the table; the codes
        // 1 to 6 here must stay equal to the *_CODE constants below, because every switch compares
        // against those constants.
        mUriMatcher.addURI(AUTHORITY, USER_TABLE, 1);

        mUriMatcher.addURI(AUTHORITY, B508_DETAIL_TABLE, 2);
        mUriMatcher.addURI(AUTHORITY, TW100_DETAIL_TABLE, 3);
        mUriMatcher.addURI(AUTHORITY, TW101_DETAIL_TABLE, 4);
        mUriMatcher.addURI(AUTHORITY, TW200_DETAIL_TABLE, 5);
        mUriMatcher.addURI(AUTHORITY, TW300_DETAIL_TABLE, 6);
    }

    private static final int USER_CODE = 1;//用户绑定设备表
    private static final int B508_CODE = 2;
    private static final int TW100_CODE = 3;
    private static final int TW101_CODE = 4;
    private static final int TW200_CODE = 5;
    private static final int TW300_CODE = 6;

    //绑定设备信息
    public static final String NAME = "Name";
    public static final String PID = "PID";
    public static final String VID = "VID";
    public static final String MODEL = "Model";
    public static final String MAC = "Mac";
    public static final String LAST_TIME = "LastTime";
    public static final String IS_DELETE = "isDelete";

    //B508设备状态
    public static final String VOLUME = "Volume";
    /**
     * Columns of b508_device_detail; LIGHTSTATUS maps to a column literally named Status.
     */
    public static final String STANDBYTIME = "StandbyTime";
    public static final String EFFECT = "Effect";
    public static final String LIGHTSTATUS = "Status";

    //Tw100设备状态
    public static final String AUTO_VOLUME = "AutoVolume";
    /**
     * The first four columns exist in all four TW detail tables, while Anc and AncTurbo exist only
     * in tw100_device_detail, so SQLite rejects them when written to the other TW tables.
     */
    public static final String IN_EAR_DETECT = "InEarDetect";
    public static final String EQMODE = "EQMode";
    public static final String LANGUAGE = "Language";
    public static final String ANC = "Anc";
    public static final String ANC_TURBO = "AncTurbo";

    @Override
    public boolean onCreate() {
        mContext = getContext();
        // getWritableDatabase creates the file and runs DBHelper.onCreate on first use, so every
        // table exists before any request is served; the disk work happens here, during provider
        // creation.
        mSQLiteDatabase = new DBHelper(getContext()).getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection, arguments and sort order pass straight through to SQLite with no grouping or
        // limit, and an unmatched URI returns null instead of throwing, so callers must handle a
        // null cursor.
        switch (mUriMatcher.match(uri)) {
            case USER_CODE:
                return mSQLiteDatabase.query(USER_TABLE, projection, selection, selectionArgs, null, null, sortOrder, null);

            case B508_CODE:
                return mSQLiteDatabase.query(B508_DETAIL_TABLE, projection, selection, selectionArgs, null, null, sortOrder, null);

            case TW100_CODE:
                return mSQLiteDatabase.query(TW100_DETAIL_TABLE, projection, selection, selectionArgs, null, null, sortOrder, null);

            case TW101_CODE:
                return mSQLiteDatabase.query(TW101_DETAIL_TABLE, projection, selection, selectionArgs, null, null, sortOrder, null);

            case TW200_CODE:
                return mSQLiteDatabase.query(TW200_DETAIL_TABLE, projection, selection, selectionArgs, null, null, sortOrder, null);

            case TW300_CODE:
                return mSQLiteDatabase.query(TW300_DETAIL_TABLE, projection, selection, selectionArgs, null, null, sortOrder, null);

            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Starting from the bind table means a URI that matches none of the six paths still writes
        // there, because the default branch leaves this value unchanged; delete and update use the
        // same fallback.
        String tableName = USER_TABLE;
        switch (mUriMatcher.match(uri)) {
            case USER_CODE:
                tableName = USER_TABLE;
                break;

            case B508_CODE:
                tableName = B508_DETAIL_TABLE;
                break;

            case TW100_CODE:
                tableName = TW100_DETAIL_TABLE;
                break;

            case TW101_CODE:
                tableName = TW101_DETAIL_TABLE;
                break;

            case TW200_CODE:
                tableName = TW200_DETAIL_TABLE;
                break;

            case TW300_CODE:
                tableName = TW300_DETAIL_TABLE;
                break;

            default:
                break;
        }

        /* 执行增 */
        mSQLiteDatabase.insert(tableName, null, values);

        /* 执行完增删改查方法后，使用ContentResolver的notifyChange方法，会通知相应的进行更新 */
        mContext.getContentResolver().notifyChange(uri, null);
        Log.d(TAG, "insert() uri:" + uri +",values:" + values.toString());
        // Returns the request URI itself rather than one with the new row id, and the row id or -1
        // from insert is not checked, so the result does not show whether a row was added.
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only insert sends a change notification; deletes reach observers of the URI only if the
        // caller notifies them. A null selection removes every row of the chosen table, and the
        // return value is the number of rows removed.
        String tableName = USER_TABLE;
        switch (mUriMatcher.match(uri)) {
            case USER_CODE:
                tableName = USER_TABLE;
                break;

            case B508_CODE:
                tableName = B508_DETAIL_TABLE;
                break;

            case TW100_CODE:
                tableName = TW100_DETAIL_TABLE;
                break;

            case TW101_CODE:
                tableName = TW101_DETAIL_TABLE;
                break;

            case TW200_CODE:
                tableName = TW200_DETAIL_TABLE;
                break;

            case TW300_CODE:
                tableName = TW300_DETAIL_TABLE;
                break;

            default:
                break;
        }
        /* 执行删 */
        return mSQLiteDatabase.delete(tableName, selection, selectionArgs);

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the number of rows changed; a null selection updates every row of the table,
        // and, as with delete, no change notification is sent.
        String tableName = USER_TABLE;
        switch (mUriMatcher.match(uri)) {
            case USER_CODE:
                tableName = USER_TABLE;
                break;

            case B508_CODE:
                tableName = B508_DETAIL_TABLE;
                break;

            case TW100_CODE:
                tableName = TW100_DETAIL_TABLE;
                break;

            case TW101_CODE:
                tableName = TW101_DETAIL_TABLE;
                break;

            case TW200_CODE:
                tableName = TW200_DETAIL_TABLE;
                break;

            case TW300_CODE:
                tableName = TW300_DETAIL_TABLE;
                break;

            default:
                break;
        }
        /* 执行改 */
        return mSQLiteDatabase.update(tableName, values, selection, selectionArgs);
    }

    /**
     * SQLiteOpenHelper calls onCreate only when the database file has no schema yet, and onUpgrade
     * when the stored version is lower than DATABASE_VERSION.
     */
    private static class DBHelper extends SQLiteOpenHelper {
        /* 建立表的sql语句 */
        private static final String CREATE_DB_SQL = "CREATE TABLE IF NOT EXISTS "+
                USER_TABLE+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+ NAME +" text not null ,"+ MODEL +" text , "+ PID +" integer ,"+ VID +" integer, "+
                MAC +" text ,"+ LAST_TIME +" integer ,"+ IS_DELETE +" text" +
                ")";

        //B508的详情表
        private static final String CREATE_B508_DETAIL_SQL = "CREATE TABLE IF NOT EXISTS "+
                B508_DETAIL_TABLE+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"+ MAC +" text,"+ VOLUME +" integer, "+ STANDBYTIME +" integer, "+
                LIGHTSTATUS +" integer, "+ EFFECT +" integer " +
                ")";

        //TW100的详情表
        private static final String CREATE_TW100_DETAIL_SQL = "CREATE TABLE IF NOT EXISTS "+
                TW100_DETAIL_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +MAC +" text,"+ AUTO_VOLUME +" integer, "+ IN_EAR_DETECT +" integer, "+
                EQMODE +" integer, "+ LANGUAGE +" integer, "+ ANC +" integer, "+
                ANC_TURBO +" integer)";

        //TW101的详情表
        private static final String CREATE_TW101_DETAIL_SQL = "CREATE TABLE IF NOT EXISTS "+
                TW101_DETAIL_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +MAC +" text,"+ AUTO_VOLUME +" integer, "+ IN_EAR_DETECT +" integer, "+
                EQMODE +" integer, "+ LANGUAGE +" integer)";

        //TW200的详情表
        private static final String CREATE_TW200_DETAIL_SQL = "CREATE TABLE IF NOT EXISTS "+
                TW200_DETAIL_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +MAC +" text,"+ AUTO_VOLUME +" integer, "+ IN_EAR_DETECT +" integer, "+
                EQMODE +" integer, "+ LANGUAGE +" integer)";

        //TW300的详情表
        private static final String CREATE_TW300_DETAIL_SQL = "CREATE TABLE IF NOT EXISTS "+
                TW300_DETAIL_TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +MAC +" text,"+ AUTO_VOLUME +" integer, "+ IN_EAR_DETECT +" integer, "+
                EQMODE +" integer, "+ LANGUAGE +" integer)";


        /* 以下为数据库基础配置和构造函数 */
        private static final String DATABASE_NAME = "bind_device_hear.db";
        /**
         * Existing databases skip onCreate, so schema changes made only in the CREATE strings
         * reach them only through steps added to onUpgrade when this number is raised.
         */
        private static final int DATABASE_VERSION = 1;

        DBHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            //建立表的sql语句
            db.execSQL(CREATE_DB_SQL);

            // IF NOT EXISTS in each statement lets these run without error if a table is already
            // present.
            db.execSQL(CREATE_B508_DETAIL_SQL);
            db.execSQL(CREATE_TW100_DETAIL_SQL);
            db.execSQL(CREATE_TW101_DETAIL_SQL);
            db.execSQL(CREATE_TW200_DETAIL_SQL);
            db.execSQL(CREATE_TW300_DETAIL_SQL);
            Log.d(TAG,"DBHelper#onCreate createUserSql:"+CREATE_DB_SQL);

        }

        /**
         *当数据库版本变更时会执行此方法
         * */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

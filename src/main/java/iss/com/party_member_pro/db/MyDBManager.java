/*
 * Keeps one process-wide holder of a greenDAO DevOpenHelper for the database named "pro_db" and
 * hands out readable or writable SQLiteDatabase handles from it. Callers obtain the instance
 * through getInstance and then ask it for a database.
 */
package iss.com.party_member_pro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import iss.com.party_member_pro.greendao.DaoMaster;

public class MyDBManager {
    private static final String DB_Name = "pro_db";
    private static MyDBManager dbManager;
    private Context context;
    private DaoMaster.DevOpenHelper helper;
    private static final String TAG = "MyDBManager";
    private MyDBManager(Context context) {
        this.context=context;
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(context, DB_Name, null);
        }
    }
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test inside the lock stops two racing threads from each building one. Only the first
     * caller's context is kept; contexts passed on later calls are ignored.
     */
    public static MyDBManager getInstance(Context context) {
        if (dbManager == null) {
            // 多个线程同时调用不会出现阻塞
            synchronized (MyDBManager.class) {
                // dbManager是否已经初始化
                if (dbManager == null) {
                    dbManager = new MyDBManager(context);
                }
            }
        }
        return dbManager;
    }

    public SQLiteDatabase getReadableDatabase() {
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(context, DB_Name, null);
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        return db;
    }
    /**
     * Delegates to the helper, which opens the database or creates it on first use.
     */
    public SQLiteDatabase getWritableDatabase() {
        if (helper == null) {
            helper = new DaoMaster.DevOpenHelper(context, DB_Name, null);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        return db;
    }
}

/*
 * Holds one greenDAO setup for the database file yunjiadb: an open helper, the writable
 * SQLiteDatabase, a DaoMaster and a DaoSession, built in that order by initDB. getInstance hands
 * out the static instance, and getDaoMaster and getDaoSession build the setup on first use if it
 * is missing. release closes the database and helper, and cleanAll empties the record and WeChat
 * contact tables through DBFactory.
 */
package com.calviria.ijiazu.db;

import android.database.sqlite.SQLiteDatabase;

import com.calviria.ijiazu.IjiazuApp;
import com.calviria.ijiazu.db.dao.DaoMaster;
import com.calviria.ijiazu.db.dao.DaoSession;
import com.calviria.ijiazu.util.FoUtil;

import de.greenrobot.dao.query.QueryBuilder;

public class DBTools {
    private static String TAG = "DBTools";

    private final String DBNAME = "yunjiadb";
    private static volatile DBTools dbTools = new DBTools();
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;

    private static boolean DBDebug = true;

    public DBTools() {
    }

    public static DBTools getInstance() {
        // dbTools is created at class load without initDB, so this branch runs only if the field
        // is null; otherwise the setup is built later by getDaoMaster or getDaoSession, and the
        // SQL logging flags are not set here.
        if (dbTools == null) {
            synchronized (DBTools.class) {
                dbTools = new DBTools();
                dbTools.initDB();

                if(DBDebug){
                    QueryBuilder.LOG_SQL = true;
                    QueryBuilder.LOG_VALUES = true;
                }
            }
        }

        return dbTools;
    }

    /**
     * Order matters: DaoMaster needs the open database, and the session comes from the master.
     */
    private void initDB(){

        FoUtil.printLog(TAG + " initDB()");
        helper = new DaoMaster.DevOpenHelper(IjiazuApp.getContext(), DBNAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public DaoMaster getDaoMaster() {
        if(daoMaster == null){
            initDB();
        }

        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if(daoSession == null){
            initDB();
        }

        return daoSession;
    }

    /**
     * Neither getter builds the setup, so both return null until initDB has run.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    public DaoMaster.DevOpenHelper getHelper() {
        return helper;
    }

    /**
     * Each close has its own try so a failure closing the database still lets the helper close;
     * the fields keep their references, so getDaoMaster and getDaoSession will not rebuild
     * afterwards.
     */
    public void release() {
        try{
            if (db!=null) {
                db.close();
            }
        }
        catch(Exception e){

        }
        try{
            if (helper!=null) {
                helper.close();
            }
        }
        catch(Exception e){

        }
    }

    // 清空记录表和微信联系人表的数据
    public void cleanAll(){
        try {
            DBFactory.getDBTool(DBFactory.Record).clearAll();
        }
        catch(Exception e){
            e.printStackTrace();
        }

        try {
            DBFactory.getDBTool(DBFactory.WechatContact).clearAll();
        }
        catch(Exception e){
            e.getStackTrace();
        }
    }
}

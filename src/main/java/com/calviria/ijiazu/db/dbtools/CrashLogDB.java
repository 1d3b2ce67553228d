/*
 * Stores feedback text as crash-log rows through the CrashLogDao, taken from the DBTools
 * singleton's session on every call. Each method catches any exception, logs it and returns a
 * failure value (-1, false or null) instead of throwing. update and addOrUpdate do nothing here,
 * and addOrUpdate always returns -1.
 */
package com.calviria.ijiazu.db.dbtools;

import com.calviria.ijiazu.accountmgr.data.FeedBackInfo;
import com.calviria.ijiazu.db.DBTools;
import com.calviria.ijiazu.db.dao.CrashLogDao;
import com.calviria.ijiazu.db.entity.CrashLog;
import com.calviria.ijiazu.util.FoUtil;

import java.util.List;

public class CrashLogDB extends BaseDB {
    /**
     * Prefix used on every log line from this class.
     */
    private final String TAG = "CrashLogDB";

    @SuppressWarnings("unchecked")
    @Override
    public long add(Object object) {
        long id = -1;
        try {
            // An argument that is not a FeedBackInfo throws ClassCastException here, which is
            // caught, so the method returns -1.
            FeedBackInfo info = (FeedBackInfo) object;
            DBTools dbTools = DBTools.getInstance();
            // A null id lets SQLite assign the row id. Only the Content field of the feedback is
            // stored.
            CrashLog crashLog = new CrashLog(null, info.Content);
            // A null session is only logged. The next line then throws, and the catch makes the
            // method return -1.
            if (dbTools.getDaoSession() == null) {
                FoUtil.printErrorLog(TAG + " dbTools.getDaoSession() == null");
            }
            CrashLogDao mDao = dbTools.getDaoSession().getCrashLogDao();
            id = mDao.insert(crashLog);
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " add ERROR");
            e.printStackTrace();
        }
        // This line prints on both paths. An ID of -1 in it means the insert did not happen.
        FoUtil.printLog(TAG + " add success, ID:" + id);
        return id;
    }

    @Override
    public boolean del(long id) {
        boolean r = false;
        try {
            DBTools dbTools = DBTools.getInstance();
            CrashLogDao mDao = dbTools.getDaoSession().getCrashLogDao();
            // r becomes true whenever no exception is thrown, whether or not a row had that id.
            mDao.deleteByKey(id);
            r = true;
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " del ERROR");
            e.printStackTrace();
        }
        FoUtil.printLog(TAG + " del finish :" + id + " " + r);
        return r;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<CrashLog> search(String where, String orderby) {
        List<CrashLog> list = null;
        try {
            DBTools dbTools = DBTools.getInstance();
            CrashLogDao mDao = dbTools.getDaoSession().getCrashLogDao();
            // When both are empty, every row is loaded. Otherwise where and an ORDER BY built
            // from orderby go to queryRaw. The result is null if anything throws.
            if (FoUtil.isEmptyString(where) && FoUtil.isEmptyString(orderby)) {
                list = mDao.loadAll();
            } else {
                // The clause is appended as it stands to the DAO's SELECT statement. For example,
                // where "WHERE _id > 3" with orderby "_id DESC" gives "WHERE _id > 3 ORDER BY _id
                // DESC", and an empty where with orderby "_id" gives " ORDER BY _id".
                String clause = FoUtil.isEmptyString(where) ? "" : where;
                if (!FoUtil.isEmptyString(orderby)) {
                    clause = clause + " ORDER BY " + orderby;
                }
                list = mDao.queryRaw(clause);
            }
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " search ERROR");
            e.printStackTrace();
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Object object) { 
        
    }

    @Override
    public long addOrUpdate(Object object) {
        return -1;
    }

    @Override
    public boolean clearAll() {
        boolean r = false;
        try {
            DBTools dbTools = DBTools.getInstance();
            CrashLogDao mDao = dbTools.getDaoSession().getCrashLogDao();
            // Removes every crash-log row. r is true only if no exception was thrown.
            mDao.deleteAll();
            r = true;
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " clearAll ERROR");
            e.printStackTrace();
        }
        FoUtil.printLog(TAG + " clearAll finish");
        return r;
    }
 
}

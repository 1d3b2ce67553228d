/*
 * Wraps the RecordDao from the DBTools singleton's session. Each method catches any exception,
 * logs it and returns -1, false or null. add inserts a new row, update rewrites an existing row by
 * primary key, and addOrUpdate uses INSERT OR REPLACE so a conflicting row is replaced. search
 * loads everything or matches the Key column exactly.
 */
package com.calviria.ijiazu.db.dbtools;

import com.calviria.ijiazu.db.DBTools;
import com.calviria.ijiazu.db.dao.RecordDao;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.util.FoUtil;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class RecordDB extends BaseDB {

    private final String TAG = "RecordDB";

    @SuppressWarnings("unchecked")
    @Override
    public long add(Object object) {
        long id = -1;
        try {
            // An argument that is not a Record throws ClassCastException, which is caught, so the
            // method returns -1.
            Record info = (Record) object;
            DBTools dbTools = DBTools.getInstance();

            // A null session is only logged. The next line then throws and the method returns -1.
            if (dbTools.getDaoSession() == null) {
                FoUtil.printErrorLog(TAG + " dbTools.getRecordDao() == null");
            }
            RecordDao mDao = dbTools.getDaoSession().getRecordDao();
            id = mDao.insert(info);
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " add ERROR");
            e.printStackTrace();
        }
        FoUtil.printLog(TAG + " add success, ID:" + id);
        return id;
    }

    @Override
    public boolean del(long id) {
        boolean r = false;
        try {
            DBTools dbTools = DBTools.getInstance();
            RecordDao mDao = dbTools.getDaoSession().getRecordDao();
            // r is true whenever deleteByKey did not throw, whether or not a row matched.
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
    public List<Record> search(String where, String orderby) {
        List<Record> list = null;
        try {
            DBTools dbTools = DBTools.getInstance();
            RecordDao mDao = dbTools.getDaoSession().getRecordDao();
            if (FoUtil.isEmptyString(where) && FoUtil.isEmptyString(orderby)) {
                list = mDao.loadAll();
            } else {
                // where is compared as an exact value of the Key column. orderby only picks
                // between the two branches, and its value is never applied to the query.
                QueryBuilder<Record> qb = mDao.queryBuilder();
                // Queries are bound to the thread that builds them, so the query is taken for the
                // calling thread before list runs.
                Query<Record> query = qb.where(RecordDao.Properties.Key.eq(where)).build()
                        .forCurrentThread();
                list = query.list();
            }
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " search ERROR ");
            e.printStackTrace();
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Object object) {
        long id = -1;
        try {
            Record info = (Record) object;
            DBTools dbTools = DBTools.getInstance();

            if (dbTools.getDaoSession() == null) {
                FoUtil.printErrorLog(TAG + " dbTools.getRecordDao() == null");
            }
            RecordDao mDao = dbTools.getDaoSession().getRecordDao();
            // The row is found by the record's primary key. Any failure is caught and only logged,
            // since this method returns nothing.
            mDao.update(info);
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " add ERROR");
            e.printStackTrace();
        }
        FoUtil.printLog(TAG + " add success, ID:" + id);
    }

    @Override
    public long addOrUpdate(Object object) {
        long id = -1;
        try {
            Record info = (Record) object;
            DBTools dbTools = DBTools.getInstance();

            if (dbTools.getDaoSession() == null) {
                FoUtil.printErrorLog(TAG + " dbTools.getRecordDao() == null");
            }
            RecordDao mDao = dbTools.getDaoSession().getRecordDao();
            // Under SQLite INSERT OR REPLACE, a row that conflicts on the primary key or a unique
            // column is deleted and the new one inserted. The new row id is returned.
            id = mDao.insertOrReplace(info);
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " addOrUpdate ERROR");
            e.printStackTrace();
        }
        FoUtil.printLog(TAG + " add success, ID:" + id);
        return id;
    }

    @Override
    public boolean clearAll() {
        boolean r = false;
        try {
            DBTools dbTools = DBTools.getInstance();
            RecordDao mDao = dbTools.getDaoSession().getRecordDao();
            // Removes every record row. r is true only if no exception was thrown.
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

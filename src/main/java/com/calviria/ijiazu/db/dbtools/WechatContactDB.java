/*
 * Manages WeChat contact rows through WechatContactDao, using uid as the lookup key. addOrUpdate
 * is the sync path. It looks up the contact with the three-argument search by uid, inserts a
 * contact that is not found, skips one whose lasttime and updatetime have not changed, and
 * otherwise copies chosen fields onto the stored row and updates it. Errors are caught and logged,
 * and methods return -1, false or null instead of throwing.
 */
package com.calviria.ijiazu.db.dbtools;

import com.calviria.ijiazu.db.DBTools;
import com.calviria.ijiazu.db.dao.WechatContactDao;
import com.calviria.ijiazu.db.entity.WechatContact;
import com.calviria.ijiazu.speech.util.SpeechUtils;
import com.calviria.ijiazu.util.FoUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WechatContactDB extends BaseDB {
    private static final String TAG = "WechatContactDB";

    @Override
    public long add(Object object) {
        long id = -1;
        try {
            WechatContact info = (WechatContact) object;
            DBTools dbTools = DBTools.getInstance();
            // Unlike the other methods, a null session skips the insert and returns -1 without
            // raising an exception.
            if (dbTools.getDaoSession() != null) {
                WechatContactDao mDao = dbTools.getDaoSession().getWechatContactDao();
                // Because UID is UNIQUE, inserting an existing uid throws a constraint exception,
                // which is caught, so the method returns -1.
                id = mDao.insert(info);
            }
        } catch (Exception e) {
            SpeechUtils.printLog(TAG, " add ERROR");
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public boolean del(long id) {
        boolean r = false;
        try {
            DBTools dbTools = DBTools.getInstance();
            WechatContactDao mDao = dbTools.getDaoSession().getWechatContactDao();
            // r is true whenever deleteByKey did not throw, whether or not a row matched.
            mDao.deleteByKey(id);
            r = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    @Override
    public List search(String where, String orderby) {
        List list = null;
        try {
            DBTools dbTools = DBTools.getInstance();
            WechatContactDao mDao = dbTools.getDaoSession().getWechatContactDao();
            // When both are empty, every row is loaded. Otherwise a non-empty where is matched as an
            // exact uid value.
            if (FoUtil.isEmptyString(where) && FoUtil.isEmptyString(orderby)) {
                list = mDao.loadAll();
            } else {
                SpeechUtils.printLog(TAG, " " + "uid --> " + where);
                // orderby is not applied. With an empty where and a non-empty orderby, the query
                // has no condition and returns every row.
                QueryBuilder<WechatContact> qb = mDao.queryBuilder();
                if (!FoUtil.isEmptyString(where)) {
                    qb.where(WechatContactDao.Properties.Uid.eq(where));
                }
                list = qb.list();
            }
        } catch (Exception e) {
            FoUtil.printErrorLog(TAG + " search ERROR ");
            e.printStackTrace();
        }
        return list;
    }

    /**
     * where names the filter ("lasttime" or "uid"), arg gives its value, and orderby "lasttime"
     * sorts by lasttime. Any other where or orderby value adds nothing to the query.
     */
    @Override
    public List search(String where, String arg, String orderby) {
        List list = null;
        try {
            DBTools dbTools = DBTools.getInstance();
            WechatContactDao mDao = dbTools.getDaoSession().getWechatContactDao();
            if (FoUtil.isEmptyString(where) && FoUtil.isEmptyString(orderby)) {
                list = mDao.loadAll();
            } else {
                QueryBuilder<WechatContact> qb = mDao.queryBuilder();
                // For example, search("lasttime", "1000", "lasttime") returns contacts whose
                // lasttime is above 1000, newest first.
                if (!FoUtil.isEmptyString(where) && "lasttime".equals(where)) {
                    qb.where(WechatContactDao.Properties.Lasttime.gt(arg));
                }
                if (!FoUtil.isEmptyString(where) && "uid".equals(where)) {
                    qb.where(WechatContactDao.Properties.Uid.eq(arg));
                }
                if (!FoUtil.isEmptyString(orderby) && "lasttime".equals(orderby)) {
                    // Highest lasttime comes first. When orderby is anything else, no ORDER BY is
                    // set.
                    qb.orderDesc(WechatContactDao.Properties.Lasttime);
                }
                list = qb.list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void update(Object object) {
        try {
            WechatContact info = (WechatContact) object;
            DBTools dbTools = DBTools.getInstance();
            if (dbTools.getDaoSession() == null) {
                SpeechUtils.printLog(TAG, " dbTools.getWechatContactDao()" + " == null");
            }
            WechatContactDao mDao = dbTools.getDaoSession().getWechatContactDao();
            // The row is matched by the contact's id. Failures are logged and not reported to the
            // caller.
            mDao.update(info);
        } catch (Exception e) {
            SpeechUtils.printLog(TAG, " add ERROR");
            e.printStackTrace();
        }
    }

    @Override
    public long addOrUpdate(Object object) {
        long id = -1;
        try {
            WechatContact info = (WechatContact) object;
            DBTools dbTools = DBTools.getInstance();
            if (dbTools.getDaoSession() == null) {
                // With no session, the method returns -1 before any query runs.
                return id;
            }
            WechatContactDao mDao = dbTools.getDaoSession().getWechatContactDao();
            // A null list means the search threw. It is treated like an empty result, so the
            // contact is inserted.
            List<WechatContact> list = search("uid", info.getUid(), null);
            if (list == null || list.size() <= 0) {
                id = mDao.insert(info);
                SpeechUtils.printLog(TAG, "addOrUpdate insert info id = " + id);
                // The method returns 0 here, not the new row id, which is only logged.
                return 0;
            } else {
                WechatContact storedContact = list.get(0);
                // For example, if the stored row has lasttime 500 and updatetime 10 and the
                // incoming contact has the same values, nothing is written and 0 is returned. A
                // null stored lasttime or updatetime makes equals throw, and the catch makes the
                // method return -1.
                if (storedContact != null && storedContact.getLasttime().equals(info.getLasttime())
                        && storedContact.getUpdatetime().equals(info.getUpdatetime())) {
                    return 0;
                } else {
                    // Only uid, the last-message fields, nickname, pinyin and a given deleteflag are
                    // copied. Avatar, addtime and updatetime keep their stored values.
                    if (storedContact != null && storedContact.getUid().equals(info.getUid())) {
                        storedContact.setUid(info.getUid());
                        storedContact.setLasttime(info.getLasttime());
                        storedContact.setLastmsg(info.getLastmsg());
                        storedContact.setLastmsgtype(info.getLastmsgtype());
                        storedContact.setNickname(info.getNickname());
                        storedContact.setNamepinyin(info.getNamepinyin());
                        if (info.getDeleteflag() != null) {
                            storedContact.setDeleteflag(info.getDeleteflag());
                        }
                        // The update uses the stored row's id, so it rewrites the row that was
                        // found by uid.
                        mDao.update(storedContact);
                        // Returns the id carried by the passed object, or the stored row's id when it has none.
                        id = info.getId() != null ? info.getId() : storedContact.getId();
                    }
                }
            }

        } catch (Exception e) {
            SpeechUtils.printLog(TAG, " addOrUpdate ERROR");
            e.printStackTrace();
        }
        // id is still -1 here after an exception, or when the stored entry is null or its uid
        // differs.
        return id;
    }

    @Override
    public boolean clearAll() {
        boolean r = false;
        try {
            DBTools dbTools = DBTools.getInstance();
            WechatContactDao mDao = dbTools.getDaoSession().getWechatContactDao();
            // Removes every contact row. r is true only if no exception was thrown.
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

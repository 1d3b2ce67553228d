/*
 * Builds one greenDAO DAO for each of three tables (crash logs, records and WeChat contacts) from
 * a shared map of base configurations, and registers each DAO under its entity class so that
 * entity-based session calls reach the right DAO. Each DAO gets its own cloned configuration with
 * an identity scope of the requested type. clear() empties the three cached-entity scopes, and the
 * getters return the same DAO instances for as long as the session lives.
 */
package com.calviria.ijiazu.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.calviria.ijiazu.db.entity.CrashLog;
import com.calviria.ijiazu.db.entity.Record;
import com.calviria.ijiazu.db.entity.WechatContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public  class DaoSession extends AbstractDaoSession {

    private final DaoConfig crashLogDaoConfig;
    private final DaoConfig recordDaoConfig;
    private final DaoConfig wechatContactDaoConfig;

    private final CrashLogDao crashLogDao;
    private final RecordDao recordDao;
    private final WechatContactDao wechatContactDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map entry is cloned so that the identity scope set up on the next line belongs to
        // this session alone. If the map lacks CrashLogDao.class, get returns null and this line
        // throws, so the map must hold all three DAO classes.
        crashLogDaoConfig = daoConfigMap.get(CrashLogDao.class).clone();
        crashLogDaoConfig.initIdentityScope(type);

        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);
        
        wechatContactDaoConfig = daoConfigMap.get(WechatContactDao.class).clone();
        wechatContactDaoConfig.initIdentityScope(type);

        crashLogDao = new CrashLogDao(crashLogDaoConfig, this);
        recordDao = new RecordDao(recordDaoConfig, this);
        wechatContactDao = new WechatContactDao(wechatContactDaoConfig, this);

        registerDao(CrashLog.class, crashLogDao);
        registerDao(Record.class, recordDao);
        registerDao(WechatContact.class, wechatContactDao);
    }
    
    /**
     * Only the entities cached in memory are dropped, so later loads read fresh rows from the
     * database. No table rows are deleted.
     */
    public void clear() {
        crashLogDaoConfig.getIdentityScope().clear();
        recordDaoConfig.getIdentityScope().clear();
        wechatContactDaoConfig.getIdentityScope().clear();
    }

    public CrashLogDao getCrashLogDao() {
        return crashLogDao;
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public WechatContactDao getWechatContactDao() {
        return wechatContactDao;
    }

}

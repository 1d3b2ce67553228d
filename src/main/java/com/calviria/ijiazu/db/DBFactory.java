/*
 * Maps a table type constant to a new InfBaseDB tool for that table; each call builds a fresh
 * instance.
 */
package com.calviria.ijiazu.db;

import com.calviria.ijiazu.db.dbtools.CrashLogDB;
import com.calviria.ijiazu.db.dbtools.RecordDB;
import com.calviria.ijiazu.db.dbtools.WechatContactDB;

/**
 *@描述 工厂
 */
public class DBFactory {
    public static final int Record = 2015121498;
    public static final int CrashLog = 2015121499;
    public static final int WechatContact = 2015121497;

    private DBFactory(){

    }

    // 新增表时，需在常量和下面的 switch 中同时加上，工厂类才能生产该表。

    public static InfBaseDB getDBTool(int dbtype) {
        InfBaseDB tool = null;
        // Any int other than the three constants matches no case, so getDBTool returns null.
        switch (dbtype) {
            case Record: tool = new RecordDB(); break;
            case CrashLog : tool = new CrashLogDB(); break;
            case WechatContact : tool = new WechatContactDB();break;
        }
        return tool;
    }
}

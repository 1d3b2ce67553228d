/*
 * Add, delete, update, search and clear operations that each table tool from DBFactory implements.
 */
package com.calviria.ijiazu.db;

import java.util.List;

/**
 *@描述 增删改查
 */
public interface InfBaseDB {
    long addOrUpdate(Object obj);

    long add(Object obj);

    boolean del(long id);

    void update(Object obj);

    List search(String whereCondition, String orderBy);

    List search(String whereCondition, String arg, String orderBy);

    boolean clearAll();
}

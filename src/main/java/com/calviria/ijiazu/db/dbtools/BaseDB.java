/*
 * Default InfBaseDB implementation in which every method does nothing and returns a failure value:
 * -1 for ids, false for booleans and null for lists. Subclasses override only what their table
 * supports, so a call that is not overridden reports failure rather than throwing.
 */
package com.calviria.ijiazu.db.dbtools;

import com.calviria.ijiazu.db.InfBaseDB;

import java.util.List;

public class BaseDB implements InfBaseDB{

    @Override
    public long add(Object object) {  
        return -1; 
    }

    @Override
    public boolean del(long id) {  
        return false;
    }

    @Override
    public List search(String where, String orderby) {   
        return null;
    }
    

    @Override
    public List search(String where, String args, String orderby) {  
        return null;
    }

    @Override
    public void update(Object record) { 
        
    }

    @Override
    public long addOrUpdate(Object object) {
        return -1;
    }

    @Override
    public boolean clearAll() {
        return false;
    }

}

/*
 * Maps WechatContact objects to the WECHAT_CONTACT table. Properties names each column and its
 * index, createTable and dropTable manage the schema, bindValues writes an entity into an insert
 * or update statement, and readKey and readEntity turn a cursor row back into an entity. Columns 0
 * to 10 share one order across the Property ordinals, the CREATE TABLE text, the 1-based bind
 * slots and the cursor offsets, so adding or moving a column means changing all four together.
 * After an insert, the generated row id is written back into the entity.
 */
package com.calviria.ijiazu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calviria.ijiazu.db.entity.WechatContact;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WECHAT_CONTACT".
*/
public class WechatContactDao extends AbstractDao<WechatContact, Long> {

    public static final String TABLENAME = "WECHAT_CONTACT";

    /**
     * Properties of entity WechatContact.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column index that the cursor reads use. The true flag marks
         * _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The table declares UID as UNIQUE, so inserting a second contact with the same uid fails
         * with a constraint error.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property Namepinyin = new Property(4, String.class, "namepinyin", false, "NAMEPINYIN");
        public final static Property Updatetime = new Property(5, Long.class, "updatetime", false, "UPDATETIME");
        public final static Property Addtime = new Property(6, Long.class, "addtime", false, "ADDTIME");
        public final static Property Lasttime = new Property(7, Long.class, "lasttime", false, "LASTTIME");
        public final static Property Lastmsg = new Property(8, String.class, "lastmsg", false, "LASTMSG");
        /**
         * The two Integer properties are read with getInt and bound with bindLong, which widens
         * the value.
         */
        public final static Property Lastmsgtype = new Property(9, Integer.class, "lastmsgtype", false, "LASTMSGTYPE");
        public final static Property Deleteflag = new Property(10, Integer.class, "deleteflag", false, "DELETEFLAG");
    }

    /**
     * Builds a DAO with no owning session. DaoSession uses the two-argument form.
     */
    public WechatContactDao(DaoConfig config) {
        super(config);
    }
    
    public WechatContactDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists, so it
        // can run on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null id gets a row id from AUTOINCREMENT. NICKNAME is NOT NULL, so the database
        // rejects any row without one.
        db.execSQL("CREATE TABLE " + constraint + "\"WECHAT_CONTACT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT UNIQUE ," + // 1: uid
                "\"AVATAR\" TEXT," + // 2: avatar
                "\"NICKNAME\" TEXT NOT NULL ," + // 3: nickname
                "\"NAMEPINYIN\" TEXT," + // 4: namepinyin
                "\"UPDATETIME\" INTEGER," + // 5: updatetime
                "\"ADDTIME\" INTEGER," + // 6: addtime
                "\"LASTTIME\" INTEGER," + // 7: lasttime
                "\"LASTMSG\" TEXT," + // 8: lastmsg
                "\"LASTMSGTYPE\" INTEGER," + // 9: lastmsgtype
                "\"DELETEFLAG\" INTEGER);"); // 10: deleteflag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws an SQLiteException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WECHAT_CONTACT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WechatContact entity) {
        // Clearing first leaves every slot skipped below for a null field as NULL. Without it, a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();
 
        // Bind slots are the column index plus one (id goes in slot 1, deleteflag in slot 11). A
        // null id leaves slot 1 NULL, so SQLite assigns a new row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        // Nickname is bound with no null check, matching the NOT NULL column. Android's bindString
        // throws IllegalArgumentException for a null value.
        stmt.bindString(4, entity.getNickname());
 
        String namepinyin = entity.getNamepinyin();
        if (namepinyin != null) {
            stmt.bindString(5, namepinyin);
        }
 
        Long updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindLong(6, updatetime);
        }
 
        Long addtime = entity.getAddtime();
        if (addtime != null) {
            stmt.bindLong(7, addtime);
        }
 
        Long lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindLong(8, lasttime);
        }
 
        String lastmsg = entity.getLastmsg();
        if (lastmsg != null) {
            stmt.bindString(9, lastmsg);
        }
 
        Integer lastmsgtype = entity.getLastmsgtype();
        if (lastmsgtype != null) {
            stmt.bindLong(10, lastmsgtype);
        }
 
        Integer deleteflag = entity.getDeleteflag();
        if (deleteflag != null) {
            stmt.bindLong(11, deleteflag);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL. The offset is where this entity's columns start in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WechatContact readEntity(Cursor cursor, int offset) {
        // The arguments follow the WechatContact constructor's order, and offset shifts every
        // column. For example, with offset 5 the uid is read from column 6 and deleteflag from
        // column 15.
        WechatContact entity = new WechatContact( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // namepinyin
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // updatetime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // addtime
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lasttime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lastmsg
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // lastmsgtype
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // deleteflag
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WechatContact entity, int offset) {
        // Refills an existing object in place, using the same null handling as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Nickname is read without an isNull check, like its NOT NULL column.
        entity.setNickname(cursor.getString(offset + 3));
        entity.setNamepinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdatetime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setAddtime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLasttime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastmsg(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastmsgtype(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setDeleteflag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WechatContact entity, long rowId) {
        // Storing the rowId in the entity lets a later update or delete find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WechatContact entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update() to be used on this entity.
        return true;
    }
    
}

/*
 * Moves KeyRecord objects to and from the three-column KEY_RECORD table for greenDAO. bindValues
 * fills insert and update statements, readKey and the two readEntity methods turn cursor rows back
 * into objects, and updateKeyAfterInsert stores the new row id in the entity. Properties,
 * createTable, the bind indices and the cursor offsets share one column order, so all four must
 * change together.
 */
package com.renratix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps KeyRecord to the KEY_RECORD table, keyed by the Long id.
 */
public class KeyRecordDao extends AbstractDao<KeyRecord, Long> {

    public static final String TABLENAME = "KEY_RECORD";

    /**
     * Properties of entity KeyRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions the read methods use. Each column's bind index
         * is its ordinal plus one, since SQLite statement parameters start at 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IssueUUID = new Property(1, Integer.class, "issueUUID", false, "ISSUE_UUID");
        public final static Property IssueEncryptkey = new Property(2, String.class, "issueEncryptkey", false, "ISSUE_ENCRYPTKEY");
    }


    public KeyRecordDao(DaoConfig config) {
        super(config);
    }
    
    public KeyRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the row id and fills it in when an insert
        // leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'KEY_RECORD' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ISSUE_UUID' INTEGER," + // 1: issueUUID
                "'ISSUE_ENCRYPTKEY' TEXT);"); // 2: issueEncryptkey
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KEY_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KeyRecord entity) {
        // The statement is reused across entities. Without clearing, a null field would keep the
        // value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer issueUUID = entity.getIssueUUID();
        if (issueUUID != null) {
            // The Integer widens to long; SQLite stores both kinds in the same INTEGER column.
            stmt.bindLong(2, issueUUID);
        }
 
        String issueEncryptkey = entity.getIssueEncryptkey();
        if (issueEncryptkey != null) {
            stmt.bindString(3, issueEncryptkey);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, 0 for a plain query on
        // KEY_RECORD.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KeyRecord readEntity(Cursor cursor, int offset) {
        KeyRecord entity = new KeyRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // issueUUID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // issueEncryptkey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KeyRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssueUUID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIssueEncryptkey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(KeyRecord entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KeyRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}

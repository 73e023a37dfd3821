/*
 * Maps ReadRecord objects to and from the READ_RECORD table for the greenDAO base class. The
 * Property list, the columns in createTable, the bind indexes in bindValues and the cursor offsets
 * in readEntity all follow one order, from id at 0 to currentPos at 6, so any column added or
 * moved must change in all four places. After an insert, updateKeyAfterInsert stores the new row
 * id.
 */
package com.renratix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ReadRecordDao extends AbstractDao<ReadRecord, Long> {

    public static final String TABLENAME = "READ_RECORD";

    /**
     * Properties of entity ReadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IssueUUID = new Property(1, Integer.class, "issueUUID", false, "ISSUE_UUID");
        public final static Property ThumbsBaseUrl = new Property(2, String.class, "thumbsBaseUrl", false, "THUMBS_BASE_URL");
        public final static Property IssueYear = new Property(3, Integer.class, "issueYear", false, "ISSUE_YEAR");
        public final static Property IssueMonth = new Property(4, Integer.class, "issueMonth", false, "ISSUE_MONTH");
        public final static Property ReadTime = new Property(5, Long.class, "readTime", false, "READ_TIME");
        public final static Property CurrentPos = new Property(6, Integer.class, "currentPos", false, "CURRENT_POS");
    }


    public ReadRecordDao(DaoConfig config) {
        super(config);
    }
    
    public ReadRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, running this on a database that already has the table makes the
        // statement fail and execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes id the SQLite row id, so a row inserted with no id bound
        // gets one assigned; UNIQUE on ISSUE_UUID makes a second plain insert for the same issue
        // fail.
        db.execSQL("CREATE TABLE " + constraint + "'READ_RECORD' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ISSUE_UUID' INTEGER UNIQUE ," + // 1: issueUUID
                "'THUMBS_BASE_URL' TEXT," + // 2: thumbsBaseUrl
                "'ISSUE_YEAR' INTEGER," + // 3: issueYear
                "'ISSUE_MONTH' INTEGER," + // 4: issueMonth
                "'READ_TIME' INTEGER," + // 5: readTime
                "'CURRENT_POS' INTEGER);"); // 6: currentPos
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'READ_RECORD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ReadRecord entity) {
        // The statement is reused between entities; clearing first makes each skipped null field
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind indexes start at 1, so each index is the property ordinal plus one: id
            // at ordinal 0 binds at 1, currentPos at 6 binds at 7.
            stmt.bindLong(1, id);
        }
 
        Integer issueUUID = entity.getIssueUUID();
        if (issueUUID != null) {
            stmt.bindLong(2, issueUUID);
        }
 
        String thumbsBaseUrl = entity.getThumbsBaseUrl();
        if (thumbsBaseUrl != null) {
            stmt.bindString(3, thumbsBaseUrl);
        }
 
        Integer issueYear = entity.getIssueYear();
        if (issueYear != null) {
            stmt.bindLong(4, issueYear);
        }
 
        Integer issueMonth = entity.getIssueMonth();
        if (issueMonth != null) {
            stmt.bindLong(5, issueMonth);
        }
 
        Long readTime = entity.getReadTime();
        if (readTime != null) {
            stmt.bindLong(6, readTime);
        }
 
        Integer currentPos = entity.getCurrentPos();
        if (currentPos != null) {
            stmt.bindLong(7, currentPos);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 for a plain load and larger
        // when other columns come first; the key is at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReadRecord readEntity(Cursor cursor, int offset) {
        // Column offset + n fills property n; each isNull check keeps SQL NULL as a Java null
        // instead of a number.
        ReadRecord entity = new ReadRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // issueUUID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbsBaseUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // issueYear
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // issueMonth
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // readTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // currentPos
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReadRecord entity, int offset) {
        // Refills an existing object in place, in the same column order as the form above; NULL
        // columns overwrite earlier values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssueUUID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setThumbsBaseUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIssueYear(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIssueMonth(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setReadTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCurrentPos(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ReadRecord entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, e.g. if the insert gets row id
        // 5, getId() then returns 5, so later updates or deletes of this object target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReadRecord entity) {
        // A null entity yields a null key instead of a NullPointerException.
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

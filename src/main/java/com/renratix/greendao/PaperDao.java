/*
 * Moves Paper objects to and from the eighteen-column PAPER table for greenDAO, the same way
 * KeyRecordDao does for its table. Properties, createTable, bindValues, readKey and both
 * readEntity methods rely on one column order, ordinals 0 to 17, with each bind index equal to the
 * ordinal plus one. A null field is stored as NULL and read back as null. The one difference is
 * _id, which SQLite fills when it is absent. ThumbnailAdapter uses the pages and thumbsBaseUrl
 * values loaded through here.
 */
package com.renratix.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps Paper to the PAPER table, keyed by the Long id.
 */
public class PaperDao extends AbstractDao<Paper, Long> {

    /**
     * The same table name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "PAPER";

    /**
     * Properties of entity Paper.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only id is marked as primary key, by the fourth argument. Its column name _id differs
         * from the property name, unlike the others, whose columns are the upper-case,
         * underscore-split names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * KEY_RECORD has a column with this same name and type, ISSUE_UUID INTEGER.
         */
        public final static Property IssueUUID = new Property(1, Integer.class, "issueUUID", false, "ISSUE_UUID");
        public final static Property IssueNo = new Property(2, Integer.class, "issueNo", false, "ISSUE_NO");
        public final static Property TotalIssueNo = new Property(3, Integer.class, "totalIssueNo", false, "TOTAL_ISSUE_NO");
        public final static Property IssueYear = new Property(4, Integer.class, "issueYear", false, "ISSUE_YEAR");
        public final static Property IssueMonth = new Property(5, Integer.class, "issueMonth", false, "ISSUE_MONTH");
        public final static Property Pages = new Property(6, Integer.class, "pages", false, "PAGES");
        /**
         * publishDate is the only Long field besides id, so it is read with getLong and kept
         * whole. The other numeric fields are Integer and are read with getInt.
         */
        public final static Property PublishDate = new Property(7, Long.class, "publishDate", false, "PUBLISH_DATE");
        public final static Property IssueChnName = new Property(8, String.class, "issueChnName", false, "ISSUE_CHN_NAME");
        public final static Property IssueEngName = new Property(9, String.class, "issueEngName", false, "ISSUE_ENG_NAME");
        public final static Property ThumbsBaseUrl = new Property(10, String.class, "thumbsBaseUrl", false, "THUMBS_BASE_URL");
        public final static Property PdfBaseUrl = new Property(11, String.class, "pdfBaseUrl", false, "PDF_BASE_URL");
        public final static Property PubTypeId = new Property(12, Integer.class, "pubTypeId", false, "PUB_TYPE_ID");
        /**
         * isBought and isFree are Integer columns, not booleans; whatever number the entity holds
         * is stored.
         */
        public final static Property IsBought = new Property(13, Integer.class, "isBought", false, "IS_BOUGHT");
        public final static Property IsFree = new Property(14, Integer.class, "isFree", false, "IS_FREE");
        public final static Property Applesku = new Property(15, String.class, "applesku", false, "APPLESKU");
        public final static Property IsFreeAfterNMonths = new Property(16, Integer.class, "isFreeAfterNMonths", false, "IS_FREE_AFTER_NMONTHS");
        public final static Property RewardBuy = new Property(17, Integer.class, "rewardBuy", false, "REWARD_BUY");
    }


    public PaperDao(DaoConfig config) {
        super(config);
    }
    
    public PaperDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing if PAPER already exists;
        // DaoMaster.DevOpenHelper.onCreate passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column types follow the Java types: Integer and Long fields become INTEGER, and String
        // fields become TEXT. The trailing comments give each column's ordinal.
        db.execSQL("CREATE TABLE " + constraint + "'PAPER' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ISSUE_UUID' INTEGER," + // 1: issueUUID
                "'ISSUE_NO' INTEGER," + // 2: issueNo
                "'TOTAL_ISSUE_NO' INTEGER," + // 3: totalIssueNo
                "'ISSUE_YEAR' INTEGER," + // 4: issueYear
                "'ISSUE_MONTH' INTEGER," + // 5: issueMonth
                "'PAGES' INTEGER," + // 6: pages
                "'PUBLISH_DATE' INTEGER," + // 7: publishDate
                "'ISSUE_CHN_NAME' TEXT," + // 8: issueChnName
                "'ISSUE_ENG_NAME' TEXT," + // 9: issueEngName
                "'THUMBS_BASE_URL' TEXT," + // 10: thumbsBaseUrl
                "'PDF_BASE_URL' TEXT," + // 11: pdfBaseUrl
                "'PUB_TYPE_ID' INTEGER," + // 12: pubTypeId
                "'IS_BOUGHT' INTEGER," + // 13: isBought
                "'IS_FREE' INTEGER," + // 14: isFree
                "'APPLESKU' TEXT," + // 15: applesku
                "'IS_FREE_AFTER_NMONTHS' INTEGER," + // 16: isFreeAfterNMonths
                "'REWARD_BUY' INTEGER);"); // 17: rewardBuy
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw an SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAPER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Paper entity) {
        // Clears the previous entity's values from the reused statement, so a field left null here
        // binds as NULL rather than as the old value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, index 1 stays NULL and SQLite picks the row id on insert;
        // updateKeyAfterInsert then copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer issueUUID = entity.getIssueUUID();
        if (issueUUID != null) {
            stmt.bindLong(2, issueUUID);
        }
 
        Integer issueNo = entity.getIssueNo();
        if (issueNo != null) {
            stmt.bindLong(3, issueNo);
        }
 
        Integer totalIssueNo = entity.getTotalIssueNo();
        if (totalIssueNo != null) {
            stmt.bindLong(4, totalIssueNo);
        }
 
        Integer issueYear = entity.getIssueYear();
        if (issueYear != null) {
            stmt.bindLong(5, issueYear);
        }
 
        Integer issueMonth = entity.getIssueMonth();
        if (issueMonth != null) {
            stmt.bindLong(6, issueMonth);
        }
 
        // For a Paper with only pages = 24 set, index 7 is the single bound parameter and the
        // other seventeen columns are written as NULL.
        Integer pages = entity.getPages();
        if (pages != null) {
            stmt.bindLong(7, pages);
        }
 
        // publishDate is bound as the long it holds, with no conversion.
        Long publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindLong(8, publishDate);
        }
 
        // String fields use bindString; the Integer fields widen to long for bindLong.
        String issueChnName = entity.getIssueChnName();
        if (issueChnName != null) {
            stmt.bindString(9, issueChnName);
        }
 
        String issueEngName = entity.getIssueEngName();
        if (issueEngName != null) {
            stmt.bindString(10, issueEngName);
        }
 
        String thumbsBaseUrl = entity.getThumbsBaseUrl();
        if (thumbsBaseUrl != null) {
            stmt.bindString(11, thumbsBaseUrl);
        }
 
        String pdfBaseUrl = entity.getPdfBaseUrl();
        if (pdfBaseUrl != null) {
            stmt.bindString(12, pdfBaseUrl);
        }
 
        Integer pubTypeId = entity.getPubTypeId();
        if (pubTypeId != null) {
            stmt.bindLong(13, pubTypeId);
        }
 
        Integer isBought = entity.getIsBought();
        if (isBought != null) {
            stmt.bindLong(14, isBought);
        }
 
        Integer isFree = entity.getIsFree();
        if (isFree != null) {
            stmt.bindLong(15, isFree);
        }
 
        String applesku = entity.getApplesku();
        if (applesku != null) {
            stmt.bindString(16, applesku);
        }
 
        Integer isFreeAfterNMonths = entity.getIsFreeAfterNMonths();
        if (isFreeAfterNMonths != null) {
            stmt.bindLong(17, isFreeAfterNMonths);
        }
 
        Integer rewardBuy = entity.getRewardBuy();
        if (rewardBuy != null) {
            // Index 18 is the last parameter, matching rewardBuy's ordinal 17.
            stmt.bindLong(18, rewardBuy);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, the first of this table's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Paper readEntity(Cursor cursor, int offset) {
        // The constructor arguments must come in ordinal order. With offset 3, as when PAPER's
        // columns follow three others in a joined row, id comes from column 3 and rewardBuy from
        // column 20.
        Paper entity = new Paper(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // issueUUID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // issueNo
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // totalIssueNo
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // issueYear
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // issueMonth
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // pages
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // publishDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // issueChnName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // issueEngName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // thumbsBaseUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pdfBaseUrl
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // pubTypeId
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // isBought
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // isFree
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // applesku
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // isFreeAfterNMonths
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17) // rewardBuy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Paper entity, int offset) {
        // Fills an existing Paper from the row instead of making a new one. A NULL column sets the
        // field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssueUUID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIssueNo(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTotalIssueNo(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIssueYear(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIssueMonth(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        // pages is the count that ThumbnailAdapter.getCount returns.
        entity.setPages(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPublishDate(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIssueChnName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIssueEngName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // thumbsBaseUrl is the prefix that ThumbnailAdapter puts before each page number and
        // ".jpg".
        entity.setThumbsBaseUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPdfBaseUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPubTypeId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsBought(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setIsFree(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setApplesku(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsFreeAfterNMonths(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setRewardBuy(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Paper entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes of the
        // same object find its row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Paper entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class refresh an existing Paper in place through readEntity(cursor,
        // entity, offset).
        return true;
    }
    
}

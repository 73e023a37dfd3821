/*
 * Builds one session over a SQLiteDatabase for the Paper, ReadRecord and KeyRecord entities and
 * hands out their DAOs. The constructor keeps a fixed order for each entity: copy its config from
 * the map, give the copy an identity scope of the requested type, build the DAO on that copy, then
 * register it under its entity class. The session and its DAOs share those three scopes, which
 * clear() empties together.
 */
package com.renratix.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig paperDaoConfig;
    private final DaoConfig readRecordDaoConfig;
    private final DaoConfig keyRecordDaoConfig;

    private final PaperDao paperDao;
    private final ReadRecordDao readRecordDao;
    private final KeyRecordDao keyRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up on the next line
        // is not shared with other sessions built from the same map; if the map has no entry for
        // the class, get returns null and the constructor fails with NullPointerException.
        paperDaoConfig = daoConfigMap.get(PaperDao.class).clone();
        paperDaoConfig.initIdentityScope(type);

        readRecordDaoConfig = daoConfigMap.get(ReadRecordDao.class).clone();
        readRecordDaoConfig.initIdentityScope(type);

        keyRecordDaoConfig = daoConfigMap.get(KeyRecordDao.class).clone();
        keyRecordDaoConfig.initIdentityScope(type);

        paperDao = new PaperDao(paperDaoConfig, this);
        readRecordDao = new ReadRecordDao(readRecordDaoConfig, this);
        keyRecordDao = new KeyRecordDao(keyRecordDaoConfig, this);

        registerDao(Paper.class, paperDao);
        registerDao(ReadRecord.class, readRecordDao);
        registerDao(KeyRecord.class, keyRecordDao);
    }
    
    public void clear() {
        paperDaoConfig.getIdentityScope().clear();
        readRecordDaoConfig.getIdentityScope().clear();
        keyRecordDaoConfig.getIdentityScope().clear();
    }

    public PaperDao getPaperDao() {
        return paperDao;
    }

    public ReadRecordDao getReadRecordDao() {
        return readRecordDao;
    }

    public KeyRecordDao getKeyRecordDao() {
        return keyRecordDao;
    }

}

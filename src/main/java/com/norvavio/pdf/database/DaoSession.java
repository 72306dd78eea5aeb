/*
 * Holds one set of DAOs that share a database handle and one choice of entity cache. The
 * constructor takes the per-DAO configs built by DaoMaster and clones each one. It then sets the
 * identity scope on the clone, builds the DAO on it and registers the DAO under its entity class
 * so the base class's generic calls can find it. clear() empties the caches held by the six
 * clones, and the getters return the DAOs made at construction.
 */
package com.norvavio.pdf.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.norvavio.pdf.share.database.items.account.AccountCloudItem;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTmpItem;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;

/**
 * The DAOs of one session, in the form greenDAO's generator writes.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept so clear() can reach each DAO's identity scope; these are this session's clones, not
     * the entries of the master's map.
     */
    private final DaoConfig accountCloudItemDaoConfig;
    private final DaoConfig converterItemDaoConfig;
    private final DaoConfig labelFileItemDaoConfig;
    private final DaoConfig labelTagItemDaoConfig;
    private final DaoConfig labelTmpItemDaoConfig;
    private final DaoConfig userInfoItemDaoConfig;

    private final AccountCloudItemDao accountCloudItemDao;
    private final ConverterItemDao converterItemDao;
    private final LabelFileItemDao labelFileItemDao;
    private final LabelTagItemDao labelTagItemDao;
    private final LabelTmpItemDao labelTmpItemDao;
    private final UserInfoItemDao userInfoItemDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold an entry for each of the six DAO classes, as DaoMaster's
        // constructor registers; a missing entry gives null and clone() throws. The scope is
        // initialised on the clone, so the master's map entry stays as it was for later sessions.
        accountCloudItemDaoConfig = daoConfigMap.get(AccountCloudItemDao.class).clone();
        accountCloudItemDaoConfig.initIdentityScope(type);

        converterItemDaoConfig = daoConfigMap.get(ConverterItemDao.class).clone();
        converterItemDaoConfig.initIdentityScope(type);

        labelFileItemDaoConfig = daoConfigMap.get(LabelFileItemDao.class).clone();
        labelFileItemDaoConfig.initIdentityScope(type);

        labelTagItemDaoConfig = daoConfigMap.get(LabelTagItemDao.class).clone();
        labelTagItemDaoConfig.initIdentityScope(type);

        labelTmpItemDaoConfig = daoConfigMap.get(LabelTmpItemDao.class).clone();
        labelTmpItemDaoConfig.initIdentityScope(type);

        userInfoItemDaoConfig = daoConfigMap.get(UserInfoItemDao.class).clone();
        userInfoItemDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have scopes; LabelFileItemDao and
        // LabelTagItemDao keep this session and pass it to the entities they attach.
        accountCloudItemDao = new AccountCloudItemDao(accountCloudItemDaoConfig, this);
        converterItemDao = new ConverterItemDao(converterItemDaoConfig, this);
        labelFileItemDao = new LabelFileItemDao(labelFileItemDaoConfig, this);
        labelTagItemDao = new LabelTagItemDao(labelTagItemDaoConfig, this);
        labelTmpItemDao = new LabelTmpItemDao(labelTmpItemDaoConfig, this);
        userInfoItemDao = new UserInfoItemDao(userInfoItemDaoConfig, this);

        // Maps each entity class to its DAO, which lets the base class route calls such as
        // insert(entity) by the entity's class.
        registerDao(AccountCloudItem.class, accountCloudItemDao);
        registerDao(ConverterItem.class, converterItemDao);
        registerDao(LabelFileItem.class, labelFileItemDao);
        registerDao(LabelTagItem.class, labelTagItemDao);
        registerDao(LabelTmpItem.class, labelTmpItemDao);
        registerDao(UserInfoItem.class, userInfoItemDao);
    }

    /**
     * With IdentityScopeType.Session, loading the same key twice in one session returns the same
     * cached object. Clearing drops those cached objects, so later loads build new ones from the
     * database.
     */
    public void clear() {
        accountCloudItemDaoConfig.clearIdentityScope();
        converterItemDaoConfig.clearIdentityScope();
        labelFileItemDaoConfig.clearIdentityScope();
        labelTagItemDaoConfig.clearIdentityScope();
        labelTmpItemDaoConfig.clearIdentityScope();
        userInfoItemDaoConfig.clearIdentityScope();
    }

    public AccountCloudItemDao getAccountCloudItemDao() {
        return accountCloudItemDao;
    }

    public ConverterItemDao getConverterItemDao() {
        return converterItemDao;
    }

    public LabelFileItemDao getLabelFileItemDao() {
        return labelFileItemDao;
    }

    public LabelTagItemDao getLabelTagItemDao() {
        return labelTagItemDao;
    }

    public LabelTmpItemDao getLabelTmpItemDao() {
        return labelTmpItemDao;
    }

    public UserInfoItemDao getUserInfoItemDao() {
        return userInfoItemDao;
    }
}

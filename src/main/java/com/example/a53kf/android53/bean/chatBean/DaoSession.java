/*
 * Holds one DAO each for ChatMessage, CreatTalkBean and PathUrlConversion, all over a single
 * database. The constructor clones each DAO's shared config, gives the clone an identity scope of
 * the requested type, builds the DAO on it and registers it under its entity class. The session's
 * generic entity operations are then routed to the matching DAO. clear() empties the three
 * identity caches, and the getters hand out the same DAO instances for the session's lifetime.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.example.a53kf.android53.bean.SqlBean.PathUrlConversion;
import com.example.a53kf.android53.bean.SqlBean.PathUrlConversionDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig creatTalkBeanDaoConfig;
    private final DaoConfig pathUrlConversionDaoConfig;

    private final ChatMessageDao chatMessageDao;
    private final CreatTalkBeanDao creatTalkBeanDao;
    private final PathUrlConversionDao pathUrlConversionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must contain an entry for each of the three DAO classes. Cloning keeps the
        // identity scope set up here private to this session, rather than written into the shared
        // config other sessions may also use.
        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        creatTalkBeanDaoConfig = daoConfigMap.get(CreatTalkBeanDao.class).clone();
        creatTalkBeanDaoConfig.initIdentityScope(type);

        pathUrlConversionDaoConfig = daoConfigMap.get(PathUrlConversionDao.class).clone();
        pathUrlConversionDaoConfig.initIdentityScope(type);

        // DAOs are created only after their configs have an identity scope, since each DAO is
        // built on that config.
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        creatTalkBeanDao = new CreatTalkBeanDao(creatTalkBeanDaoConfig, this);
        pathUrlConversionDao = new PathUrlConversionDao(pathUrlConversionDaoConfig, this);

        // Links each entity class to its DAO, so AbstractDaoSession's generic insert, load and
        // delete calls can find the right DAO.
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(CreatTalkBean.class, creatTalkBeanDao);
        registerDao(PathUrlConversion.class, pathUrlConversionDao);
    }
    
    /**
     * Drops the cached entities of all three DAOs, so later loads build fresh objects from the
     * database.
     */
    public void clear() {
        chatMessageDaoConfig.clearIdentityScope();
        creatTalkBeanDaoConfig.clearIdentityScope();
        pathUrlConversionDaoConfig.clearIdentityScope();
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public CreatTalkBeanDao getCreatTalkBeanDao() {
        return creatTalkBeanDao;
    }

    public PathUrlConversionDao getPathUrlConversionDao() {
        return pathUrlConversionDao;
    }

}

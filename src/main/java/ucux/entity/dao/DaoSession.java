/*
 * Builds one greenDAO session over a database. For each of twenty-one entity types it clones that
 * type's DaoConfig from the shared map and gives the clone an identity scope of the requested
 * kind. It then creates the DAO around that clone and registers the DAO under its entity class.
 * All wiring happens in the constructor, so every field is final and set once, and the getters
 * only hand out those instances. The configs are kept beside the DAOs so clear() can empty every
 * identity scope. Because each session clones its configs, sessions built from the same map keep
 * separate entity caches.
 */
package ucux.entity.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ucux.entity.base.SysMsg;
import ucux.entity.common.AlbumImageItem;
import ucux.entity.common.BasePushMsg;
import ucux.entity.common.DraftBox;
import ucux.entity.common.ExtPlugin;
import ucux.entity.common.FuncControl;
import ucux.entity.common.PlugScense;
import ucux.entity.common.SubApp;
import ucux.entity.common.fileshare.DownFile;
import ucux.entity.common.fileshare.DownFileBlock;
import ucux.entity.common.fileshare.FileEntity;
import ucux.entity.relation.contact.GroupPermission;
import ucux.entity.relation.contact.Groups;
import ucux.entity.relation.contact.Member;
import ucux.entity.relation.user.User;
import ucux.entity.relation.user.UserAddrBookMatchModel;
import ucux.entity.relation.user.UserBook;
import ucux.entity.session.blog.Room;
import ucux.entity.session.pm.PMSessionResult;
import ucux.entity.session.sd.AppSD;
import ucux.entity.session.sd.Info;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's configuration. Each one holds the identity scope its DAO
     * caches entities in, which is why clear() goes through these fields rather than through the
     * DAOs.
     */
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig groupPermissionDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userAddrBookMatchModelDaoConfig;
    private final DaoConfig userBookDaoConfig;
    private final DaoConfig subAppDaoConfig;
    private final DaoConfig extPluginDaoConfig;
    private final DaoConfig funcControlDaoConfig;
    private final DaoConfig plugScenseDaoConfig;
    private final DaoConfig basePushMsgDaoConfig;
    private final DaoConfig albumImageItemDaoConfig;
    private final DaoConfig fileEntityDaoConfig;
    private final DaoConfig downFileDaoConfig;
    private final DaoConfig downFileBlockDaoConfig;
    private final DaoConfig appSDDaoConfig;
    private final DaoConfig infoDaoConfig;
    private final DaoConfig roomDaoConfig;
    private final DaoConfig sysMsgDaoConfig;
    private final DaoConfig pMSessionResultDaoConfig;
    private final DaoConfig draftBoxDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and returned unchanged by the
     * getters, so every caller of this session shares the same DAO and its cache.
     */
    private final GroupsDao groupsDao;
    private final MemberDao memberDao;
    private final GroupPermissionDao groupPermissionDao;
    private final UserDao userDao;
    private final UserAddrBookMatchModelDao userAddrBookMatchModelDao;
    private final UserBookDao userBookDao;
    private final SubAppDao subAppDao;
    private final ExtPluginDao extPluginDao;
    private final FuncControlDao funcControlDao;
    private final PlugScenseDao plugScenseDao;
    private final BasePushMsgDao basePushMsgDao;
    private final AlbumImageItemDao albumImageItemDao;
    private final FileEntityDao fileEntityDao;
    private final DownFileDao downFileDao;
    private final DownFileBlockDao downFileBlockDao;
    private final AppSDDao appSDDao;
    private final InfoDao infoDao;
    private final RoomDao roomDao;
    private final SysMsgDao sysMsgDao;
    private final PMSessionResultDao pMSessionResultDao;
    private final DraftBoxDao draftBoxDao;

    /**
     * The map must hold an entry for every DAO class used below; a missing one makes get return
     * null and the following clone call throw NullPointerException, so no session is returned. The
     * same scope type is applied to all twenty-one configs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning keeps this session's identity scope out of the shared map entry, so two sessions
        // built from one map never share cached Groups objects.
        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        // Runs before the DAO is created, since the DAO takes its identity scope from the config
        // when it is constructed.
        groupsDaoConfig.initIdentityScope(type);
        // Passing this session ties the DAO to the session it belongs to.
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        // Registration maps the entity class to its DAO, so the session's generic calls such as
        // insert(entity) or load(Groups.class, key) find this DAO. An entity type left
        // unregistered cannot be handled through those generic calls.
        registerDao(Groups.class, groupsDao);
        // The same clone, scope, create and register steps repeat for each remaining type. The
        // order among types does not matter here, since none of these constructors takes another
        // DAO.
        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);
        memberDao = new MemberDao(memberDaoConfig, this);
        registerDao(Member.class, memberDao);
        groupPermissionDaoConfig = daoConfigMap.get(GroupPermissionDao.class).clone();
        groupPermissionDaoConfig.initIdentityScope(type);
        groupPermissionDao = new GroupPermissionDao(groupPermissionDaoConfig, this);
        registerDao(GroupPermission.class, groupPermissionDao);
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);
        userDao = new UserDao(userDaoConfig, this);
        registerDao(User.class, userDao);
        userAddrBookMatchModelDaoConfig = daoConfigMap.get(UserAddrBookMatchModelDao.class).clone();
        userAddrBookMatchModelDaoConfig.initIdentityScope(type);
        userAddrBookMatchModelDao = new UserAddrBookMatchModelDao(userAddrBookMatchModelDaoConfig, this);
        registerDao(UserAddrBookMatchModel.class, userAddrBookMatchModelDao);
        userBookDaoConfig = daoConfigMap.get(UserBookDao.class).clone();
        userBookDaoConfig.initIdentityScope(type);
        userBookDao = new UserBookDao(userBookDaoConfig, this);
        registerDao(UserBook.class, userBookDao);
        subAppDaoConfig = daoConfigMap.get(SubAppDao.class).clone();
        subAppDaoConfig.initIdentityScope(type);
        subAppDao = new SubAppDao(subAppDaoConfig, this);
        registerDao(SubApp.class, subAppDao);
        extPluginDaoConfig = daoConfigMap.get(ExtPluginDao.class).clone();
        extPluginDaoConfig.initIdentityScope(type);
        extPluginDao = new ExtPluginDao(extPluginDaoConfig, this);
        registerDao(ExtPlugin.class, extPluginDao);
        funcControlDaoConfig = daoConfigMap.get(FuncControlDao.class).clone();
        funcControlDaoConfig.initIdentityScope(type);
        funcControlDao = new FuncControlDao(funcControlDaoConfig, this);
        registerDao(FuncControl.class, funcControlDao);
        plugScenseDaoConfig = daoConfigMap.get(PlugScenseDao.class).clone();
        plugScenseDaoConfig.initIdentityScope(type);
        plugScenseDao = new PlugScenseDao(plugScenseDaoConfig, this);
        registerDao(PlugScense.class, plugScenseDao);
        basePushMsgDaoConfig = daoConfigMap.get(BasePushMsgDao.class).clone();
        basePushMsgDaoConfig.initIdentityScope(type);
        basePushMsgDao = new BasePushMsgDao(basePushMsgDaoConfig, this);
        registerDao(BasePushMsg.class, basePushMsgDao);
        albumImageItemDaoConfig = daoConfigMap.get(AlbumImageItemDao.class).clone();
        albumImageItemDaoConfig.initIdentityScope(type);
        albumImageItemDao = new AlbumImageItemDao(albumImageItemDaoConfig, this);
        registerDao(AlbumImageItem.class, albumImageItemDao);
        fileEntityDaoConfig = daoConfigMap.get(FileEntityDao.class).clone();
        fileEntityDaoConfig.initIdentityScope(type);
        fileEntityDao = new FileEntityDao(fileEntityDaoConfig, this);
        registerDao(FileEntity.class, fileEntityDao);
        downFileDaoConfig = daoConfigMap.get(DownFileDao.class).clone();
        downFileDaoConfig.initIdentityScope(type);
        downFileDao = new DownFileDao(downFileDaoConfig, this);
        registerDao(DownFile.class, downFileDao);
        downFileBlockDaoConfig = daoConfigMap.get(DownFileBlockDao.class).clone();
        downFileBlockDaoConfig.initIdentityScope(type);
        downFileBlockDao = new DownFileBlockDao(downFileBlockDaoConfig, this);
        registerDao(DownFileBlock.class, downFileBlockDao);
        appSDDaoConfig = daoConfigMap.get(AppSDDao.class).clone();
        appSDDaoConfig.initIdentityScope(type);
        appSDDao = new AppSDDao(appSDDaoConfig, this);
        registerDao(AppSD.class, appSDDao);
        infoDaoConfig = daoConfigMap.get(InfoDao.class).clone();
        infoDaoConfig.initIdentityScope(type);
        infoDao = new InfoDao(infoDaoConfig, this);
        registerDao(Info.class, infoDao);
        roomDaoConfig = daoConfigMap.get(RoomDao.class).clone();
        roomDaoConfig.initIdentityScope(type);
        roomDao = new RoomDao(roomDaoConfig, this);
        registerDao(Room.class, roomDao);
        sysMsgDaoConfig = daoConfigMap.get(SysMsgDao.class).clone();
        sysMsgDaoConfig.initIdentityScope(type);
        sysMsgDao = new SysMsgDao(sysMsgDaoConfig, this);
        registerDao(SysMsg.class, sysMsgDao);
        pMSessionResultDaoConfig = daoConfigMap.get(PMSessionResultDao.class).clone();
        pMSessionResultDaoConfig.initIdentityScope(type);
        pMSessionResultDao = new PMSessionResultDao(pMSessionResultDaoConfig, this);
        registerDao(PMSessionResult.class, pMSessionResultDao);
        // Last entity type wired. A new type needs a config field, a DAO field, these four steps,
        // a line in clear() and a getter.
        draftBoxDaoConfig = daoConfigMap.get(DraftBoxDao.class).clone();
        draftBoxDaoConfig.initIdentityScope(type);
        draftBoxDao = new DraftBoxDao(draftBoxDaoConfig, this);
        registerDao(DraftBox.class, draftBoxDao);
    }

    /**
     * Empties the cached entity instances of every DAO, so later loads build objects from rows
     * instead of returning ones already in memory. The database itself is not changed. A type left
     * out of this list would keep its cache across clear().
     */
    public void clear() {
        groupsDaoConfig.clearIdentityScope();
        memberDaoConfig.clearIdentityScope();
        groupPermissionDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userAddrBookMatchModelDaoConfig.clearIdentityScope();
        userBookDaoConfig.clearIdentityScope();
        subAppDaoConfig.clearIdentityScope();
        extPluginDaoConfig.clearIdentityScope();
        funcControlDaoConfig.clearIdentityScope();
        plugScenseDaoConfig.clearIdentityScope();
        basePushMsgDaoConfig.clearIdentityScope();
        albumImageItemDaoConfig.clearIdentityScope();
        fileEntityDaoConfig.clearIdentityScope();
        downFileDaoConfig.clearIdentityScope();
        downFileBlockDaoConfig.clearIdentityScope();
        appSDDaoConfig.clearIdentityScope();
        infoDaoConfig.clearIdentityScope();
        roomDaoConfig.clearIdentityScope();
        sysMsgDaoConfig.clearIdentityScope();
        pMSessionResultDaoConfig.clearIdentityScope();
        draftBoxDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the instance built in the constructor, never a new DAO per call.
     */
    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public GroupPermissionDao getGroupPermissionDao() {
        return groupPermissionDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserAddrBookMatchModelDao getUserAddrBookMatchModelDao() {
        return userAddrBookMatchModelDao;
    }

    public UserBookDao getUserBookDao() {
        return userBookDao;
    }

    public SubAppDao getSubAppDao() {
        return subAppDao;
    }

    public ExtPluginDao getExtPluginDao() {
        return extPluginDao;
    }

    public FuncControlDao getFuncControlDao() {
        return funcControlDao;
    }

    public PlugScenseDao getPlugScenseDao() {
        return plugScenseDao;
    }

    public BasePushMsgDao getBasePushMsgDao() {
        return basePushMsgDao;
    }

    public AlbumImageItemDao getAlbumImageItemDao() {
        return albumImageItemDao;
    }

    public FileEntityDao getFileEntityDao() {
        return fileEntityDao;
    }

    public DownFileDao getDownFileDao() {
        return downFileDao;
    }

    public DownFileBlockDao getDownFileBlockDao() {
        return downFileBlockDao;
    }

    public AppSDDao getAppSDDao() {
        return appSDDao;
    }

    public InfoDao getInfoDao() {
        return infoDao;
    }

    public RoomDao getRoomDao() {
        return roomDao;
    }

    public SysMsgDao getSysMsgDao() {
        return sysMsgDao;
    }

    public PMSessionResultDao getPMSessionResultDao() {
        return pMSessionResultDao;
    }

    /**
     * Same DraftBoxDao for the whole session; its cache is one of those clear() empties.
     */
    public DraftBoxDao getDraftBoxDao() {
        return draftBoxDao;
    }
}

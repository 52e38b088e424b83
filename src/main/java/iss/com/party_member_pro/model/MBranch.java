/*
 * Wraps greenDAO access to BranchBean rows. Every method opens a DaoMaster over the database from
 * the MyDBManager singleton, starts a new DaoSession, takes the BranchBeanDao and runs one
 * operation. Because each call builds its own session, no cached entities are shared between
 * calls, and the only state kept is the Context used to reach MyDBManager. Deleting by business id
 * first queries the row and then removes it by its primary key.
 */
package iss.com.party_member_pro.model;

import android.content.Context;

import iss.com.party_member_pro.bean.BranchBean;
import iss.com.party_member_pro.db.MyDBManager;
import iss.com.party_member_pro.greendao.BranchBeanDao;
import iss.com.party_member_pro.greendao.DaoMaster;
import iss.com.party_member_pro.greendao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MBranch {


    /**
     * Used only to look up the MyDBManager instance on each call.
     */
    private Context context = null;

    public MBranch(Context mContext) {
        this.context = mContext;
    }

    /**
     * 增加单条支部记录
     *
     * @return 插入记录的行id
     */
    public long insertBranchBean(BranchBean entity) {
        long insertId = 0;
        DaoMaster master = new DaoMaster(
                MyDBManager.getInstance(context).getWritableDatabase());// 增删改中
        // 在一个session中即包含了用户数据库操作 即包含了增删改查操作
        DaoSession mDaoSession = master.newSession();
        BranchBeanDao dao = mDaoSession.getBranchBeanDao();
        // insert returns the SQLite row id of the new row, which becomes the result.
        insertId = dao.insert(entity);
        return insertId;
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public List<BranchBean> getList() {
        List<BranchBean> newList = null;
        // 在一个session中即包含了用户数据库操作 即包含了增删改查操作
        DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
                .getReadableDatabase()); // 查询只需要一个Readable
        DaoSession mDaoSession = master.newSession();
        BranchBeanDao dao = mDaoSession.getBranchBeanDao();
        QueryBuilder<BranchBean> qb = dao.queryBuilder();
        // There is no where clause or ordering, so every branch row is returned in the order the
        // query yields them.
        newList = qb.list();
        return newList;
    }


    /**
     * 清空集合
     */
    public void deleteAll() {
        DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
                .getReadableDatabase());
        DaoSession mDaoSession = master.newSession();
        BranchBeanDao glucoseentityDao = mDaoSession
                .getBranchBeanDao();
        // Removes every row of the table in one statement.
        glucoseentityDao.deleteAll();
    }


    /**
     * 删除一条记录
     * <p/>
     * 注：id不是主键，按id查询后以主键删除
     */
    public void delete(long id) {
        // 在一个session中即包含了用户数据库操作 即包含了增删改查操作
        DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
                .getReadableDatabase());
        DaoSession mDaoSession = master.newSession();
        BranchBeanDao dao = mDaoSession.getBranchBeanDao();

        // 删除条目
        BranchBean findBranchBean = dao.queryBuilder()
                .where(BranchBeanDao.Properties.Id.eq(id))
                .build().unique();
        // A missing id is ignored, since unique() returns null when no row matches; with more than
        // one match greenDAO throws instead of picking one.
        if (findBranchBean != null) {
            // get_ID is the primary key, so deleteByKey removes exactly the row found above.
            dao.deleteByKey(findBranchBean.get_ID());
        }
    }

    /**
     * 更新一条记录
     *
     * @param entity
     */
    public void update(BranchBean entity) {
        DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
                .getReadableDatabase());
        DaoSession mDaoSession = master.newSession();
        BranchBeanDao dao = mDaoSession
                .getBranchBeanDao();
        // update locates the row by the entity's primary key.
        dao.update(entity);

    }

    /**
     * insert一个对象集合
     *
     * @param list 支部集合
     */
    public void insertBranchBeanList(List<BranchBean> list) {
        // A null or empty list returns without touching the database.
        if (!(list == null || list.isEmpty())) {
            DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
                    .getWritableDatabase());
            DaoSession mDaoSession = master.newSession();
            BranchBeanDao beanDao = mDaoSession
                    .getBranchBeanDao();
            // insertInTx inserts the whole list in a single transaction.
            beanDao.insertInTx(list);
        }
    }
}

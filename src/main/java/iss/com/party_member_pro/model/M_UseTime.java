/*
 * Reads and writes UseTime rows through UseTimeDao, opening a new DaoMaster and session on the
 * MyDBManager database for each call. insertOrUpdateUseTime chooses between insert and update
 * based only on whether the table holds any row at all. deleteAll removes rows one at a time
 * through delete, which matches on the _id primary key.
 */
package iss.com.party_member_pro.model;

import android.content.Context;

import iss.com.party_member_pro.bean.UseTime;
import iss.com.party_member_pro.db.MyDBManager;
import iss.com.party_member_pro.greendao.DaoMaster;
import iss.com.party_member_pro.greendao.DaoSession;
import iss.com.party_member_pro.greendao.UseTimeDao;
import iss.com.party_member_pro.util.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class M_UseTime {

	private Context context =null;
	public M_UseTime(Context mContext) {
		this.context = mContext;
	}
	/** 
	 * 增加单条使用时长记录
	 * @return 插入记录的行id
	 */
	public long insertUseTime(UseTime entity) {
		long insertId = 0;
		DaoMaster master = new DaoMaster(
				MyDBManager.getInstance(context).getWritableDatabase());// 增删改中
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作 
		DaoSession mDaoSession = master.newSession();
		UseTimeDao dao = mDaoSession.getUseTimeDao();
		insertId = dao.insert(entity); 
		return insertId;
	}

	/**
	 * 表中已有记录时更新，否则插入
	 */
	public void insertOrUpdateUseTime(UseTime entity) {
		DaoMaster master = new DaoMaster(
				MyDBManager.getInstance(context).getWritableDatabase());// 增删改中
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作
		DaoSession mDaoSession = master.newSession();
		UseTimeDao dao = mDaoSession.getUseTimeDao();
		QueryBuilder<UseTime> qb = dao.queryBuilder();
		List<UseTime> useTimeList = qb.list();
		// The test asks only whether any row exists, not whether the entity's ID matches one;
		// update then targets the row whose _id equals the entity's ID.
		if (useTimeList != null && useTimeList.size() > 0){
			dao.update(entity);
		}else {
			// On an empty table the entity is inserted, and with a null ID SQLite assigns the _id.
			dao.insert(entity);
		}

	}
	
	/** 
	 * 获取所有数据
	 * @return  
	 */
	public List<UseTime> getList() {
		List<UseTime> newList = null;
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作 
		DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
				.getReadableDatabase());			// 查询只需要一个Readable
		DaoSession mDaoSession = master.newSession();
		UseTimeDao dao = mDaoSession
				.getUseTimeDao();
		QueryBuilder<UseTime> qb = dao.queryBuilder(); 
		newList = qb.list();
		// Logs the row count on every call before returning the list.
		LogUtils.E("M_UseTime","size="+newList.size());
		return newList;
	}

	/** 
	 *清空集合
	 */
	public void deleteAll() {
		List<UseTime> newList = getList();
		for(UseTime u:newList){
			// The Long ID is turned into text, so 5 becomes "5", and delete matches that text
			// against the _id column.
			delete(u.getID()+"");
		}
	}
	
	
 
	/**
	 * 删除一条记录 
	 *
	 * 注：id为主键数据
	 */
	public void delete(String id) {
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作 
		DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
				.getReadableDatabase());
		DaoSession mDaoSession = master.newSession();
		UseTimeDao dao = mDaoSession.getUseTimeDao();
 
		// 删除条目
		UseTime findTaskRecord = dao.queryBuilder()
				.where(UseTimeDao.Properties.ID.eq(id))
				.build().unique();
		if (findTaskRecord != null) {
			// Deletes by the key just matched, so a missing row leaves the table unchanged.
			dao.deleteByKey(findTaskRecord.getID());
		}
	}

 
	/** 
	 * 更新一条记录
	 * @param entity
	 */
	public void update(UseTime entity) {
		DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
				.getReadableDatabase());
		DaoSession mDaoSession = master.newSession();
		UseTimeDao dao = mDaoSession
				.getUseTimeDao();
		dao.update(entity); 

	}
}

/*
 * Follows the same pattern for TaskRecord rows: each method opens its own DaoMaster and session
 * over the MyDBManager database and works through TaskRecordDao. deleteAll is built on getList and
 * delete, so it removes records one by one. Each removal looks the record up by the non-key id and
 * then calls deleteByKey with the primary key.
 */
package iss.com.party_member_pro.model;

import android.content.Context;

import iss.com.party_member_pro.bean.TaskRecord;
import iss.com.party_member_pro.db.MyDBManager;
import iss.com.party_member_pro.greendao.DaoMaster;
import iss.com.party_member_pro.greendao.DaoSession;
import iss.com.party_member_pro.greendao.TaskRecordDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class M_TaskRecordDao {

	private Context context =null;
	public M_TaskRecordDao(Context mContext) {
		this.context = mContext;
	}
	/** 
	 * 增加单条任务记录
	 * @return 插入记录的行id
	 */
	public long insertTaskRecord(TaskRecord entity) {
		long insertId = 0;
		DaoMaster master = new DaoMaster(
				MyDBManager.getInstance(context).getWritableDatabase());// 增删改中
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作 
		DaoSession mDaoSession = master.newSession();
		TaskRecordDao dao = mDaoSession.getTaskRecordDao();
		insertId = dao.insert(entity); 
		return insertId;
	}
	
	/** 
	 * 获取所有数据
	 * @return  
	 */
	public List<TaskRecord> getList() {
		List<TaskRecord> newList = null;
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作 
		DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
				.getReadableDatabase());			// 查询只需要一个Readable
		DaoSession mDaoSession = master.newSession();
		TaskRecordDao dao = mDaoSession
				.getTaskRecordDao();
		QueryBuilder<TaskRecord> qb = dao.queryBuilder(); 
		newList = qb.list();
		return newList;
	}

	/** 
	 *清空集合
	 */
	public void deleteAll() {
		// With n records this runs one listing query followed by n lookups and n deletes, each in
		// a fresh session; an empty table does nothing.
		List<TaskRecord> newList = getList();
		for(TaskRecord t:newList){
			delete(t.getId());
		}
	}
	
	
 
	/**
	 * 删除一条记录 
	 * 
	 * 注：id不是主键，按id查询后以主键删除
	 */
	public void delete(String id) {
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作 
		DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
				.getReadableDatabase());
		DaoSession mDaoSession = master.newSession();
		TaskRecordDao dao = mDaoSession.getTaskRecordDao();
 
		// 删除条目
		TaskRecord findTaskRecord = dao.queryBuilder()
				.where(TaskRecordDao.Properties.Id.eq(id))
				.build().unique();
		// If no record matches, nothing is deleted; several records sharing the same id make
		// unique() throw.
		if (findTaskRecord != null) {
			// getID is the primary-key accessor, distinct from the getId business id used in the
			// query above.
			dao.deleteByKey(findTaskRecord.getID());
		}
	}

 
	/** 
	 * 更新一条记录
	 * @param entity  
	 */
	public void update(TaskRecord entity) {
		DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
				.getReadableDatabase());
		DaoSession mDaoSession = master.newSession();
		TaskRecordDao dao = mDaoSession
				.getTaskRecordDao();
		// The row to change is chosen by the entity's primary key.
		dao.update(entity); 

	}

	/** 
	 * insert一个对象集合
	 * @param list 任务记录集合
	 */
	public void insertTaskRecordList(List<TaskRecord> list) {
		// Null or empty lists are skipped; otherwise all records are inserted in one transaction.
		if (!(list == null || list.isEmpty())) {
			DaoMaster master = new DaoMaster(MyDBManager.getInstance(context)
					.getWritableDatabase());
			DaoSession mDaoSession = master.newSession();
			TaskRecordDao dao = mDaoSession
					.getTaskRecordDao();
			dao.insertInTx(list);
		}
	} 
}

/*
 * Reads and writes saved login accounts through greenDAO. Each method opens a readable or writable
 * database from the MyDBManager singleton and gets a new UserDao from a new session, so no DAO
 * state or identity cache is kept between calls.
 */
package iss.com.party_member_pro.model;

import android.content.Context;

import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.db.MyDBManager;
import iss.com.party_member_pro.greendao.DaoMaster;
import iss.com.party_member_pro.greendao.DaoSession;
import iss.com.party_member_pro.greendao.UserDao;

import java.util.List;

/**
 * 本地保存的登录账号；与 M_UseTime 一样，每次调用都新开一个 session
 */
public class M_UserDao {

	private Context context = null;

	public M_UserDao(Context mContext) {
		this.context = mContext;
	}

	private UserDao getDao(boolean writable) {
		MyDBManager manager = MyDBManager.getInstance(context);
		DaoMaster master = new DaoMaster(writable ? manager.getWritableDatabase() : manager.getReadableDatabase());
		// 在一个session中即包含了用户数据库操作 即包含了增删改查操作
		DaoSession mDaoSession = master.newSession();
		return mDaoSession.getUserDao();
	}

	/**
	 * 保存账号
	 * @return 插入记录的行id
	 */
	public long insertUser(User user) {
		// insertOrReplace overwrites a row with the same primary key instead of failing, so saving
		// an account twice keeps one record.
		return getDao(true).insertOrReplace(user);
	}

	/**
	 * 获取所有保存的账号
	 */
	public List<User> getList() {
		return getDao(false).queryBuilder().list();
	}

	/**
	 * 清空账号
	 */
	public void deleteAll() {
		getDao(true).deleteAll();
	}
}

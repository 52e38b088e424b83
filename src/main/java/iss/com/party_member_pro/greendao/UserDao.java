/*
 * greenDAO data access for User: owns the USER table's schema and maps each of the twelve fields
 * to a column by fixed position, in both directions. AbstractDao drives it, calling bindValues to
 * fill insert and update statements, readEntity or readKey to turn cursor rows back into User
 * objects, and updateKeyAfterInsert so the entity learns its generated _id. The createTable column
 * order, the Properties ordinals, the bind indexes (ordinal plus one) and the cursor offsets must
 * all agree, so adding a field means changing all four. userId and role are NOT NULL and always
 * written; the string fields may be null.
 */
package iss.com.party_member_pro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import iss.com.party_member_pro.bean.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key; Property ordinals equal cursor offsets and are one less than
         * bind indexes.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * An int column declared NOT NULL, so it is always bound, and a user parsed without an id
         * is stored as 0.
         */
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property RealName = new Property(5, String.class, "realName", false, "REAL_NAME");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
        /**
         * Like userId, an int column that is never NULL.
         */
        public final static Property Role = new Property(7, int.class, "role", false, "ROLE");
        public final static Property Branch = new Property(8, String.class, "branch", false, "BRANCH");
        public final static Property Phone = new Property(9, String.class, "phone", false, "PHONE");
        public final static Property Relation = new Property(10, String.class, "relation", false, "RELATION");
        public final static Property Integral = new Property(11, String.class, "integral", false, "INTEGRAL");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The nine string fields become nullable TEXT columns; userId and role are INTEGER NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"USER_ID\" INTEGER NOT NULL ," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"PASSWORD\" TEXT," + // 3: password
                "\"TOKEN\" TEXT," + // 4: token
                "\"REAL_NAME\" TEXT," + // 5: realName
                "\"IMG\" TEXT," + // 6: img
                "\"ROLE\" INTEGER NOT NULL ," + // 7: role
                "\"BRANCH\" TEXT," + // 8: branch
                "\"PHONE\" TEXT," + // 9: phone
                "\"RELATION\" TEXT," + // 10: relation
                "\"INTEGRAL\" TEXT);"); // 11: integral
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Needed because null strings are skipped below; otherwise a reused statement would keep
        // the previous user's token or password.
        stmt.clearBindings();

        Long ID = entity.getID();
        // An unbound ID goes in as NULL, so AUTOINCREMENT picks the key on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        // Bound even when 0, so the NOT NULL column never receives NULL.
        stmt.bindLong(2, entity.getUserId());
        // Bind indexes start at 1, one above the ordinals: userName has ordinal 2 and index 3.
        bindString(stmt, 3, entity.getUserName());
        bindString(stmt, 4, entity.getPassword());
        bindString(stmt, 5, entity.getToken());
        bindString(stmt, 6, entity.getRealName());
        bindString(stmt, 7, entity.getImg());
        stmt.bindLong(8, entity.getRole());
        bindString(stmt, 9, entity.getBranch());
        bindString(stmt, 10, entity.getPhone());
        bindString(stmt, 11, entity.getRelation());
        bindString(stmt, 12, entity.getIntegral());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same mapping as the DatabaseStatement version for the platform SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getUserId());
        bindString(stmt, 3, entity.getUserName());
        bindString(stmt, 4, entity.getPassword());
        bindString(stmt, 5, entity.getToken());
        bindString(stmt, 6, entity.getRealName());
        bindString(stmt, 7, entity.getImg());
        stmt.bindLong(8, entity.getRole());
        bindString(stmt, 9, entity.getBranch());
        bindString(stmt, 10, entity.getPhone());
        bindString(stmt, 11, entity.getRelation());
        bindString(stmt, 12, entity.getIntegral());
    }

    /**
     * Skips nulls so the parameter stays NULL after clearBindings.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Position offset+0 holds _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Offsets 0 to 11 follow the createTable column order; moving one column would shift every
        // later field.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getInt(offset + 1), // userId
            readString(cursor, offset + 2), // userName
            readString(cursor, offset + 3), // password
            readString(cursor, offset + 4), // token
            readString(cursor, offset + 5), // realName
            readString(cursor, offset + 6), // img
            cursor.getInt(offset + 7), // role
            readString(cursor, offset + 8), // branch
            readString(cursor, offset + 9), // phone
            readString(cursor, offset + 10), // relation
            readString(cursor, offset + 11) // integral
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Overwrites every field of an existing instance from the row, token and password
        // included.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setUserName(readString(cursor, offset + 2));
        entity.setPassword(readString(cursor, offset + 3));
        entity.setToken(readString(cursor, offset + 4));
        entity.setRealName(readString(cursor, offset + 5));
        entity.setImg(readString(cursor, offset + 6));
        entity.setRole(cursor.getInt(offset + 7));
        entity.setBranch(readString(cursor, offset + 8));
        entity.setPhone(readString(cursor, offset + 9));
        entity.setRelation(readString(cursor, offset + 10));
        entity.setIntegral(readString(cursor, offset + 11));
    }

    /**
     * Null-aware read shared by all nine string columns, turning a SQL NULL into a Java null.
     */
    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Stores the generated row id on the entity so later updates and deletes find the row.
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Enables update(), which reuses bindValues and keys on _id.
        return true;
    }

}

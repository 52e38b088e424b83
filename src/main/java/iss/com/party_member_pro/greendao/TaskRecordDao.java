/*
 * greenDAO data access for TaskRecord: creates and drops the TASK_RECORD table and converts
 * between entities and rows, with the Long ID mapped to the _id primary key and the String id to a
 * text column. AbstractDao calls bindValues for inserts and updates, readEntity and readKey when
 * loading from a cursor, and updateKeyAfterInsert to hand the new row id back to the entity.
 * Column positions must match across createTable, the Properties ordinals and the cursor offsets.
 */
package iss.com.party_member_pro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import iss.com.party_member_pro.bean.TaskRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TASK_RECORD".
 */
public class TaskRecordDao extends AbstractDao<TaskRecord, Long> {

    public static final String TABLENAME = "TASK_RECORD";

    /**
     * Properties of entity TaskRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and primary key, stored in the _id column.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        /**
         * The field id lives in a column named ID; SQLite column names ignore case, so it stays
         * distinct from the key column only because that one is _id.
         */
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
    }


    public TaskRecordDao(DaoConfig config) {
        super(config);
    }

    public TaskRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"ID\" TEXT);"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskRecord entity) {
        // Needed because null fields are skipped below; without it a reused statement would keep
        // the previous entity's values.
        stmt.clearBindings();

        Long ID = entity.getID();
        // A null ID leaves parameter 1 as NULL, so AUTOINCREMENT assigns the key on insert.
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskRecord entity) {
        // Same binding as above for the platform SQLiteStatement type.
        stmt.clearBindings();

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TaskRecord readEntity(Cursor cursor, int offset) {
        // Columns are read by position, 0 then 1, matching createTable.
        TaskRecord entity = new TaskRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskRecord entity, int offset) {
        // Refreshes an existing instance in place instead of building a new one.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskRecord entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TaskRecord entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TaskRecord entity) {
        // An entity with a null ID counts as not yet stored.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update(), which binds through the same column order.
        return true;
    }

}

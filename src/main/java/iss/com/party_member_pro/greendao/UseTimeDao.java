/*
 * Maps UseTime entities to the USE_TIME table for greenDAO, using an autoincrement _id plus two
 * non-null long columns. createTable and dropTable build the schema SQL. The bindValues overloads
 * copy an entity into an insert or update statement, and readKey and readEntity rebuild entities
 * from cursor columns starting at an offset. The ordinals in Properties, the 1-based bind slots
 * and the cursor offsets must all keep the same column order, because each step addresses columns
 * only by number.
 */
package iss.com.party_member_pro.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import iss.com.party_member_pro.bean.UseTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USE_TIME".
 */
public class UseTimeDao extends AbstractDao<UseTime, Long> {

    public static final String TABLENAME = "USE_TIME";

    /**
     * Properties of entity UseTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make _id the key column, and its boxed Long type lets
         * an unsaved entity carry null.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "_id");
        public final static Property TotalTime = new Property(1, long.class, "totalTime", false, "TOTAL_TIME");
        public final static Property SumDate = new Property(2, long.class, "sumDate", false, "SUM_DATE");
    }


    public UseTimeDao(DaoConfig config) {
        super(config);
    }
    
    public UseTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USE_TIME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ID
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 1: totalTime
                "\"SUM_DATE\" INTEGER NOT NULL );"); // 2: sumDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USE_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UseTime entity) {
        // Clearing first matters because the ID slot is bound only when present, and a reused
        // statement would otherwise keep the previous entity's ID. Example: ID null, totalTime
        // 3600 and sumDate 7 leave slot 1 NULL so SQLite assigns the next _id, while 3600 and 7 go
        // to slots 2 and 3.
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getTotalTime());
        stmt.bindLong(3, entity.getSumDate());
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw SQLiteStatement, so both must
     * change together if a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UseTime entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
        stmt.bindLong(2, entity.getTotalTime());
        stmt.bindLong(3, entity.getSumDate());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is _id, and a NULL there yields a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UseTime readEntity(Cursor cursor, int offset) {
        UseTime entity = new UseTime( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.getLong(offset + 1), // totalTime
            cursor.getLong(offset + 2) // sumDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UseTime entity, int offset) {
        // Fills an existing instance in place, using the same column order as the constructor call
        // above.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTotalTime(cursor.getLong(offset + 1));
        entity.setSumDate(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UseTime entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so after an insert the
        // object carries its new _id.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UseTime entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UseTime entity) {
        return entity.getID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

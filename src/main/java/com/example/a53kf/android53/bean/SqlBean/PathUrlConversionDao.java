/*
 * Maps PathUrlConversion objects to rows of PATH_URL_CONVERSION and back for greenDAO. One column
 * order (id, url, path, size, ext) is shared by the Property ordinals, the CREATE TABLE statement,
 * the 1-based bind indices and the cursor offsets, so a new field has to be added at the same
 * position in all four. The id and the text columns are bound only when they are non-null. After
 * an insert, the new rowid is copied into the entity.
 */
package com.example.a53kf.android53.bean.SqlBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.example.a53kf.android53.bean.chatBean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PATH_URL_CONVERSION" (entity {@link PathUrlConversion}): remote URL to local
 * path of downloaded files. URL is UNIQUE, so insertOrReplace replaces the row of the same URL.
 */
public class PathUrlConversionDao extends AbstractDao<PathUrlConversion, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PATH_URL_CONVERSION";

    /**
     * Properties of entity PathUrlConversion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (fourth argument true), and it
         * maps to column "_id" rather than an upper-case name like the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Size = new Property(3, String.class, "size", false, "SIZE");
        public final static Property Ext = new Property(4, String.class, "ext", false, "EXT");
    }


    public PathUrlConversionDao(DaoConfig config) {
        super(config);
    }

    public PathUrlConversionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. The UNIQUE URL column
        // is what makes a second row for the same URL conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"PATH_URL_CONVERSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT UNIQUE ," + // 1: url
                "\"PATH\" TEXT," + // 2: path
                "\"SIZE\" TEXT," + // 3: size
                "\"EXT\" TEXT);"); // 4: ext
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PATH_URL_CONVERSION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PathUrlConversion entity) {
        // Clears values left on the reused statement, so a field skipped below because it is null
        // is written as NULL and not as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind index is the ordinal plus one, so id goes to 1 and ext to 5. A null id stays
            // NULL, so SQLite picks a new rowid on insert.
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(5, ext);
        }
    }

    /**
     * Same bindings for the platform SQLiteStatement; this method and the one above must be
     * changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PathUrlConversion entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(4, size);
        }

        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(5, ext);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: with offset 0, id is
        // column 0 and ext is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PathUrlConversion readEntity(Cursor cursor, int offset) {
        // Arguments follow the five-argument constructor order, which is the column order; a NULL
        // column becomes a null field.
        PathUrlConversion entity = new PathUrlConversion( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // size
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // ext
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PathUrlConversion entity, int offset) {
        // Refills an existing instance in place, reading the same columns as the creating
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExt(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(PathUrlConversion entity, long rowId) {
        // Copies the new rowid into the entity so later updates or deletes on the same object
        // reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PathUrlConversion entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PathUrlConversion entity) {
        // A null id means the entity has no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO write keys back into entities and update their rows.
        return true;
    }

}

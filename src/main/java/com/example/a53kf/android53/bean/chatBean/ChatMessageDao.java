/*
 * Maps ChatMessage objects to rows of the "message" table and back. One column order is shared by
 * the Property ordinals 0 to 16, the CREATE TABLE statement, the 1-based bind indices in both
 * bindValues methods and the cursor offsets in both readEntity methods, so adding or moving a
 * field means changing all of them together. The id and the text columns are bound only when set.
 * time and the five flags are NOT NULL and always bound. After an insert, the new rowid is written
 * back into _id.
 */
package com.example.a53kf.android53.bean.chatBean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message" (entity {@link ChatMessage}). The search screens also query this table
 * with raw SQL by its column names (VISITOR_ID, MSG, COMPANY_ID, TIME, ID6D, TYPE).
 */
public class ChatMessageDao extends AbstractDao<ChatMessage, Long> {

    /**
     * Lower-case, unlike the table name in PathUrlConversionDao; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "message";

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key (fourth argument true), and both its property and its
         * column are named "_id". The other properties map camel case to upper snake case, e.g.
         * companyID to COMPANY_ID.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Cmd = new Property(1, String.class, "cmd", false, "CMD");
        public final static Property Sid = new Property(2, String.class, "sid", false, "SID");
        public final static Property Rid = new Property(3, String.class, "rid", false, "RID");
        public final static Property CompanyID = new Property(4, String.class, "companyID", false, "COMPANY_ID");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Msg = new Property(6, String.class, "msg", false, "MSG");
        public final static Property VisitorName = new Property(7, String.class, "visitorName", false, "VISITOR_NAME");
        /**
         * time and the five flags use primitive classes, which fits their NOT NULL columns; the
         * other properties are object types and may be null.
         */
        public final static Property Time = new Property(8, long.class, "time", false, "TIME");
        public final static Property Id6d = new Property(9, String.class, "id6d", false, "ID6D");
        public final static Property VisitorID = new Property(10, String.class, "visitorID", false, "VISITOR_ID");
        public final static Property Package_id = new Property(11, String.class, "package_id", false, "PACKAGE_ID");
        public final static Property IsSent = new Property(12, boolean.class, "isSent", false, "IS_SENT");
        public final static Property IsError = new Property(13, boolean.class, "isError", false, "IS_ERROR");
        public final static Property IsRead = new Property(14, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsLeave = new Property(15, boolean.class, "isLeave", false, "IS_LEAVE");
        public final static Property IsEndTalk = new Property(16, boolean.class, "isEndTalk", false, "IS_END_TALK");
    }


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }

    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing ids of deleted rows. Booleans become INTEGER
        // columns holding 0 or 1. No column is UNIQUE, so inserting the same message twice stores
        // two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CMD\" TEXT," + // 1: cmd
                "\"SID\" TEXT," + // 2: sid
                "\"RID\" TEXT," + // 3: rid
                "\"COMPANY_ID\" TEXT," + // 4: companyID
                "\"TYPE\" TEXT," + // 5: type
                "\"MSG\" TEXT," + // 6: msg
                "\"VISITOR_NAME\" TEXT," + // 7: visitorName
                "\"TIME\" INTEGER NOT NULL ," + // 8: time
                "\"ID6D\" TEXT," + // 9: id6d
                "\"VISITOR_ID\" TEXT," + // 10: visitorID
                "\"PACKAGE_ID\" TEXT," + // 11: package_id
                "\"IS_SENT\" INTEGER NOT NULL ," + // 12: isSent
                "\"IS_ERROR\" INTEGER NOT NULL ," + // 13: isError
                "\"IS_READ\" INTEGER NOT NULL ," + // 14: isRead
                "\"IS_LEAVE\" INTEGER NOT NULL ," + // 15: isLeave
                "\"IS_END_TALK\" INTEGER NOT NULL );"); // 16: isEndTalk
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops every stored message; with ifExists false, dropping a missing table raises an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMessage entity) {
        // Clears values left on the reused statement, so a field skipped below because it is null
        // is written as NULL and not as the previous message's value.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            // Bind index is the ordinal plus one, so _id goes to 1 and isEndTalk to 17. A null _id
            // stays NULL, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, _id);
        }

        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }

        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(4, rid);
        }

        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(5, companyID);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(7, msg);
        }

        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(8, visitorName);
        }
        // time is a primitive and is bound with no null check; an unset time stores 0.
        stmt.bindLong(9, entity.getTime());

        String id6d = entity.getId6d();
        if (id6d != null) {
            stmt.bindString(10, id6d);
        }

        String visitorID = entity.getVisitorID();
        if (visitorID != null) {
            stmt.bindString(11, visitorID);
        }

        String package_id = entity.getPackage_id();
        if (package_id != null) {
            stmt.bindString(12, package_id);
        }
        // Flags are written as 1 for true and 0 for false. For example, a sent, unread message
        // writes 1 at index 13 and 0 at index 15.
        stmt.bindLong(13, entity.getIsSent() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsError() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsLeave() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsEndTalk() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // Same bindings for the platform SQLiteStatement; this method and the DatabaseStatement
        // version must stay identical in order and indices.
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String cmd = entity.getCmd();
        if (cmd != null) {
            stmt.bindString(2, cmd);
        }

        String sid = entity.getSid();
        if (sid != null) {
            stmt.bindString(3, sid);
        }

        String rid = entity.getRid();
        if (rid != null) {
            stmt.bindString(4, rid);
        }

        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(5, companyID);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String msg = entity.getMsg();
        if (msg != null) {
            stmt.bindString(7, msg);
        }

        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(8, visitorName);
        }
        stmt.bindLong(9, entity.getTime());

        String id6d = entity.getId6d();
        if (id6d != null) {
            stmt.bindString(10, id6d);
        }

        String visitorID = entity.getVisitorID();
        if (visitorID != null) {
            stmt.bindString(11, visitorID);
        }

        String package_id = entity.getPackage_id();
        if (package_id != null) {
            stmt.bindString(12, package_id);
        }
        stmt.bindLong(13, entity.getIsSent() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsError() ? 1L : 0L);
        stmt.bindLong(15, entity.getIsRead() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsLeave() ? 1L : 0L);
        stmt.bindLong(17, entity.getIsEndTalk() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: with offset 0, _id is
        // column 0 and IS_END_TALK is column 16.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Arguments follow the ChatMessage constructor order, which is the column order. A NULL
        // text column becomes a null field, and the integer columns become time and the flags.
        ChatMessage entity = new ChatMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cmd
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rid
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // companyID
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // msg
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // visitorName
                cursor.getLong(offset + 8), // time
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // id6d
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // visitorID
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // package_id
                cursor.getShort(offset + 12) != 0, // isSent
                cursor.getShort(offset + 13) != 0, // isError
                cursor.getShort(offset + 14) != 0, // isRead
                cursor.getShort(offset + 15) != 0, // isLeave
                cursor.getShort(offset + 16) != 0 // isEndTalk
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Refills an existing instance in place, using the same columns and conversions as the
        // creating readEntity.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCmd(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompanyID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVisitorName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Read without a null check because the TIME column is NOT NULL.
        entity.setTime(cursor.getLong(offset + 8));
        entity.setId6d(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVisitorID(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPackage_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any non-zero stored value reads as true, so only 0 gives false.
        entity.setIsSent(cursor.getShort(offset + 12) != 0);
        entity.setIsError(cursor.getShort(offset + 13) != 0);
        entity.setIsRead(cursor.getShort(offset + 14) != 0);
        entity.setIsLeave(cursor.getShort(offset + 15) != 0);
        entity.setIsEndTalk(cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // Copies the new rowid into _id so later update or delete calls on the same object reach
        // its row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatMessage entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMessage entity) {
        // A null _id means the message has no row key yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the DAO write keys back into entities and update their rows.
        return true;
    }

}

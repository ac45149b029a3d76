/*
 * Maps CreatTalkBean objects to rows of the SQLite table "creat_talk" through greenDAO and back
 * again. The Properties ordinals, the column order in createTable, the bind indexes in both
 * bindValues overloads and the cursor offsets in readEntity all have to agree. Property N is bound
 * at index N+1 and read at cursor offset+N. On save, greenDAO calls bindValues and then, after an
 * insert, updateKeyAfterInsert to copy the new row id into the entity. On load it calls readKey
 * and readEntity. Nullable object fields become SQL NULL, primitive fields are always written, and
 * booleans are stored as 1 or 0.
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
 * DAO for table "creat_talk".
 */
public class CreatTalkBeanDao extends AbstractDao<CreatTalkBean, Long> {

    /**
     * Must match the quoted table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "creat_talk";

    /**
     * Properties of entity CreatTalkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used both as the cursor offset and, plus one,
         * as the statement bind index. For example, Time has ordinal 9, so it is bound at index 10
         * and read from offset+9. Id is the only property flagged as primary key, and it maps to
         * the "_id" column rather than an upper-case name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property VisitorID = new Property(1, String.class, "visitorID", false, "VISITOR_ID");
        public final static Property VisitorIP = new Property(2, String.class, "visitorIP", false, "VISITOR_IP");
        public final static Property VisitorName = new Property(3, String.class, "visitorName", false, "VISITOR_NAME");
        public final static Property TalkPage = new Property(4, String.class, "talkPage", false, "TALK_PAGE");
        public final static Property Keyword = new Property(5, String.class, "keyword", false, "KEYWORD");
        public final static Property Area = new Property(6, String.class, "area", false, "AREA");
        public final static Property PhoneType = new Property(7, String.class, "phoneType", false, "PHONE_TYPE");
        public final static Property Search = new Property(8, String.class, "search", false, "SEARCH");
        /**
         * Primitive-typed properties such as this one match NOT NULL columns, so they are always
         * bound and read without a null check.
         */
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
        public final static Property Isleave = new Property(10, int.class, "isleave", false, "ISLEAVE");
        public final static Property Source = new Property(11, String.class, "source", false, "SOURCE");
        public final static Property CompanyId = new Property(12, String.class, "companyId", false, "COMPANY_ID");
        public final static Property HeadType = new Property(13, String.class, "headType", false, "HEAD_TYPE");
        /**
         * Boolean properties are kept in INTEGER columns as 1 or 0.
         */
        public final static Property NewMessage = new Property(14, boolean.class, "newMessage", false, "NEW_MESSAGE");
        public final static Property Id6d = new Property(15, String.class, "id6d", false, "ID6D");
        public final static Property HeadPhoto = new Property(16, String.class, "headPhoto", false, "HEAD_PHOTO");
        public final static Property IsHaveRead = new Property(17, boolean.class, "isHaveRead", false, "IS_HAVE_READ");
        public final static Property IsLeaveText = new Property(18, boolean.class, "isLeaveText", false, "IS_LEAVE_TEXT");
        public final static Property LeaveTime = new Property(19, long.class, "leaveTime", false, "LEAVE_TIME");
    }


    /**
     * Builds the DAO from a config alone, without an owning session.
     */
    public CreatTalkBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Used by DaoSession, which passes its cloned config and itself so that the DAO shares the
     * session's identity scope.
     */
    public CreatTalkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so calling this with true on an
        // existing schema leaves both untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order follows the Property ordinals. The UNIQUE constraint on VISITOR_ID allows
        // at most one row per non-null visitor ID, although SQLite still accepts several rows
        // whose VISITOR_ID is NULL. The composite unique index created next covers ID6D, ISLEAVE,
        // VISITOR_ID, IS_HAVE_READ and TIME, with TIME sorted descending.
        db.execSQL("CREATE TABLE " + constraint + "\"creat_talk\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VISITOR_ID\" TEXT UNIQUE ," + // 1: visitorID
                "\"VISITOR_IP\" TEXT," + // 2: visitorIP
                "\"VISITOR_NAME\" TEXT," + // 3: visitorName
                "\"TALK_PAGE\" TEXT," + // 4: talkPage
                "\"KEYWORD\" TEXT," + // 5: keyword
                "\"AREA\" TEXT," + // 6: area
                "\"PHONE_TYPE\" TEXT," + // 7: phoneType
                "\"SEARCH\" TEXT," + // 8: search
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"ISLEAVE\" INTEGER NOT NULL ," + // 10: isleave
                "\"SOURCE\" TEXT," + // 11: source
                "\"COMPANY_ID\" TEXT," + // 12: companyId
                "\"HEAD_TYPE\" TEXT," + // 13: headType
                "\"NEW_MESSAGE\" INTEGER NOT NULL ," + // 14: newMessage
                "\"ID6D\" TEXT," + // 15: id6d
                "\"HEAD_PHOTO\" TEXT," + // 16: headPhoto
                "\"IS_HAVE_READ\" INTEGER NOT NULL ," + // 17: isHaveRead
                "\"IS_LEAVE_TEXT\" INTEGER NOT NULL ," + // 18: isLeaveText
                "\"LEAVE_TIME\" INTEGER NOT NULL );"); // 19: leaveTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_creat_talk_ID6D_ISLEAVE_VISITOR_ID_IS_HAVE_READ_TIME_DESC" +
                " ON \"creat_talk\"" +
                " (\"ID6D\" ASC," +
                "\"ISLEAVE\" ASC," +
                "\"VISITOR_ID\" ASC," +
                "\"IS_HAVE_READ\" ASC," +
                "\"TIME\" DESC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table in SQLite also removes the composite index built in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"creat_talk\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CreatTalkBean entity) {
        // Cached statements are reused, so clearing first makes every parameter that is skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so _id is NULL and SQLite assigns the next AUTOINCREMENT row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String visitorID = entity.getVisitorID();
        if (visitorID != null) {
            stmt.bindString(2, visitorID);
        }

        String visitorIP = entity.getVisitorIP();
        if (visitorIP != null) {
            stmt.bindString(3, visitorIP);
        }

        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(4, visitorName);
        }

        String talkPage = entity.getTalkPage();
        if (talkPage != null) {
            stmt.bindString(5, talkPage);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(6, keyword);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(7, area);
        }

        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(8, phoneType);
        }

        String search = entity.getSearch();
        if (search != null) {
            stmt.bindString(9, search);
        }
        // time and isleave are primitives, so they are bound unconditionally to satisfy their NOT
        // NULL columns.
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getIsleave());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(12, source);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(13, companyId);
        }

        String headType = entity.getHeadType();
        if (headType != null) {
            stmt.bindString(14, headType);
        }
        // The boolean is stored as 1 for true and 0 for false, and readEntity turns it back with
        // getShort != 0.
        stmt.bindLong(15, entity.getNewMessage() ? 1L : 0L);

        String id6d = entity.getId6d();
        if (id6d != null) {
            stmt.bindString(16, id6d);
        }

        String headPhoto = entity.getHeadPhoto();
        if (headPhoto != null) {
            stmt.bindString(17, headPhoto);
        }
        stmt.bindLong(18, entity.getIsHaveRead() ? 1L : 0L);
        stmt.bindLong(19, entity.getIsLeaveText() ? 1L : 0L);
        stmt.bindLong(20, entity.getLeaveTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CreatTalkBean entity) {
        // Same binding as the DatabaseStatement overload above, for a raw Android SQLiteStatement.
        // Index numbers and null handling must be kept identical in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String visitorID = entity.getVisitorID();
        if (visitorID != null) {
            stmt.bindString(2, visitorID);
        }

        String visitorIP = entity.getVisitorIP();
        if (visitorIP != null) {
            stmt.bindString(3, visitorIP);
        }

        String visitorName = entity.getVisitorName();
        if (visitorName != null) {
            stmt.bindString(4, visitorName);
        }

        String talkPage = entity.getTalkPage();
        if (talkPage != null) {
            stmt.bindString(5, talkPage);
        }

        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(6, keyword);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(7, area);
        }

        String phoneType = entity.getPhoneType();
        if (phoneType != null) {
            stmt.bindString(8, phoneType);
        }

        String search = entity.getSearch();
        if (search != null) {
            stmt.bindString(9, search);
        }
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getIsleave());

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(12, source);
        }

        String companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindString(13, companyId);
        }

        String headType = entity.getHeadType();
        if (headType != null) {
            stmt.bindString(14, headType);
        }
        stmt.bindLong(15, entity.getNewMessage() ? 1L : 0L);

        String id6d = entity.getId6d();
        if (id6d != null) {
            stmt.bindString(16, id6d);
        }

        String headPhoto = entity.getHeadPhoto();
        if (headPhoto != null) {
            stmt.bindString(17, headPhoto);
        }
        stmt.bindLong(18, entity.getIsHaveRead() ? 1L : 0L);
        stmt.bindLong(19, entity.getIsLeaveText() ? 1L : 0L);
        stmt.bindLong(20, entity.getLeaveTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset 0 relative to the row start is the _id column, and null is returned when it holds
        // no value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CreatTalkBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the Property ordinals 0 to 19 in order. Nullable text and id columns
        // are checked with isNull, while the NOT NULL numeric columns are read directly. Columns
        // 14, 17 and 18 are turned into booleans by comparing with 0, so any non-zero value reads
        // as true.
        CreatTalkBean entity = new CreatTalkBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // visitorID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // visitorIP
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // visitorName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // talkPage
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // keyword
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // area
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phoneType
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // search
                cursor.getLong(offset + 9), // time
                cursor.getInt(offset + 10), // isleave
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // source
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // companyId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // headType
                cursor.getShort(offset + 14) != 0, // newMessage
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // id6d
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // headPhoto
                cursor.getShort(offset + 17) != 0, // isHaveRead
                cursor.getShort(offset + 18) != 0, // isLeaveText
                cursor.getLong(offset + 19) // leaveTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CreatTalkBean entity, int offset) {
        // Fills an existing entity in place, using the same offset-to-field mapping as the
        // constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVisitorID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVisitorIP(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVisitorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTalkPage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKeyword(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setArea(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhoneType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSearch(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        entity.setIsleave(cursor.getInt(offset + 10));
        entity.setSource(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCompanyId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHeadType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNewMessage(cursor.getShort(offset + 14) != 0);
        entity.setId6d(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setHeadPhoto(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsHaveRead(cursor.getShort(offset + 17) != 0);
        entity.setIsLeaveText(cursor.getShort(offset + 18) != 0);
        entity.setLeaveTime(cursor.getLong(offset + 19));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CreatTalkBean entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so that hasKey returns true and later
        // update or delete calls can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CreatTalkBean entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CreatTalkBean entity) {
        // True once an id is present, either set by the caller or written back by
        // updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update the entity's existing row.
        return true;
    }

}

/*
 * Maps GameInfo objects to and from rows of the GAME_INFO SQLite table for the greenDAO
 * AbstractDao base class. The Properties ordinals, the column order in createTable, the bind
 * indexes in both bindValues overloads and the cursor offsets in both readEntity overloads all
 * describe one 70-column layout. Property ordinal n is column n, statement parameter n+1 and
 * cursor position offset+n. On insert the base class calls bindValues, and when the entity had no
 * key the new row id comes back through updateKeyAfterInsert; on query it calls readKey and
 * readEntity. Adding, removing or reordering a field means changing every one of these places
 * together.
 */
package com.fenrivio.zai.live.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fenrivio.zai.live.pojo.GameInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GAME_INFO".
*/
public class GameInfoDao extends AbstractDao<GameInfo, Long> {

    /**
     * Table name for the base class and for callers. The same name is also written literally
     * inside the SQL of createTable and dropTable, so renaming the table means changing all three
     * places.
     */
    public static final String TABLENAME = "GAME_INFO";

    /**
     * Properties of entity GameInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity field name, primary-key flag and column
         * name. This is the only property with the key flag set. Its ordinal 0 is why the key is
         * bound at parameter 1 and read from cursor offset+0. Query conditions refer to it as, for
         * example, Properties._id.eq(5L).
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Every String property maps to a nullable TEXT column. A null field is left as SQL NULL
         * by bindValues and read back as null, while an empty string is bound and read back as an
         * empty string, so the two stay distinct.
         */
        public final static Property Author = new Property(1, String.class, "author", false, "AUTHOR");
        public final static Property Allnum = new Property(2, String.class, "allnum", false, "ALLNUM");
        public final static Property Commentator = new Property(3, String.class, "commentator", false, "COMMENTATOR");
        public final static Property Finalrank = new Property(4, String.class, "finalrank", false, "FINALRANK");
        public final static Property Fixrank = new Property(5, String.class, "fixrank", false, "FIXRANK");
        public final static Property Gamecoverimage = new Property(6, String.class, "gamecoverimage", false, "GAMECOVERIMAGE");
        public final static Property Gamecoverimage_height = new Property(7, String.class, "gamecoverimage_height", false, "GAMECOVERIMAGE_HEIGHT");
        public final static Property Gamecoverimage_width = new Property(8, String.class, "gamecoverimage_width", false, "GAMECOVERIMAGE_WIDTH");
        public final static Property Gametype = new Property(9, String.class, "gametype", false, "GAMETYPE");
        public final static Property Gameurl = new Property(10, String.class, "gameurl", false, "GAMEURL");
        /**
         * Id is an ordinary TEXT column named ID and is separate from the numeric _id key. A
         * lookup by primary key has to use _id, not this property.
         */
        public final static Property Id = new Property(11, String.class, "id", false, "ID");
        public final static Property Infotype = new Property(12, String.class, "infotype", false, "INFOTYPE");
        public final static Property Invalid = new Property(13, String.class, "invalid", false, "INVALID");
        public final static Property Name = new Property(14, String.class, "name", false, "NAME");
        public final static Property Rawcommentatorimage = new Property(15, String.class, "rawcommentatorimage", false, "RAWCOMMENTATORIMAGE");
        public final static Property Rawcoverimage = new Property(16, String.class, "rawcoverimage", false, "RAWCOVERIMAGE");
        public final static Property Sourcename = new Property(17, String.class, "sourcename", false, "SOURCENAME");
        public final static Property Sourcesite = new Property(18, String.class, "sourcesite", false, "SOURCESITE");
        public final static Property Title = new Property(19, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(20, String.class, "url", false, "URL");
        public final static Property Usehtml5 = new Property(21, String.class, "usehtml5", false, "USEHTML5");
        public final static Property Intro = new Property(22, String.class, "intro", false, "INTRO");
        public final static Property Alias = new Property(23, String.class, "alias", false, "ALIAS");
        public final static Property Avatar = new Property(24, String.class, "avatar", false, "AVATAR");
        public final static Property Briefdescription = new Property(25, String.class, "briefdescription", false, "BRIEFDESCRIPTION");
        public final static Property Jsdesc = new Property(26, String.class, "jsdesc", false, "JSDESC");
        public final static Property Description = new Property(27, String.class, "description", false, "DESCRIPTION");
        public final static Property Liveid = new Property(28, String.class, "liveid", false, "LIVEID");
        public final static Property Liveurl = new Property(29, String.class, "liveurl", false, "LIVEURL");
        public final static Property Type = new Property(30, String.class, "type", false, "TYPE");
        public final static Property Usefor = new Property(31, String.class, "usefor", false, "USEFOR");
        public final static Property Videonum = new Property(32, String.class, "videonum", false, "VIDEONUM");
        /**
         * Coverimage_height and Coverimage_width are separate columns from Gamecoverimage_height
         * and Gamecoverimage_width at ordinals 7 and 8. All four are text, so any size they hold
         * is stored as a string and is not compared numerically by SQL.
         */
        public final static Property Coverimage_height = new Property(33, String.class, "coverimage_height", false, "COVERIMAGE_HEIGHT");
        public final static Property Coverimage_width = new Property(34, String.class, "coverimage_width", false, "COVERIMAGE_WIDTH");
        /**
         * Itemtype (String, column ITEMTYPE) and ItemType at ordinal 61 (int, column ITEM_TYPE)
         * are two different columns whose names differ only in letter case and an underscore.
         * Picking the wrong constant in a query silently targets the other column.
         */
        public final static Property Itemtype = new Property(35, String.class, "itemtype", false, "ITEMTYPE");
        public final static Property Jsid = new Property(36, String.class, "jsid", false, "JSID");
        public final static Property Keywords = new Property(37, String.class, "keywords", false, "KEYWORDS");
        public final static Property Updatetime = new Property(38, String.class, "updatetime", false, "UPDATETIME");
        public final static Property Videotype = new Property(39, String.class, "videotype", false, "VIDEOTYPE");
        /**
         * Boolean properties are stored as INTEGER NOT NULL, with 1 for true and 0 for false.
         * bindValues writes them that way, and readEntity turns the stored number back into a
         * boolean by comparing it with zero.
         */
        public final static Property IsCollected = new Property(40, boolean.class, "isCollected", false, "IS_COLLECTED");
        public final static Property IsFollowed = new Property(41, boolean.class, "isFollowed", false, "IS_FOLLOWED");
        public final static Property Jstype = new Property(42, String.class, "jstype", false, "JSTYPE");
        public final static Property Viewers = new Property(43, String.class, "viewers", false, "VIEWERS");
        public final static Property Duration = new Property(44, String.class, "duration", false, "DURATION");
        public final static Property Viewtimes = new Property(45, String.class, "viewtimes", false, "VIEWTIMES");
        /**
         * Likenum is a primitive long, so unlike the String columns it can never be null. It is
         * bound on every write and its column is declared NOT NULL.
         */
        public final static Property Likenum = new Property(46, long.class, "likenum", false, "LIKENUM");
        public final static Property Des = new Property(47, String.class, "des", false, "DES");
        public final static Property Follows = new Property(48, String.class, "follows", false, "FOLLOWS");
        public final static Property Gamename_enum = new Property(49, String.class, "gamename_enum", false, "GAMENAME_ENUM");
        public final static Property Channel_enum = new Property(50, String.class, "channel_enum", false, "CHANNEL_ENUM");
        public final static Property Feature_enum = new Property(51, String.class, "feature_enum", false, "FEATURE_ENUM");
        public final static Property Off_enum = new Property(52, String.class, "off_enum", false, "OFF_ENUM");
        public final static Property Queryname_enum = new Property(53, String.class, "queryname_enum", false, "QUERYNAME_ENUM");
        public final static Property Sogoupv = new Property(54, String.class, "sogoupv", false, "SOGOUPV");
        public final static Property Fullscreenurl = new Property(55, String.class, "fullscreenurl", false, "FULLSCREENURL");
        public final static Property Renqi = new Property(56, String.class, "renqi", false, "RENQI");
        /**
         * Userfor here and Usefor at ordinal 31 are separate columns, USERFOR and USEFOR, and each
         * has its own getter and setter.
         */
        public final static Property Userfor = new Property(57, String.class, "userfor", false, "USERFOR");
        public final static Property Weibo = new Property(58, String.class, "weibo", false, "WEIBO");
        public final static Property Sourcename_enum = new Property(59, String.class, "sourcename_enum", false, "SOURCENAME_ENUM");
        public final static Property Channel = new Property(60, String.class, "channel", false, "CHANNEL");
        public final static Property ItemType = new Property(61, int.class, "itemType", false, "ITEM_TYPE");
        public final static Property Ownername = new Property(62, String.class, "ownername", false, "OWNERNAME");
        public final static Property Html5_url = new Property(63, String.class, "html5_url", false, "HTML5_URL");
        public final static Property Roomid = new Property(64, String.class, "roomid", false, "ROOMID");
        public final static Property Anchorid = new Property(65, String.class, "anchorid", false, "ANCHORID");
        public final static Property Pushswitch = new Property(66, String.class, "pushswitch", false, "PUSHSWITCH");
        public final static Property Crackerid = new Property(67, String.class, "crackerid", false, "CRACKERID");
        /**
         * UpdateDbTime is a primitive long in an INTEGER NOT NULL column. Nothing in this class
         * assigns it, so whatever value the entity holds when it is written is stored unchanged.
         */
        public final static Property UpdateDbTime = new Property(68, long.class, "updateDbTime", false, "UPDATE_DB_TIME");
        /**
         * This is the last property, ordinal 69. A new property would take ordinal 70, statement
         * parameter 71 and cursor offset+70. It would also need a matching column appended to the
         * CREATE TABLE text and a matching constructor argument in readEntity.
         */
        public final static Property LivePosition = new Property(69, int.class, "livePosition", false, "LIVE_POSITION");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session handed to the base class.
     */
    public GameInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the one-argument constructor, but also passes the DaoSession to the base class together
     * with the config.
     */
    public GameInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "GAME_INFO", so
        // running it on a database that already has the table changes nothing. With false, SQLite
        // reports an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must equal the property ordinals, because readEntity reads by position
        // rather than by name. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns it when
        // an insert leaves it NULL. String fields are plain nullable TEXT. The boolean, long and
        // int fields are INTEGER NOT NULL, matching Java primitives that have no null. Table and
        // column names are written as double-quoted identifiers.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"AUTHOR\" TEXT," + // 1: author
                "\"ALLNUM\" TEXT," + // 2: allnum
                "\"COMMENTATOR\" TEXT," + // 3: commentator
                "\"FINALRANK\" TEXT," + // 4: finalrank
                "\"FIXRANK\" TEXT," + // 5: fixrank
                "\"GAMECOVERIMAGE\" TEXT," + // 6: gamecoverimage
                "\"GAMECOVERIMAGE_HEIGHT\" TEXT," + // 7: gamecoverimage_height
                "\"GAMECOVERIMAGE_WIDTH\" TEXT," + // 8: gamecoverimage_width
                "\"GAMETYPE\" TEXT," + // 9: gametype
                "\"GAMEURL\" TEXT," + // 10: gameurl
                "\"ID\" TEXT," + // 11: id
                "\"INFOTYPE\" TEXT," + // 12: infotype
                "\"INVALID\" TEXT," + // 13: invalid
                "\"NAME\" TEXT," + // 14: name
                "\"RAWCOMMENTATORIMAGE\" TEXT," + // 15: rawcommentatorimage
                "\"RAWCOVERIMAGE\" TEXT," + // 16: rawcoverimage
                "\"SOURCENAME\" TEXT," + // 17: sourcename
                "\"SOURCESITE\" TEXT," + // 18: sourcesite
                "\"TITLE\" TEXT," + // 19: title
                "\"URL\" TEXT," + // 20: url
                "\"USEHTML5\" TEXT," + // 21: usehtml5
                "\"INTRO\" TEXT," + // 22: intro
                "\"ALIAS\" TEXT," + // 23: alias
                "\"AVATAR\" TEXT," + // 24: avatar
                "\"BRIEFDESCRIPTION\" TEXT," + // 25: briefdescription
                "\"JSDESC\" TEXT," + // 26: jsdesc
                "\"DESCRIPTION\" TEXT," + // 27: description
                "\"LIVEID\" TEXT," + // 28: liveid
                "\"LIVEURL\" TEXT," + // 29: liveurl
                "\"TYPE\" TEXT," + // 30: type
                "\"USEFOR\" TEXT," + // 31: usefor
                "\"VIDEONUM\" TEXT," + // 32: videonum
                "\"COVERIMAGE_HEIGHT\" TEXT," + // 33: coverimage_height
                "\"COVERIMAGE_WIDTH\" TEXT," + // 34: coverimage_width
                "\"ITEMTYPE\" TEXT," + // 35: itemtype
                "\"JSID\" TEXT," + // 36: jsid
                "\"KEYWORDS\" TEXT," + // 37: keywords
                "\"UPDATETIME\" TEXT," + // 38: updatetime
                "\"VIDEOTYPE\" TEXT," + // 39: videotype
                "\"IS_COLLECTED\" INTEGER NOT NULL ," + // 40: isCollected
                "\"IS_FOLLOWED\" INTEGER NOT NULL ," + // 41: isFollowed
                "\"JSTYPE\" TEXT," + // 42: jstype
                "\"VIEWERS\" TEXT," + // 43: viewers
                "\"DURATION\" TEXT," + // 44: duration
                "\"VIEWTIMES\" TEXT," + // 45: viewtimes
                "\"LIKENUM\" INTEGER NOT NULL ," + // 46: likenum
                "\"DES\" TEXT," + // 47: des
                "\"FOLLOWS\" TEXT," + // 48: follows
                "\"GAMENAME_ENUM\" TEXT," + // 49: gamename_enum
                "\"CHANNEL_ENUM\" TEXT," + // 50: channel_enum
                "\"FEATURE_ENUM\" TEXT," + // 51: feature_enum
                "\"OFF_ENUM\" TEXT," + // 52: off_enum
                "\"QUERYNAME_ENUM\" TEXT," + // 53: queryname_enum
                "\"SOGOUPV\" TEXT," + // 54: sogoupv
                "\"FULLSCREENURL\" TEXT," + // 55: fullscreenurl
                "\"RENQI\" TEXT," + // 56: renqi
                "\"USERFOR\" TEXT," + // 57: userfor
                "\"WEIBO\" TEXT," + // 58: weibo
                "\"SOURCENAME_ENUM\" TEXT," + // 59: sourcename_enum
                "\"CHANNEL\" TEXT," + // 60: channel
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 61: itemType
                "\"OWNERNAME\" TEXT," + // 62: ownername
                "\"HTML5_URL\" TEXT," + // 63: html5_url
                "\"ROOMID\" TEXT," + // 64: roomid
                "\"ANCHORID\" TEXT," + // 65: anchorid
                "\"PUSHSWITCH\" TEXT," + // 66: pushswitch
                "\"CRACKERID\" TEXT," + // 67: crackerid
                "\"UPDATE_DB_TIME\" INTEGER NOT NULL ," + // 68: updateDbTime
                "\"LIVE_POSITION\" INTEGER NOT NULL );"); // 69: livePosition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "GAME_INFO", which does nothing when
        // the table is absent. With false, SQLite reports an error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_INFO\"";
        // The statement runs at once on the given database and removes the table with every stored
        // row. Nothing here opens a transaction or keeps a copy of the data.
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction.
     * The parameter index is the property ordinal plus one, because statement parameters count
     * from 1: author has ordinal 1 and goes to parameter 2. This overload and the SQLiteStatement
     * overload below must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GameInfo entity) {
        // Resets every parameter to NULL first. Null String fields are skipped rather than bound,
        // so without this reset a statement that had held an earlier entity's values would write
        // that entity's text into the new row wherever the current entity has a null.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 NULL, which lets the AUTOINCREMENT column choose the next
        // row id on insert. A non-null key is stored exactly as given.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        // Every String field below follows this pattern: it is bound as text when non-null and
        // left NULL after clearBindings otherwise.
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(2, author);
        }
 
        String allnum = entity.getAllnum();
        if (allnum != null) {
            stmt.bindString(3, allnum);
        }
 
        String commentator = entity.getCommentator();
        if (commentator != null) {
            stmt.bindString(4, commentator);
        }
 
        String finalrank = entity.getFinalrank();
        if (finalrank != null) {
            stmt.bindString(5, finalrank);
        }
 
        String fixrank = entity.getFixrank();
        if (fixrank != null) {
            stmt.bindString(6, fixrank);
        }
 
        String gamecoverimage = entity.getGamecoverimage();
        if (gamecoverimage != null) {
            stmt.bindString(7, gamecoverimage);
        }
 
        String gamecoverimage_height = entity.getGamecoverimage_height();
        if (gamecoverimage_height != null) {
            stmt.bindString(8, gamecoverimage_height);
        }
 
        String gamecoverimage_width = entity.getGamecoverimage_width();
        if (gamecoverimage_width != null) {
            stmt.bindString(9, gamecoverimage_width);
        }
 
        String gametype = entity.getGametype();
        if (gametype != null) {
            stmt.bindString(10, gametype);
        }
 
        String gameurl = entity.getGameurl();
        if (gameurl != null) {
            stmt.bindString(11, gameurl);
        }
 
        // The text id field goes to parameter 12 (ordinal 11) and is unrelated to the numeric key
        // bound at parameter 1.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(12, id);
        }
 
        String infotype = entity.getInfotype();
        if (infotype != null) {
            stmt.bindString(13, infotype);
        }
 
        String invalid = entity.getInvalid();
        if (invalid != null) {
            stmt.bindString(14, invalid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(15, name);
        }
 
        String rawcommentatorimage = entity.getRawcommentatorimage();
        if (rawcommentatorimage != null) {
            stmt.bindString(16, rawcommentatorimage);
        }
 
        String rawcoverimage = entity.getRawcoverimage();
        if (rawcoverimage != null) {
            stmt.bindString(17, rawcoverimage);
        }
 
        String sourcename = entity.getSourcename();
        if (sourcename != null) {
            stmt.bindString(18, sourcename);
        }
 
        String sourcesite = entity.getSourcesite();
        if (sourcesite != null) {
            stmt.bindString(19, sourcesite);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(20, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(21, url);
        }
 
        String usehtml5 = entity.getUsehtml5();
        if (usehtml5 != null) {
            stmt.bindString(22, usehtml5);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(23, intro);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(24, alias);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(25, avatar);
        }
 
        String briefdescription = entity.getBriefdescription();
        if (briefdescription != null) {
            stmt.bindString(26, briefdescription);
        }
 
        String jsdesc = entity.getJsdesc();
        if (jsdesc != null) {
            stmt.bindString(27, jsdesc);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(28, description);
        }
 
        String liveid = entity.getLiveid();
        if (liveid != null) {
            stmt.bindString(29, liveid);
        }
 
        String liveurl = entity.getLiveurl();
        if (liveurl != null) {
            stmt.bindString(30, liveurl);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(31, type);
        }
 
        String usefor = entity.getUsefor();
        if (usefor != null) {
            stmt.bindString(32, usefor);
        }
 
        String videonum = entity.getVideonum();
        if (videonum != null) {
            stmt.bindString(33, videonum);
        }
 
        String coverimage_height = entity.getCoverimage_height();
        if (coverimage_height != null) {
            stmt.bindString(34, coverimage_height);
        }
 
        String coverimage_width = entity.getCoverimage_width();
        if (coverimage_width != null) {
            stmt.bindString(35, coverimage_width);
        }
 
        String itemtype = entity.getItemtype();
        if (itemtype != null) {
            stmt.bindString(36, itemtype);
        }
 
        String jsid = entity.getJsid();
        if (jsid != null) {
            stmt.bindString(37, jsid);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(38, keywords);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(39, updatetime);
        }
 
        String videotype = entity.getVideotype();
        if (videotype != null) {
            stmt.bindString(40, videotype);
        }
        // Booleans are always bound, as 1 or 0, to match their NOT NULL columns. For example,
        // isCollected true binds 1 at parameter 41 (ordinal 40).
        stmt.bindLong(41, entity.getIsCollected() ? 1L: 0L);
        stmt.bindLong(42, entity.getIsFollowed() ? 1L: 0L);
 
        String jstype = entity.getJstype();
        if (jstype != null) {
            stmt.bindString(43, jstype);
        }
 
        String viewers = entity.getViewers();
        if (viewers != null) {
            stmt.bindString(44, viewers);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(45, duration);
        }
 
        String viewtimes = entity.getViewtimes();
        if (viewtimes != null) {
            stmt.bindString(46, viewtimes);
        }
        // Likenum is declared as a primitive long property, so it is bound on every write with no
        // null check, at parameter 47.
        stmt.bindLong(47, entity.getLikenum());
 
        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(48, des);
        }
 
        String follows = entity.getFollows();
        if (follows != null) {
            stmt.bindString(49, follows);
        }
 
        String gamename_enum = entity.getGamename_enum();
        if (gamename_enum != null) {
            stmt.bindString(50, gamename_enum);
        }
 
        String channel_enum = entity.getChannel_enum();
        if (channel_enum != null) {
            stmt.bindString(51, channel_enum);
        }
 
        String feature_enum = entity.getFeature_enum();
        if (feature_enum != null) {
            stmt.bindString(52, feature_enum);
        }
 
        String off_enum = entity.getOff_enum();
        if (off_enum != null) {
            stmt.bindString(53, off_enum);
        }
 
        String queryname_enum = entity.getQueryname_enum();
        if (queryname_enum != null) {
            stmt.bindString(54, queryname_enum);
        }
 
        String sogoupv = entity.getSogoupv();
        if (sogoupv != null) {
            stmt.bindString(55, sogoupv);
        }
 
        String fullscreenurl = entity.getFullscreenurl();
        if (fullscreenurl != null) {
            stmt.bindString(56, fullscreenurl);
        }
 
        String renqi = entity.getRenqi();
        if (renqi != null) {
            stmt.bindString(57, renqi);
        }
 
        String userfor = entity.getUserfor();
        if (userfor != null) {
            stmt.bindString(58, userfor);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(59, weibo);
        }
 
        String sourcename_enum = entity.getSourcename_enum();
        if (sourcename_enum != null) {
            stmt.bindString(60, sourcename_enum);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(61, channel);
        }
        // The int itemType is widened to long for bindLong. It has no link to the text itemtype
        // bound at parameter 36.
        stmt.bindLong(62, entity.getItemType());
 
        String ownername = entity.getOwnername();
        if (ownername != null) {
            stmt.bindString(63, ownername);
        }
 
        String html5_url = entity.getHtml5_url();
        if (html5_url != null) {
            stmt.bindString(64, html5_url);
        }
 
        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(65, roomid);
        }
 
        String anchorid = entity.getAnchorid();
        if (anchorid != null) {
            stmt.bindString(66, anchorid);
        }
 
        String pushswitch = entity.getPushswitch();
        if (pushswitch != null) {
            stmt.bindString(67, pushswitch);
        }
 
        String crackerid = entity.getCrackerid();
        if (crackerid != null) {
            stmt.bindString(68, crackerid);
        }
        // The last two parameters, 69 and 70, carry the primitive updateDbTime and livePosition.
        // That makes 70 parameters in all, one per column of GAME_INFO.
        stmt.bindLong(69, entity.getUpdateDbTime());
        stmt.bindLong(70, entity.getLivePosition());
    }

    /**
     * Binds exactly as the overload above, but for a raw Android SQLiteStatement. It is used when
     * the statement in hand is of that type. A change to one overload has to be copied to the
     * other, or the two write paths would store different data for the same entity.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GameInfo entity) {
        // Clears old parameters for the same reason as in the other overload: skipped null fields
        // must end up as NULL rather than keep stale values.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(2, author);
        }
 
        String allnum = entity.getAllnum();
        if (allnum != null) {
            stmt.bindString(3, allnum);
        }
 
        String commentator = entity.getCommentator();
        if (commentator != null) {
            stmt.bindString(4, commentator);
        }
 
        String finalrank = entity.getFinalrank();
        if (finalrank != null) {
            stmt.bindString(5, finalrank);
        }
 
        String fixrank = entity.getFixrank();
        if (fixrank != null) {
            stmt.bindString(6, fixrank);
        }
 
        String gamecoverimage = entity.getGamecoverimage();
        if (gamecoverimage != null) {
            stmt.bindString(7, gamecoverimage);
        }
 
        String gamecoverimage_height = entity.getGamecoverimage_height();
        if (gamecoverimage_height != null) {
            stmt.bindString(8, gamecoverimage_height);
        }
 
        String gamecoverimage_width = entity.getGamecoverimage_width();
        if (gamecoverimage_width != null) {
            stmt.bindString(9, gamecoverimage_width);
        }
 
        String gametype = entity.getGametype();
        if (gametype != null) {
            stmt.bindString(10, gametype);
        }
 
        String gameurl = entity.getGameurl();
        if (gameurl != null) {
            stmt.bindString(11, gameurl);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(12, id);
        }
 
        String infotype = entity.getInfotype();
        if (infotype != null) {
            stmt.bindString(13, infotype);
        }
 
        String invalid = entity.getInvalid();
        if (invalid != null) {
            stmt.bindString(14, invalid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(15, name);
        }
 
        String rawcommentatorimage = entity.getRawcommentatorimage();
        if (rawcommentatorimage != null) {
            stmt.bindString(16, rawcommentatorimage);
        }
 
        String rawcoverimage = entity.getRawcoverimage();
        if (rawcoverimage != null) {
            stmt.bindString(17, rawcoverimage);
        }
 
        String sourcename = entity.getSourcename();
        if (sourcename != null) {
            stmt.bindString(18, sourcename);
        }
 
        String sourcesite = entity.getSourcesite();
        if (sourcesite != null) {
            stmt.bindString(19, sourcesite);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(20, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(21, url);
        }
 
        String usehtml5 = entity.getUsehtml5();
        if (usehtml5 != null) {
            stmt.bindString(22, usehtml5);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(23, intro);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(24, alias);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(25, avatar);
        }
 
        String briefdescription = entity.getBriefdescription();
        if (briefdescription != null) {
            stmt.bindString(26, briefdescription);
        }
 
        String jsdesc = entity.getJsdesc();
        if (jsdesc != null) {
            stmt.bindString(27, jsdesc);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(28, description);
        }
 
        String liveid = entity.getLiveid();
        if (liveid != null) {
            stmt.bindString(29, liveid);
        }
 
        String liveurl = entity.getLiveurl();
        if (liveurl != null) {
            stmt.bindString(30, liveurl);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(31, type);
        }
 
        String usefor = entity.getUsefor();
        if (usefor != null) {
            stmt.bindString(32, usefor);
        }
 
        String videonum = entity.getVideonum();
        if (videonum != null) {
            stmt.bindString(33, videonum);
        }
 
        String coverimage_height = entity.getCoverimage_height();
        if (coverimage_height != null) {
            stmt.bindString(34, coverimage_height);
        }
 
        String coverimage_width = entity.getCoverimage_width();
        if (coverimage_width != null) {
            stmt.bindString(35, coverimage_width);
        }
 
        String itemtype = entity.getItemtype();
        if (itemtype != null) {
            stmt.bindString(36, itemtype);
        }
 
        String jsid = entity.getJsid();
        if (jsid != null) {
            stmt.bindString(37, jsid);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(38, keywords);
        }
 
        String updatetime = entity.getUpdatetime();
        if (updatetime != null) {
            stmt.bindString(39, updatetime);
        }
 
        String videotype = entity.getVideotype();
        if (videotype != null) {
            stmt.bindString(40, videotype);
        }
        // The two booleans use the same 1/0 encoding as in the other overload, at parameters 41
        // and 42.
        stmt.bindLong(41, entity.getIsCollected() ? 1L: 0L);
        stmt.bindLong(42, entity.getIsFollowed() ? 1L: 0L);
 
        String jstype = entity.getJstype();
        if (jstype != null) {
            stmt.bindString(43, jstype);
        }
 
        String viewers = entity.getViewers();
        if (viewers != null) {
            stmt.bindString(44, viewers);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(45, duration);
        }
 
        String viewtimes = entity.getViewtimes();
        if (viewtimes != null) {
            stmt.bindString(46, viewtimes);
        }
        // Primitive likenum, always bound at parameter 47, matching the other overload.
        stmt.bindLong(47, entity.getLikenum());
 
        String des = entity.getDes();
        if (des != null) {
            stmt.bindString(48, des);
        }
 
        String follows = entity.getFollows();
        if (follows != null) {
            stmt.bindString(49, follows);
        }
 
        String gamename_enum = entity.getGamename_enum();
        if (gamename_enum != null) {
            stmt.bindString(50, gamename_enum);
        }
 
        String channel_enum = entity.getChannel_enum();
        if (channel_enum != null) {
            stmt.bindString(51, channel_enum);
        }
 
        String feature_enum = entity.getFeature_enum();
        if (feature_enum != null) {
            stmt.bindString(52, feature_enum);
        }
 
        String off_enum = entity.getOff_enum();
        if (off_enum != null) {
            stmt.bindString(53, off_enum);
        }
 
        String queryname_enum = entity.getQueryname_enum();
        if (queryname_enum != null) {
            stmt.bindString(54, queryname_enum);
        }
 
        String sogoupv = entity.getSogoupv();
        if (sogoupv != null) {
            stmt.bindString(55, sogoupv);
        }
 
        String fullscreenurl = entity.getFullscreenurl();
        if (fullscreenurl != null) {
            stmt.bindString(56, fullscreenurl);
        }
 
        String renqi = entity.getRenqi();
        if (renqi != null) {
            stmt.bindString(57, renqi);
        }
 
        String userfor = entity.getUserfor();
        if (userfor != null) {
            stmt.bindString(58, userfor);
        }
 
        String weibo = entity.getWeibo();
        if (weibo != null) {
            stmt.bindString(59, weibo);
        }
 
        String sourcename_enum = entity.getSourcename_enum();
        if (sourcename_enum != null) {
            stmt.bindString(60, sourcename_enum);
        }
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(61, channel);
        }
        stmt.bindLong(62, entity.getItemType());
 
        String ownername = entity.getOwnername();
        if (ownername != null) {
            stmt.bindString(63, ownername);
        }
 
        String html5_url = entity.getHtml5_url();
        if (html5_url != null) {
            stmt.bindString(64, html5_url);
        }
 
        String roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindString(65, roomid);
        }
 
        String anchorid = entity.getAnchorid();
        if (anchorid != null) {
            stmt.bindString(66, anchorid);
        }
 
        String pushswitch = entity.getPushswitch();
        if (pushswitch != null) {
            stmt.bindString(67, pushswitch);
        }
 
        String crackerid = entity.getCrackerid();
        if (crackerid != null) {
            stmt.bindString(68, crackerid);
        }
        stmt.bindLong(69, entity.getUpdateDbTime());
        // Ends at parameter 70 like the other overload, so both produce the same 70-value row.
        stmt.bindLong(70, entity.getLivePosition());
    }

    /**
     * Reads only the primary key from the current row, at the entity's first column, without
     * building a GameInfo.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL key comes back as null instead of whatever number
        // getLong would report for it. With offset 0 this is column 0; with offset 3 it is column
        // 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new GameInfo from the cursor's current row, taking the entity's 70 columns starting
     * at offset. The offset shifts every position when the entity's columns follow other columns
     * in the row. For example, with offset 0 the title is read from column 19, and with offset 10
     * from column 29.
     */
    @Override
    public GameInfo readEntity(Cursor cursor, int offset) {
        // The arguments go to the GameInfo constructor in ordinal order, so that constructor's
        // parameters must keep the column order. String and key columns are checked with isNull
        // and become null when empty. The boolean, long and int columns are NOT NULL and are read
        // directly, and a boolean is true for any non-zero stored value.
        GameInfo entity = new GameInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // author
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // allnum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commentator
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // finalrank
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fixrank
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gamecoverimage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gamecoverimage_height
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gamecoverimage_width
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gametype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // gameurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // infotype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // invalid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // name
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // rawcommentatorimage
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // rawcoverimage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // sourcename
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // sourcesite
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // title
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // url
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // usehtml5
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // intro
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // alias
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // avatar
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // briefdescription
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // jsdesc
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // description
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // liveid
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // liveurl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // type
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // usefor
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // videonum
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // coverimage_height
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // coverimage_width
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // itemtype
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // jsid
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // keywords
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // updatetime
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // videotype
            cursor.getShort(offset + 40) != 0, // isCollected
            cursor.getShort(offset + 41) != 0, // isFollowed
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // jstype
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // viewers
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // duration
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // viewtimes
            cursor.getLong(offset + 46), // likenum
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // des
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // follows
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // gamename_enum
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // channel_enum
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // feature_enum
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // off_enum
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // queryname_enum
            cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // sogoupv
            cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55), // fullscreenurl
            cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56), // renqi
            cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57), // userfor
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // weibo
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // sourcename_enum
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // channel
            cursor.getInt(offset + 61), // itemType
            cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62), // ownername
            cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63), // html5_url
            cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64), // roomid
            cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65), // anchorid
            cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66), // pushswitch
            cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67), // crackerid
            cursor.getLong(offset + 68), // updateDbTime
            cursor.getInt(offset + 69) // livePosition
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the current row instead of creating a new
     * one. It uses the same offsets as the constructor-based version above, and the two must treat
     * each column the same way so that a refreshed object matches a freshly read one.
     */
    @Override
    public void readEntity(Cursor cursor, GameInfo entity, int offset) {
        // The key is overwritten too, so after this call the entity carries the row's _id even if
        // it held a different value before.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAllnum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentator(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFinalrank(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFixrank(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGamecoverimage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGamecoverimage_height(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGamecoverimage_width(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGametype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGameurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInfotype(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInvalid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRawcommentatorimage(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setRawcoverimage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSourcename(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSourcesite(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTitle(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setUsehtml5(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setIntro(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setAlias(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setAvatar(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setBriefdescription(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setJsdesc(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setDescription(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLiveid(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setLiveurl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setUsefor(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setVideonum(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setCoverimage_height(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setCoverimage_width(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setItemtype(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setJsid(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setKeywords(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setUpdatetime(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setVideotype(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        // A stored 1 sets true and 0 sets false. Any other non-zero number also reads as true, so
        // the mapping from number to boolean is not one-to-one.
        entity.setIsCollected(cursor.getShort(offset + 40) != 0);
        entity.setIsFollowed(cursor.getShort(offset + 41) != 0);
        entity.setJstype(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setViewers(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setDuration(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setViewtimes(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // likenum is read without a null check. Its column is NOT NULL, so a row written through
        // bindValues always has a number here.
        entity.setLikenum(cursor.getLong(offset + 46));
        entity.setDes(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setFollows(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setGamename_enum(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setChannel_enum(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setFeature_enum(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setOff_enum(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        entity.setQueryname_enum(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setSogoupv(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setFullscreenurl(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
        entity.setRenqi(cursor.isNull(offset + 56) ? null : cursor.getString(offset + 56));
        entity.setUserfor(cursor.isNull(offset + 57) ? null : cursor.getString(offset + 57));
        entity.setWeibo(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.setSourcename_enum(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.setChannel(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        // Reads ITEM_TYPE, the int column at ordinal 61, not the text ITEMTYPE column at ordinal
        // 35.
        entity.setItemType(cursor.getInt(offset + 61));
        entity.setOwnername(cursor.isNull(offset + 62) ? null : cursor.getString(offset + 62));
        entity.setHtml5_url(cursor.isNull(offset + 63) ? null : cursor.getString(offset + 63));
        entity.setRoomid(cursor.isNull(offset + 64) ? null : cursor.getString(offset + 64));
        entity.setAnchorid(cursor.isNull(offset + 65) ? null : cursor.getString(offset + 65));
        entity.setPushswitch(cursor.isNull(offset + 66) ? null : cursor.getString(offset + 66));
        entity.setCrackerid(cursor.isNull(offset + 67) ? null : cursor.getString(offset + 67));
        entity.setUpdateDbTime(cursor.getLong(offset + 68));
        // Last column, offset+69, where this entity's part of the row ends.
        entity.setLivePosition(cursor.getInt(offset + 69));
     }
    
    /**
     * Called by the base class after an insert, with the row id SQLite returned. The id is written
     * into the entity so that a later update or delete of the same object targets the new row. For
     * example, inserting an entity whose _id is null into a table whose largest id is 41 gives a
     * rowId greater than 41, and that value is set on the entity.
     */
    @Override
    protected final Long updateKeyAfterInsert(GameInfo entity, long rowId) {
        // The row id is boxed into the Long _id and replaces any value the entity held.
        entity.set_id(rowId);
        // The same id is returned as the key the base class records for this entity.
        return rowId;
    }
    
    /**
     * Returns the entity's key. The result is null when no entity is passed, or when the entity
     * has no _id yet, for example before its first insert.
     */
    @Override
    public Long getKey(GameInfo entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * True once the entity has an _id, whether set by the caller or written back by
     * updateKeyAfterInsert. Unlike getKey there is no null check here, so the entity passed in
     * must not be null.
     */
    @Override
    public boolean hasKey(GameInfo entity) {
        return entity.get_id() != null;
    }

    /**
     * Always returns true, which tells the AbstractDao base that GameInfo entities may be updated
     * through this DAO.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

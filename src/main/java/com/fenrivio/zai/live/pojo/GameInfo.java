/*
 * Holds one item's data, with field names that double as the JSON keys Gson reads and writes; the
 * "abstract" key goes into des. Identity is the id string alone: equals and hashCode ignore every
 * other field, so copies that differ in follow or collect flags are still equal. refreshFollowed
 * and refreshCollected recompute the two local flags from FollowManager and DbManager. formatIds
 * copies id into liveid for items whose infotype is "live", and isTheSameCommentator relies on
 * that before comparing live ids and then jsids. toString renders the whole object back as JSON.
 */
package com.fenrivio.zai.live.pojo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.fenrivio.zai.live.manager.FollowManager;
import com.fenrivio.zai.live.db.DbManager;

import java.io.Serializable;

public class GameInfo implements Serializable {

    /**
     * Sets the stream version that Java serialization checks; changing it makes instances
     * serialized with another value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5549038210830392722L;

    /**
     * 直播ID
     */
    private String liveid;

    private String name;

    private String jsid;

    private String sourcename;

    /**
     * abstract is a Java keyword, so the JSON key "abstract" is bound to des here; renaming the
     * field des does not change the key Gson uses.
     */
    @SerializedName("abstract")
    private String des;

    private String id;

    private String commentator;

    private String gamecoverimage_width;

    private String invalid;

    private String jstype;

    private String finalrank;

    private String avatar;

    private String url;

    private String fixrank;

    private String alias;

    private String gamecoverimage;

    private String follows;

    private String briefdescription;

    private String sourcesite;

    /**
     * A boxed Long, so it can be null when absent, and it is separate from the String id that
     * equals and hashCode use.
     */
    private Long _id;

    /**
     * Read as true by isUseHtml5 only when it is exactly "1"; it can be written through both
     * setUsehtml5 and setUseHtml5.
     */
    private String usehtml5;

    private String jsdesc;

    /**
     * 是否被关注
     */
    private boolean isFollowed;

    private String roomid;

    private String usefor;

    private String updatetime;

    private String gamename_enum;

    private String viewtimes;

    private String type;

    private String infotype;

    /**
     * A primitive long, so an absent JSON key leaves it 0, whereas the String fields stay null.
     */
    private long likenum;

    private String queryname_enum;

    private String keywords;

    private String weibo;

    private String author;

    private String intro;

    /**
     * Defaults to false; refreshCollected overwrites it with DbManager's collectexist answer for
     * this id.
     */
    private boolean isCollected;

    private String title;

    private String ownername;

    private long updateDbTime;

    private String channel_enum;

    private String userfor;

    private String description;

    private String anchorid;

    private String gameurl;

    private String liveurl;

    private String gametype;

    private String fullscreenurl;

    private String sourcename_enum;

    private String videonum;

    private String coverimage_width;

    private String off_enum;

    /**
     * Distinct from stream_url further down; neither is a constructor parameter, so they are set
     * only from JSON or their own setters.
     */
    private String streamurl;


    private String allnum;

    private String rawcommentatorimage;

    private String rawcoverimage;

    private String sogoupv;

    private String channel;

    /**
     * Gson keys are case-sensitive, so JSON "itemType" fills this int while "itemtype" fills the
     * String on the next field; the two never sync.
     */
    private int itemType;

    private String itemtype;

    private String coverimage_height;

    private String feature_enum;

    private String duration;

    private String renqi;

    private String html5_url;

    /**
     * Counts as on in isOpenPush only when it is exactly "1".
     */
    private String pushswitch;

    private String videotype;

    private String gamecoverimage_height;

    private String filmname;

    private String stream_url;

    private String crackerid;

    private String viewers;

    private int livePosition;

    @Override
    public String toString() {
        // Builds a new Gson on each call and serializes every instance field, including the local
        // isFollowed, isCollected and thisObjectInRVType; serialVersionUID is static, so Gson
        // leaves it out, and fields holding null are omitted under Gson's default settings.
        return new Gson().toJson(this);
    }

    public GameInfo() {
    }

    /**
     * Assigns each parameter to the same-named field, in an order unlike the field declarations.
     * Many neighbouring parameters are all String, so two swapped arguments still compile and land
     * in the wrong fields. filmname, streamurl, stream_url and thisObjectInRVType are not
     * parameters and stay null or 0.
     */
    public GameInfo(Long _id, String author, String allnum, String commentator,
                    String finalrank, String fixrank, String gamecoverimage,
                    String gamecoverimage_height, String gamecoverimage_width,
                    String gametype, String gameurl, String id, String infotype,
                    String invalid, String name, String rawcommentatorimage,
                    String rawcoverimage, String sourcename, String sourcesite,
                    String title, String url, String usehtml5, String intro,
                    String alias, String avatar, String briefdescription,
                    String jsdesc, String description, String liveid,
                    String liveurl, String type, String usefor, String videonum,
                    String coverimage_height, String coverimage_width,
                    String itemtype, String jsid, String keywords,
                    String updatetime, String videotype, boolean isCollected,
                    boolean isFollowed, String jstype, String viewers,
                    String duration, String viewtimes, long likenum,
                    String des, String follows, String gamename_enum,
                    String channel_enum, String feature_enum, String off_enum,
                    String queryname_enum, String sogoupv,
                    String fullscreenurl, String renqi, String userfor,
                    String weibo, String sourcename_enum, String channel,
                    int itemType, String ownername, String html5_url,
                    String roomid, String anchorid,
                    String pushswitch, String crackerid, long updateDbTime,
                    int livePosition) {
        super();
        this._id = _id;
        this.author = author;
        this.allnum = allnum;
        this.commentator = commentator;
        this.finalrank = finalrank;
        this.fixrank = fixrank;
        this.gamecoverimage = gamecoverimage;
        this.gamecoverimage_height = gamecoverimage_height;
        this.gamecoverimage_width = gamecoverimage_width;
        this.gametype = gametype;
        this.gameurl = gameurl;
        this.id = id;
        this.infotype = infotype;
        this.invalid = invalid;
        this.name = name;
        this.rawcommentatorimage = rawcommentatorimage;
        this.rawcoverimage = rawcoverimage;
        this.sourcename = sourcename;
        this.sourcesite = sourcesite;
        this.title = title;
        this.url = url;
        this.usehtml5 = usehtml5;
        this.intro = intro;
        this.alias = alias;
        this.avatar = avatar;
        this.briefdescription = briefdescription;
        this.jsdesc = jsdesc;
        this.description = description;
        this.liveid = liveid;
        this.liveurl = liveurl;
        this.type = type;
        this.usefor = usefor;
        this.videonum = videonum;
        this.coverimage_height = coverimage_height;
        this.coverimage_width = coverimage_width;
        this.itemtype = itemtype;
        this.jsid = jsid;
        this.keywords = keywords;
        this.updatetime = updatetime;
        this.videotype = videotype;
        this.isCollected = isCollected;
        this.isFollowed = isFollowed;
        this.jstype = jstype;
        this.viewers = viewers;
        this.duration = duration;
        this.viewtimes = viewtimes;
        this.likenum = likenum;
        this.des = des;
        this.follows = follows;
        this.gamename_enum = gamename_enum;
        this.channel_enum = channel_enum;
        this.feature_enum = feature_enum;
        this.off_enum = off_enum;
        this.queryname_enum = queryname_enum;
        this.sogoupv = sogoupv;
        this.fullscreenurl = fullscreenurl;
        this.renqi = renqi;
        this.userfor = userfor;
        this.weibo = weibo;
        this.sourcename_enum = sourcename_enum;
        this.channel = channel;
        this.itemType = itemType;
        this.ownername = ownername;
        this.html5_url = html5_url;
        this.roomid = roomid;
        this.anchorid = anchorid;
        this.pushswitch = pushswitch;
        this.crackerid = crackerid;
        this.updateDbTime = updateDbTime;
        this.livePosition = livePosition;
    }

    public int getLivePosition() {
        return livePosition;
    }

    public void setLivePosition(int livePosition) {
        this.livePosition = livePosition;
    }

    public String getCrackerid() {
        return crackerid;
    }

    public void setCrackerid(String crackerid) {
        this.crackerid = crackerid;
    }

    public String getHtml5_url() {
        return html5_url;
    }

    public void setHtml5_url(String html5_url) {
        this.html5_url = html5_url;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * The parameter is named itemtype but it writes the int itemType, not the String itemtype
     * field.
     */
    public void setItemType(int itemtype) {
        this.itemType = itemtype;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSourcename_enum() {
        return sourcename_enum;
    }

    public void setSourcename_enum(String sourcename_enum) {
        this.sourcename_enum = sourcename_enum;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getUserfor() {
        return userfor;
    }

    public void setUserfor(String userfor) {
        this.userfor = userfor;
    }

    public String getRenqi() {
        return renqi;
    }

    public void setRenqi(String renqi) {
        this.renqi = renqi;
    }

    public String getFullscreenurl() {
        return fullscreenurl;
    }

    public void setFullscreenurl(String fullscreenurl) {
        this.fullscreenurl = fullscreenurl;
    }

    public String getSogoupv() {
        return sogoupv;
    }

    public void setSogoupv(String sogoupv) {
        this.sogoupv = sogoupv;
    }

    public String getQueryname_enum() {
        return queryname_enum;
    }

    public void setQueryname_enum(String queryname_enum) {
        this.queryname_enum = queryname_enum;
    }

    public String getOff_enum() {
        return off_enum;
    }

    public void setOff_enum(String off_enum) {
        this.off_enum = off_enum;
    }

    public String getChannel_enum() {
        return channel_enum;
    }

    public void setChannel_enum(String channel_enum) {
        this.channel_enum = channel_enum;
    }

    public String getFeature_enum() {
        return feature_enum;
    }

    public void setFeature_enum(String feature_enum) {
        this.feature_enum = feature_enum;
    }

    public String getGamename_enum() {
        return gamename_enum;
    }

    public void setGamename_enum(String gamename_enum) {
        this.gamename_enum = gamename_enum;
    }

    public String getFollows() {
        return follows;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public String getUsehtml5() {
        return usehtml5;
    }

    public void setUsehtml5(String usehtml5) {
        this.usehtml5 = usehtml5;
    }

    public String getViewtimes() {
        return viewtimes;
    }

    public void setViewtimes(String viewtimes) {
        this.viewtimes = viewtimes;
    }

    public String getJstype() {
        return jstype;
    }

    public void setJstype(String jstype) {
        this.jstype = jstype;
    }

    public String getCoverimage_height() {
        return coverimage_height;
    }

    public void setCoverimage_height(String coverimage_height) {
        this.coverimage_height = coverimage_height;
    }

    public String getCoverimage_width() {
        return coverimage_width;
    }

    public void setCoverimage_width(String coverimage_width) {
        this.coverimage_width = coverimage_width;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getJsid() {
        return jsid;
    }

    public void setJsid(String jsid) {
        this.jsid = jsid;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public String getCommentator() {
        return commentator;
    }

    public void setCommentator(String commentator) {
        this.commentator = commentator;
    }

    public String getFinalrank() {
        return finalrank;
    }

    public void setFinalrank(String finalrank) {
        this.finalrank = finalrank;
    }

    public String getFixrank() {
        return fixrank;
    }

    public void setFixrank(String fixrank) {
        this.fixrank = fixrank;
    }

    public String getGamecoverimage() {
        return gamecoverimage;
    }

    public void setGamecoverimage(String gamecoverimage) {
        this.gamecoverimage = gamecoverimage;
    }

    public String getGamecoverimage_height() {
        return gamecoverimage_height;
    }

    public void setGamecoverimage_height(String gamecoverimage_height) {
        this.gamecoverimage_height = gamecoverimage_height;
    }

    public String getGamecoverimage_width() {
        return gamecoverimage_width;
    }

    public void setGamecoverimage_width(String gamecoverimage_width) {
        this.gamecoverimage_width = gamecoverimage_width;
    }

    public String getGametype() {
        return gametype;
    }

    public void setGametype(String gametype) {
        this.gametype = gametype;
    }

    public String getGameurl() {
        return gameurl;
    }

    public void setGameurl(String gameurl) {
        this.gameurl = gameurl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfotype() {
        return infotype;
    }

    public void setInfotype(String infotype) {
        this.infotype = infotype;
    }

    public String getInvalid() {
        return invalid;
    }

    public void setInvalid(String invalid) {
        this.invalid = invalid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRawcommentatorimage() {
        return rawcommentatorimage;
    }

    public void setRawcommentatorimage(String rawcommentatorimage) {
        this.rawcommentatorimage = rawcommentatorimage;
    }

    public String getRawcoverimage() {
        return rawcoverimage;
    }

    public void setRawcoverimage(String rawcoverimage) {
        this.rawcoverimage = rawcoverimage;
    }

    public String getSourcename() {
        return sourcename;
    }

    public void setSourcename(String sourcename) {
        this.sourcename = sourcename;
    }

    public String getSourcesite() {
        return sourcesite;
    }

    public void setSourcesite(String sourcesite) {
        this.sourcesite = sourcesite;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewers() {
        return viewers;
    }

    public void setViewers(String viewers) {
        this.viewers = viewers;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBriefdescription() {
        return briefdescription;
    }

    public void setBriefdescription(String briefdescription) {
        this.briefdescription = briefdescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getLiveurl() {
        return liveurl;
    }

    public void setLiveurl(String liveurl) {
        this.liveurl = liveurl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUsefor() {
        return usefor;
    }

    public void setUsefor(String usefor) {
        this.usefor = usefor;
    }

    public String getVideonum() {
        return videonum;
    }

    public void setVideonum(String videonum) {
        this.videonum = videonum;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getAnchorid() {
        return anchorid;
    }

    public void setAnchorid(String anchorid) {
        this.anchorid = anchorid;
    }

    public String getPushswitch() {
        return pushswitch;
    }

    /**
     * Only the exact string "1" counts as on; null, "0", "true" and " 1" all give false. Because
     * equals is called on the literal, a null pushswitch is handled without a
     * NullPointerException.
     */
    public boolean isOpenPush() {
        return "1".equals(pushswitch);
    }

    public void setPushswitch(String pushswitch) {
        this.pushswitch = pushswitch;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    /**
     * Hashes only id to stay consistent with equals: a null id gives 31*1+0 = 31, and id "a" gives
     * 31*1+97 = 128. Changing id while the object is a HashSet element or HashMap key leaves it in
     * the bucket of the old hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a GameInfo. Two
     * null ids count as equal; otherwise the ids are compared with String.equals. All other
     * fields, the follow and collect flags included, are ignored, so List.contains or remove
     * matches by id alone.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        GameInfo other = (GameInfo) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    public boolean isFollowed() {
        return this.isFollowed;
    }

    public void setFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    /**
     * Follows the same exact-"1" rule as isOpenPush, applied to usehtml5.
     */
    public boolean isUseHtml5() {
        return "1".equals(usehtml5);
    }

    /**
     * Writes the same usehtml5 field as setUsehtml5, so either setter affects isUseHtml5.
     */
    public void setUseHtml5(String usehtml5) {
        this.usehtml5 = usehtml5;
    }

    public String getJsdesc() {
        return jsdesc;
    }

    public void setJsdesc(String jsdesc) {
        this.jsdesc = jsdesc;
    }

    public String getOwnername() {
        return ownername;
    }

    public void setOwnername(String ownername) {
        this.ownername = ownername;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * When infotype is exactly "live", copies id into liveid and replaces any liveid that came
     * from JSON. For a null or empty infotype, or any other value, the object is left as it was.
     * Calling it again only re-copies id, so repeated calls give the same state.
     */
    public void formatIds() {
        if (!TextUtils.isEmpty(infotype)) {
            if (infotype.equals("live")) {
                setLiveid(id);
            } else if (infotype.equals("video")) {

            } else if (infotype.equals("js")) {
            }
        }
    }

    /**
     * Runs formatIds on both objects first, which can overwrite liveid on each of them, and then
     * matches on liveid, falling back to jsid; each comparison needs both values non-empty.
     * Example: two items with infotype "live" and id "42" both get liveid "42" and match. If one
     * liveid is empty, jsids "9" and "9" still match. other must be non-null, since
     * other.formatIds() is called on it.
     */
    public boolean isTheSameCommentator(GameInfo other) {
        other.formatIds();
        this.formatIds();
        if (!TextUtils.isEmpty(other.liveid) && !TextUtils.isEmpty(this.liveid)
                && this.liveid.equals(other.liveid)) {
            return true;
        }

        if (!TextUtils.isEmpty(other.jsid) && !TextUtils.isEmpty(this.jsid)
                && this.jsid.equals(other.jsid)) {
            return true;
        }
        return false;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Returns the same field as isFollowed(); setIsFollowed and setFollowed likewise write that
     * one field.
     */
    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public long getUpdateDbTime() {
        return updateDbTime;
    }

    public void setUpdateDbTime(long updateDbTime) {
        this.updateDbTime = updateDbTime;
    }

    public long getLikenum() {
        return likenum;
    }

    public void setLikenum(long likenum) {
        this.likenum = likenum;
    }

    public String getFilmname() {
        return filmname;
    }

    public void setFilmname(String filmname) {
        this.filmname = filmname;
    }

    public int getThisObjectInRVType() {
        return thisObjectInRVType;
    }

    public void setThisObjectInRVType(int thisObjectInRVType) {
        this.thisObjectInRVType = thisObjectInRVType;
    }

    public String getStreamurl() {
        return streamurl;
    }

    public void setStreamurl(String streamurl) {
        this.streamurl = streamurl;
    }

    /**
     * Not a constructor parameter, so it stays 0 unless set through its setter or read from a
     * matching JSON key.
     */
    private int thisObjectInRVType;//用这个字段方便adapter判断


    /**
     * Replaces isFollowed with FollowManager's current answer for this id and discards whatever
     * JSON or the constructor had put there; it must be called again after follows change for the
     * flag to reflect them.
     */
    public void refreshFollowed() {
        isFollowed = FollowManager.getInstance().isFollowing(getId());
    }

    /**
     * Replaces isCollected with DbManager's collectexist result for this id and discards any
     * earlier value, in the same way refreshFollowed does for the follow flag.
     */
    public void refreshCollected() {
        isCollected = DbManager.getInstance().collectexist(getId());
    }
}

/*
 * Holds one content entry mapped to and from JSON by Gson. Almost every value is kept as a String,
 * and infotype tells what kind of entry it is. An entry can also be copied out of a DataItem and
 * its optional extra fields. Equality and hashing rest on id alone. The followed and collect flags
 * start false and are filled on demand by asking FollowDao and CollectDao, so callers must refresh
 * them before reading.
 */
package com.evrovan.gameworld.pojo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.db.CollectDao;
import com.evrovan.gameworld.db.FollowDao;
import com.evrovan.gameworld.db.NotDBColumn;

import java.io.Serializable;

public class GameInfo implements Serializable {

	/**
	 * A fixed serialVersionUID lets streams written before compatible field changes still be read
	 * back.
	 */
	@NotDBColumn
	private static final long serialVersionUID = -5549038210830392722L;

	/**
	 * Separate from the id field further down. Equals, hashCode, formatIds and the DataItem
	 * constructor all work with id, so _id otherwise moves only through JSON and its own getter
	 * and setter.
	 */
	private String _id;
    private String gametype;

	private String invalid;

	@NotDBColumn
	private String channel;

	/** 源页url */
	private String url;

    /**
     * 博闻视频，垂视频对应的游戏地址
     */
    private String gameurl;

	/**
	 * Gson reads and writes this field under the JSON key abstract, a word Java reserves and so
	 * cannot use as a field name; getDes and setDes keep the Java-side name.
	 */
	@SerializedName("abstract")
	private String des;

	private String keywords;
	/** 评分 */
	private String finalrank;
	/** 运营排序 */
	private String fixrank;
	/** 封面图 */
	private String rawcoverimage;
	/** 游戏封面图 */
	private String gamecoverimage;
	/** 游戏封面图高 */
	private String gamecoverimage_height;
	/** 游戏封面图宽 */
	private String gamecoverimage_width;
	/** 源名 */
	private String sourcename;
	/** 评论员头像 */
	private String rawcommentatorimage;
	/** 封面图高 */
	private String coverimage_height;
	/** 封面图宽 */
	private String coverimage_width;
	/** 游戏类型 */
	private String infotype;
	/** 游戏名。单机的专辑名 */
	private String name;
	/** 游戏ID */
	private String id;
	/** 直播用,洗数据用 */
	private String liveurl;
	/** 观看人数 */
	private String viewers;
	/** 频道id */
	@NotDBColumn
	private String channel_enum;
	/** 博闻类型id */
	@NotDBColumn
	private String sourcename_enum;
	/** 直播id */
	private String liveid;
	/** 是否有直播的判断 */
	private String jstype;
	/*** 源名id */
	private String sourcesite;
	/** 评论员id */
	private String alias;

	/**
	 * The DataItem constructor fills commentator from the owner name and avatar from the owner
	 * avatar, not from fields of the same name.
	 */
	private String commentator;// 评论员名字
	private String avatar;// 评论员头像
	/** 游戏名id */
	@NotDBColumn
	private String queryname_enum;
	/** 游戏分类: 单机 网游 页游 怀旧 小游戏 */
	@NotDBColumn
	private String off_enum;
	/** 热度 */
	@NotDBColumn
	private String renqi;
	/** web：表示；live */
	private String type;
	/** 杯赛名 例如：次元晶尘大赛/WCA2015/LPL-夏季赛 */
	private String title;// 杯赛名
	/** 0未订阅，1已订阅 */
	private String pushswitch;

	/** videonum为-1 表示不要生成详情页链接了 */
	private String videonum;
	/** usefor=0不用显示，1显示，-1删除。当gametype=0为手游的时候，只有usefor=1才显示 */
	private String usefor;
	/**
	 * Differs from the int itemType field further down only in letter case; Gson matches JSON keys
	 * by exact field name, so itemtype and itemType fill separate fields.
	 */
	private String itemtype;
	/** 用户id */
	@NotDBColumn
	private String userfor;
	/** 用户角色名称，解说/主播 */
	private String description;
    // 规划直播一句话详情
    private String briefdescription;
	/** 19 abp广告前缀 ;20 abp广告前缀+20:01:00 */
	private String duration;
	/** 房间号 */
	@NotDBColumn
	private String roomid;
	@NotDBColumn
	private String crackerid;
	/** 主播id */
	@NotDBColumn
	private String anchorid;

    // 以下4个字段是js的
	private String updatetime;
	private String videotype;
	private String allnum;
	/**
	 * Of these four, only viewtimes is copied by the DataItem constructor; the other three come
	 * only from JSON or their setters.
	 */
	private String viewtimes;

	// js的字段
	private String jsdesc;
	// 无版权展示 0 展示有限制的回放 1 无限制回放 -1 其他
	@NotDBColumn
	private String nocopyright;

	@NotDBColumn
	private String weibo;

	@NotDBColumn
	private String follows;
	@NotDBColumn
	private String feature_enum;
	@NotDBColumn
	private String gamename_enum;

	/**
	 * The second key checked by isTheSameCommentator, after liveid; it is filled from the extra
	 * fields in the DataItem constructor and never by formatIds.
	 */
	private String jsid;

    // 表示json里返回的数据种类
	@NotDBColumn
	private int itemType;

	// 全屏播放地址
	@NotDBColumn
	private String fullscreenurl;

	// "1"表示使用h5播放
	private String usehtml5;
	/**
	 * html5_allowpopup and html5_autoplay have String setters plus boolean is- readers that return
	 * true only for exactly "1", so "true", "01" or null read as false.
	 */
	@NotDBColumn
	private String html5_allowpopup;
	@NotDBColumn
	private String html5_autoplay;
	@NotDBColumn
	private String html5_url;

	@NotDBColumn
	private String sogoupv;

	public String getCrackerid() {
		return crackerid;
	}

	public void setCrackerid(String crackerid) {
		this.crackerid = crackerid;
	}

	public String getNocopyright() {
		return nocopyright;
	}

	public void setNocopyright(String nocopyright) {
		this.nocopyright = nocopyright;
	}

	public String getHtml5_url() {
		return html5_url;
	}

	public void setHtml5_url(String html5_url) {
		this.html5_url = html5_url;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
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

	public String getHtml5_autoplay() {
		return html5_autoplay;
	}

	public void setHtml5_autoplay(String html5_autoplay) {
		this.html5_autoplay = html5_autoplay;
	}

	public String getRenqi() {
		return renqi;
	}

	public void setRenqi(String renqi) {
		this.renqi = renqi;
	}

	public String getHtml5_allowpopup() {
		return html5_allowpopup;
	}

	public void setHtml5_allowpopup(String html5_allowpopup) {
		this.html5_allowpopup = html5_allowpopup;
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
	 * Only the exact string "1" counts; null, "0" or any other text, such as "true", gives false.
	 */
	public boolean isOpenPush() {
		return "1".equals(pushswitch);
	}

	public void setPushswitch(String pushswitch) {
		this.pushswitch = pushswitch;
	}

	/**
	 * A no-argument constructor gives Gson and other reflective code a way to create an instance
	 * with every field at its default.
	 */
	public GameInfo() {

	}

	/**
	 * Sets just itemType, name and id, leaving the rest null or false; because equals and hashCode
	 * use only id, such an instance can serve as a lookup key for a fuller one with the same id.
	 */
	public GameInfo(int itemType, String name, String id) {
		this.itemType = itemType;
		this.name = name;
		this.id = id;
	}

	public GameInfo(DataItem dataItem) {
		if (dataItem != null) {
			setId(dataItem.getId());
			setInfotype(dataItem.getInfotype());
			if (dataItem.getExtraFields() != null) {
				ExtraFieldsEntity extraFieldsEntity = dataItem.getExtraFields();
				setJsdesc(extraFieldsEntity.getJsdesc());
				setJsid(extraFieldsEntity.getJsid());
				setNocopyright(extraFieldsEntity.getNocopyright());
				setHtml5_autoplay(extraFieldsEntity.getHtml5_autoplay());
				setHtml5_allowpopup(extraFieldsEntity.getHtml5_allowpopup());
				setUseHtml5(extraFieldsEntity.getUsehtml5());
				setHtml5_url(extraFieldsEntity.getHtml5_url());
				setRoomid(extraFieldsEntity.getRoomid());
				setAnchorid(extraFieldsEntity.getAnchorid());
				// The extra fields' item type goes into the String itemtype field, not into the
				// int itemType.
				setItemtype(extraFieldsEntity.getItemType());
				setCrackerid(extraFieldsEntity.getCrackerid());
			}
			
			// Reads the infotype field set from dataItem a few steps earlier, so setInfotype must
			// stay ahead of this check; for a live entry, liveid becomes the entry's id, the same
			// value formatIds would give.
			if ("live".equals(infotype)) {
		        setLiveid(dataItem.getId());
            }
			
			setName(dataItem.getName());
			setAvatar(dataItem.getOwneravatar());
			setSourcename(dataItem.getSourcename());
			setCommentator(dataItem.getOwnername());
			setUrl(dataItem.getUrl());
			setChannel_enum(dataItem.getChannel_enum());
			setQueryname_enum(dataItem.getQueryname_enum());
			setTitle(dataItem.getTitle());
			setViewers(dataItem.getViewers());
			setViewtimes(dataItem.getViewtimes());
			// The source's source_enum lands in sourcename_enum.
			setSourcename_enum(dataItem.getSource_enum());
		}
	}

	/**
	 * Gson writes every non-static instance field, including des under the key abstract and the
	 * two flags, and leaves null fields out by default.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	/**
	 * Only id feeds the hash, matching equals; changing id after the object is placed in a hash
	 * set or map leaves it filed under its old hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, so a subclass instance never equals a GameInfo even with the
	 * same id; two null ids count as equal.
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

	/**
	 * Both flags default to false and take no part in equals or hashCode; they change only through
	 * their setters or the refresh methods.
	 */
	@NotDBColumn
	private boolean isCollectDelete;

    @NotDBColumn
	private boolean isFollowed;

	public boolean isCollectDelete() {
		return isCollectDelete;
	}

	public void setCollectDelete(boolean isCollectDelete) {
		this.isCollectDelete = isCollectDelete;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	/**
	 * Builds a new FollowDao on the application instance for each call and stores its isFollowed
	 * answer for this object; isFollowed() reports false until this method or setFollowed runs.
	 */
	public void refreshFollowed() {
		boolean isFollowed = new FollowDao(Application.getInstance(), GameInfo.class).isFollowed(this);
		setFollowed(isFollowed);
	}

	/**
	 * Builds a new CollectDao on the application instance and stores the result of existById for
	 * this object's id; with a null id the DAO receives null as is.
	 */
	public void refreshCollected() {
		CollectDao dao = new CollectDao(Application.getInstance(), GameInfo.class);
		if (dao != null) {
			setCollectDelete(dao.existById(getId()));
		}
	}

	public boolean isUseHtml5() {
		return "1".equals(usehtml5);
	}

	/**
	 * Writes the same usehtml5 field as setUsehtml5; the DataItem constructor uses this spelling,
	 * and isUseHtml5 reads the result as true only for "1".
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

	public boolean isHtml5_allowpopup() {
		return "1".equals(html5_allowpopup);
	}

	public boolean isHtml5_autoplay() {
		return "1".equals(html5_autoplay);
	}

	/**
	 * isLive and the three checks after it compare infotype with a fixed lowercase literal,
	 * calling equals on the literal, so a null infotype gives false and the case must match
	 * exactly.
	 */
	public boolean isLive() {
		return "live".equals(infotype);
	}

	public boolean isDownloadedVideo() {
		return "downloadvideo".equals(infotype);
	}

	// 博闻之窗 infotype=webvideo
	public boolean isWebVideo() {
		return "webvideo".equals(infotype);
	}

	public boolean isAnchorVideo() {
		return "anchortime".equals(infotype);
	}

	/**
	 * Only a live infotype has an effect, copying id into liveid, so a live entry whose liveid was
	 * never set can still be matched by isTheSameCommentator. Any other infotype, null or empty,
	 * leaves every field as it was.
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
	 * Runs formatIds on other and then on this, so both objects may gain a liveid as a side
	 * effect, and other must not be null. Two entries match when both liveids are non-empty and
	 * equal, or else both jsids are; for example, two live entries with id 42 match whatever their
	 * names, while two entries with null liveids and empty jsids do not.
	 */
	public boolean isTheSameCommentator(GameInfo other) {
		other.formatIds();
		formatIds();
		return (!TextUtils.isEmpty(other.liveid) && (!TextUtils.isEmpty(liveid)) && liveid.equals(other.liveid)) || (!TextUtils.isEmpty(other.jsid) && !TextUtils.isEmpty(jsid) && jsid.equals(other.jsid));
	}

}

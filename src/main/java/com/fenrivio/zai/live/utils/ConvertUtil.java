/*
 * Three overloads each build a new GameInfo and copy fields into it by hand, one setter per value.
 * Each marks its source in infotype differently: a DataItem passes on its own infotype, a
 * MovieInfo gets "short_video" and a PlayAlbum gets "album". Fields a source does not supply stay
 * at GameInfo's defaults.
 */
package com.fenrivio.zai.live.utils;

import com.fenrivio.zai.live.pojo.DataItem;
import com.fenrivio.zai.live.pojo.ExtraFieldsEntity;
import com.fenrivio.zai.live.pojo.GameInfo;
import com.fenrivio.zai.live.pojo.MovieInfo;
import com.fenrivio.zai.live.pojo.PlayAlbum;

/**
 * Builds the GameInfo that the player, history and share screens take from the other list
 * items.
 */
public class ConvertUtil {

    /**
     * item must not be null, since the first getter call would throw.
     */
    public static GameInfo toGameInfo(DataItem item) {
        GameInfo info = new GameInfo();
        info.setId(item.getId());
        info.setName(item.getName());
        info.setTitle(item.getTitle());
        info.setUrl(item.getUrl());
        info.setInfotype(item.getInfotype());
        info.setSourcename(item.getSourcename());
        // The item's source_enum feeds GameInfo's sourcename_enum; the names differ, so renaming
        // either side must keep this pairing.
        info.setSourcename_enum(item.getSource_enum());
        info.setQueryname_enum(item.getQueryname_enum());
        info.setChannel_enum(item.getChannel_enum());
        info.setUpdatetime(item.getUpdatetime());
        info.setViewers(item.getViewers());
        info.setViewtimes(item.getViewtimes());
        info.setRenqi(item.getRenqi());
        // String.valueOf turns the value into text, for example 42 into "42"; if getSogoupv
        // returns an object that is null, the result is the string "null", not a null reference.
        info.setSogoupv(String.valueOf(item.getSogoupv()));
        info.setDuration(item.getDuration());
        // ownername fills both commentator and ownername, and owneravatar fills both avatar and
        // rawcommentatorimage, so screens that read either field of a pair see the same value.
        info.setCommentator(item.getOwnername());
        info.setOwnername(item.getOwnername());
        info.setAvatar(item.getOwneravatar());
        info.setRawcommentatorimage(item.getOwneravatar());
        info.setRawcoverimage(item.getThumbnail());
        ExtraFieldsEntity extra = item.getExtraFields();
        // extraFields is optional: when it is null, the ten fields below keep GameInfo's defaults
        // instead of causing a NullPointerException.
        if (extra != null) {
            info.setCrackerid(extra.getCrackerid());
            info.setRoomid(extra.getRoomid());
            info.setAnchorid(extra.getAnchorid());
            info.setHtml5_url(extra.getHtml5_url());
            info.setUsehtml5(extra.getUsehtml5());
            info.setInvalid(extra.getInvalid());
            info.setJsid(extra.getJsid());
            info.setJstype(extra.getJstype());
            info.setJsdesc(extra.getJsdesc());
            info.setItemtype(extra.getItemType());
        }
        return info;
    }

    public static GameInfo toGameInfo(MovieInfo movie) {
        GameInfo info = new GameInfo();
        info.setId(movie.getId());
        // Fixed to "short_video" for every movie, whatever the movie itself holds.
        info.setInfotype("short_video");
        info.setTitle(movie.getTitle());
        info.setUrl(movie.getUrl());
        info.setHtml5_url(movie.getHtml5_url());
        info.setStreamurl(movie.getStreamurl());
        // streamurl and stream_url are each copied to the setter of the same name, so one is never
        // used to fill the other.
        info.setStream_url(movie.getStream_url());
        info.setSourcename(movie.getSourcename());
        info.setDuration(movie.getDuration());
        info.setLikenum(movie.getLikenum());
        // Converted with String.valueOf as sogoupv is above, so a viewtimes of 1500 becomes
        // "1500"; on the next line createtime is stored as updatetime.
        info.setViewtimes(String.valueOf(movie.getViewtimes()));
        info.setUpdatetime(movie.getCreatetime());
        info.setRawcoverimage(movie.getCoverimage());
        info.setAuthor(movie.getAuthor());
        // Here commentator comes from pgcauthor while avatar comes from authorimage, unlike the
        // DataItem overload, where one owner field fills both.
        info.setCommentator(movie.getPgcauthor());
        info.setRawcommentatorimage(movie.getPgcauthorimage());
        info.setAvatar(movie.getAuthorimage());
        info.setDes(movie.getPgccontent());
        return info;
    }

    public static GameInfo toGameInfo(PlayAlbum album) {
        GameInfo info = new GameInfo();
        info.setId(album.getId());
        info.setInfotype("album");
        // Only title, intro and cover image are copied from the album; its items, tag and counters
        // are not carried over.
        info.setTitle(album.getTitle());
        info.setIntro(album.getIntro());
        info.setRawcoverimage(album.getCoverimage());
        // Set to an empty string rather than left at its default, so code that reads the
        // commentator of an album gets "".
        info.setCommentator("");
        return info;
    }
}

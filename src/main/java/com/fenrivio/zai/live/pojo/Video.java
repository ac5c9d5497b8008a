/*
 * Groups four Display sections, commentators, videos, lives and reminds, into one serializable
 * value.
 */
package com.fenrivio.zai.live.pojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class Video implements Serializable {
    Display commentators;
    Display videos;
    Display lives;
    Display reminds;

    public Display getCommentators() {
        return commentators;
    }

    public void setCommentators(Display commentators) {
        this.commentators = commentators;
    }

    public Display getVideos() {
        return videos;
    }

    public void setVideos(Display videos) {
        this.videos = videos;
    }

    public Display getLives() {
        return lives;
    }

    public void setLives(Display lives) {
        this.lives = lives;
    }

    public Display getReminds() {
        return reminds;
    }

    public void setReminds(Display reminds) {
        this.reminds = reminds;
    }

    @Override
    public String toString() {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(this);
    }
}

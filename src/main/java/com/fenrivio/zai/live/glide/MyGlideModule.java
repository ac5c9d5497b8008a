package com.fenrivio.zai.live.glide;

public class MyGlideModule extends com.bumptech.glide.c.a {

}

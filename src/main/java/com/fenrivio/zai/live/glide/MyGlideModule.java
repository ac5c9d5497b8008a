/*
 * Marks the app's Glide module so Glide's annotation processor generates the app-level API,
 * including GlideRequests.
 */
package com.fenrivio.zai.live.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {

}

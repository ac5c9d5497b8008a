/*
 * Loader for the favorites screen that adds nothing to RequestLoader beyond passing it the
 * lifecycle transformer.
 */
package com.fenrivio.zai.live.feature.favorites;

import com.fenrivio.zai.live.mvp.RequestLoader;
import com.trello.rxlifecycle2.LifecycleTransformer;

class FavoriteModel extends RequestLoader {
    public FavoriteModel(LifecycleTransformer lifecycleProvider) {
        super(lifecycleProvider);
    }
}

/*
 * Callback that receives the GameInfo chosen, as GameClickListener calls it.
 */
package com.fenrivio.zai.live.listener;

import com.fenrivio.zai.live.pojo.GameInfo;

public interface GameInfoListener {
    void onSelect(GameInfo info);
}

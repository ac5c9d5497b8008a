package com.evrovan.gameworld.pojo;

import com.fenrivio.zai.live.pojo.Category;

/**
 * One game of the game list under the older generation's name: the current generation's
 * Category (game id, name, category code, image, live count).
 */
public class GameLive extends Category {
}

/*
 * Binds AbsDataInfo to a list of GameLive entries, adding no members.
 */
package com.evrovan.gameworld.pojo;

import java.util.List;

public class MainGameList extends AbsDataInfo<List<GameLive>> {

}

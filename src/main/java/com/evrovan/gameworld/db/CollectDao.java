/*
 * Binds BaseDao to GameInfo rows in the tb_collect table; all behaviour is inherited.
 */
package com.evrovan.gameworld.db;

import android.content.Context;

import com.evrovan.gameworld.pojo.GameInfo;

/**
 * 点播的数据库操作
 */
public class CollectDao extends BaseDao<GameInfo> {

    public CollectDao(Context context, Class<GameInfo> clazz) {
        super(context, clazz, "tb_collect");
    }

}

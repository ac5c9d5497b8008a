/*
 * Holds one UpgradeInfo; getUpgradeInfo returns null when none was set.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;

public class UpdateConfig implements Serializable {

    private UpgradeInfo upgradeInfo;

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }
}

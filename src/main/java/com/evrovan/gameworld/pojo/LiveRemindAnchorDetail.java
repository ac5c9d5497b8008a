/*
 * Fixes AbsDataInfo's type parameter to DataItem and adds no members.
 */
package com.evrovan.gameworld.pojo;

public class LiveRemindAnchorDetail extends AbsDataInfo<DataItem> {

}

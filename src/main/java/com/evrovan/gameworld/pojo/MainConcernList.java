/*
 * Binds AbsDataInfo to MainConcernDatas as its type argument, adding no members.
 */
package com.evrovan.gameworld.pojo;

public class MainConcernList extends AbsDataInfo<MainConcernDatas> {

}

/*
 * Response wrapper whose data payload is a list of DataItem entries.
 */
package com.evrovan.gameworld.pojo;

import java.util.List;

public class DataInfo extends AbsDataInfo<List<DataItem>> {

}

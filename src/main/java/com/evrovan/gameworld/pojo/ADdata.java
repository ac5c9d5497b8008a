/*
 * Ad list response; hasAD needs code 10000 and a non-empty list.
 */
package com.evrovan.gameworld.pojo;

import java.util.List;

public class ADdata extends AbsDataInfo<List<AD>> {

    public boolean hasAD() {
        return 10000 == getCode() && datas != null && datas.size() > 0;
    }
}

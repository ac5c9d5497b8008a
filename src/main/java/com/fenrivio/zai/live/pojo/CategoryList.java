/*
 * Wraps the list of categories under data_list; getData_list returns null, not an empty list, when
 * no list was set.
 */
package com.fenrivio.zai.live.pojo;

import java.io.Serializable;
import java.util.List;

public class CategoryList implements Serializable {

    private List<Category> data_list;

    public List<Category> getData_list() {
        return data_list;
    }
}

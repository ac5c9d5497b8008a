/*
 * Adds a single result field to the current generation's answer, readable only through getResult.
 */
package com.evrovan.gameworld.pojo;

/**
 * Answer of the account calls under the older generation's name (fields of the current
 * generation), with result: a value such as the address of an uploaded image.
 */
public class LoginReturn extends com.fenrivio.zai.live.pojo.LoginReturn {

    private String result;

    public String getResult() {
        return result;
    }
}

/*
 * Holds a shared default value of zero.
 */
package com.fenrivio.zai.live;

public class DefaultValues {

    public static final int DEFAULT_VALUE = 0;

}

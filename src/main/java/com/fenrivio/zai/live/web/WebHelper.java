/*
 * Declares a public class that has no fields and no methods.
 */
package com.fenrivio.zai.live.web;

public class WebHelper {
}

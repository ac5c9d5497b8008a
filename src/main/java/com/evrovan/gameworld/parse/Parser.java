/*
 * Contract for converting a raw response string into a value of type T.
 */
package com.evrovan.gameworld.parse;

public interface Parser<T extends Object> {
	T parse(String response);
}

/*
 * Marker event with no fields; observers react to its type alone.
 */
package com.fenrivio.zai.live.event;

import java.io.Serializable;

public class FinishWebPlayer implements Serializable {
}

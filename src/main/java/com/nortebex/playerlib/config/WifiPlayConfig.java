/*
 * Holds one static flag that is false at each process start and is never stored, so the choice is
 * lost when the process ends.
 */
package com.nortebex.playerlib.config;

/**
 * Remembers, for the running process, that the user agreed to play without wifi.
 */
public class WifiPlayConfig {

    private static boolean playWithoutWifi = false;

    public static void setPlayWithoutWifi(boolean allowed) {
        playWithoutWifi = allowed;
    }

    public static boolean isPlayWithoutWifi() {
        return playWithoutWifi;
    }
}

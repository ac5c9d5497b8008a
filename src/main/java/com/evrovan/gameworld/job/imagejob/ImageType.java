/*
 * Four image kinds with no attached data: splash, small, circle, large.
 */
package com.evrovan.gameworld.job.imagejob;

public enum ImageType {
    SPLASH_IMAGE,
    SMALL_IMAGE,
    CIRCLE_IMAGE,
    LARGE_IMAGE
}

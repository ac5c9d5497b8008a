package com.evrovan.gameworld.http;

/**
 * A request of the http pipeline, as its listener callbacks name it: the request a callback is
 * about, and the owner that posted it.
 */
public class Request {
}

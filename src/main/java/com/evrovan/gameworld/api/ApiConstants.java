package com.evrovan.gameworld.api;

/**
 * Fixed addresses of the API that are not built by RequestFactory.
 */
public class ApiConstants {

    /** Takes an avatar image as multipart part "img"; answers a LoginReturn whose result is its address. */
    public static final String UPLOAD_IMAGE_URL = "http://api.example/app/uploadImage";
}

/*
 * Subclassing TypeToken keeps the generic List<Map<String, String>> type at runtime, which a plain
 * class literal cannot carry because of erasure.
 */
package com.evrovan.gameworld.parse.custom;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * The Gson type PlatformParser reads the platform list as: a list of name/value maps.
 */
final class PlatformMapTypeToken extends TypeToken<List<Map<String, String>>> {

    PlatformMapTypeToken(PlatformParser parser) {
    }
}

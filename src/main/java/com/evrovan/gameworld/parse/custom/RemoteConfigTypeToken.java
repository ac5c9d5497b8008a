/*
 * Subclassing TypeToken lets Gson read back the RemoteConfig type argument at runtime when it
 * deserializes.
 */
package com.evrovan.gameworld.parse.custom;

import com.evrovan.gameworld.pojo.RemoteConfig;
import com.google.gson.reflect.TypeToken;

/**
 * The Gson type ConfigParser reads a remote config as.
 */
final class RemoteConfigTypeToken extends TypeToken<RemoteConfig> {

    RemoteConfigTypeToken(ConfigParser<?> parser) {
    }
}

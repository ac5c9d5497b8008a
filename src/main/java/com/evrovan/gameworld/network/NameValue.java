/*
 * One query parameter rendered by toString as "name=value"; ApiRequest and RequestFactory join
 * these with '&' to build query strings.
 */
package com.evrovan.gameworld.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One query parameter; toString gives "name=value" with the value URL-encoded (an empty or null
 * value gives "name=").
 */
public class NameValue {

    private final String name;
    private final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public NameValue(String name, long value) {
        this(name, String.valueOf(value));
    }

    @Override
    public String toString() {
        if (value == null || value.isEmpty()) {
            return name + "=";
        }
        try {
            // Only the value is encoded, the name goes as given: ("q", "a b&c") gives "q=a+b%26c".
            return name + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            return name + "=" + value;
        }
    }
}

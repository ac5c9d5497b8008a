/*
 * Turns a download address into URLs to fetch. getFileName strips the query and fragment to get
 * the last path segment. parseUrls uses that name to choose between returning one URL and reading
 * an HLS playlist line by line, following a master playlist into its first variant.
 */
package com.evrovan.gameworld.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns a download address into the files to fetch: the segments of an HLS (m3u8) playlist, or
 * the address itself.
 */
public class UrlUtils {

    /**
     * The last path segment of url, without query or fragment.
     */
    public static String getFileName(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * For a fileName ending in ".m3u8", fetches the playlist at url and returns its segment
     * addresses in order, made absolute against url; a master playlist is followed into its first
     * variant. Any other file is the single address url. Null when the playlist cannot be read.
     * Does network work, so it must run off the main thread.
     */
    public static ArrayList<String> parseUrls(String url, String fileName) {
        ArrayList<String> urls = new ArrayList<>();
        // Lower-casing with Locale.US makes the extension test independent of the device locale.
        if (!fileName.toLowerCase(Locale.US).endsWith(".m3u8")) {
            urls.add(url);
            return urls;
        }
        try {
            URL base = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) base.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            boolean master = false;
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        master = true;
                    } else if (line.length() > 0 && !line.startsWith("#")) {
                        urls.add(new URL(base, line).toString());
                    }
                }
            } finally {
                reader.close();
                connection.disconnect();
            }
            // In a master playlist the collected URIs are variant playlists, not segments, so only
            // the first variant is fetched and parsed in turn.
            if (master && urls.size() > 0) {
                String variant = urls.get(0);
                return parseUrls(variant, getFileName(variant));
            }
            return urls;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Reads images for http, https and file addresses. File addresses are decoded in place. Web
 * addresses are downloaded once into the app cache folder "image_jobs" under the MD5 of the
 * address, then decoded from there with the option's sampling. Download progress goes after each
 * chunk to the Progress that ImageJobManager passes in.
 */
package com.evrovan.gameworld.job.imagejob;

import android.graphics.Bitmap;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.job.imagejob.utils.Scheme;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Images from the web, kept in the cache folder "image_jobs" so each address is downloaded once;
 * also decodes local files.
 */
public class NetworkImageLoader extends ImageLoader {

    /**
     * One client shared by every instance, even though ImageJobManager creates a new loader per
     * load.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public NetworkImageLoader() {
    }

    @Override
    Bitmap load(String uri, ImageDecoder.DecodeOption option, Progress progress) throws IOException {
        if (Scheme.ofUri(uri) == Scheme.FILE) {
            return ImageDecoder.decodeFile(Scheme.FILE.crop(uri), option);
        }
        File file = cacheFile(uri);
        // An existing file counts as complete, since downloads reach this name only by rename; it
        // is never refreshed.
        if (!file.exists()) {
            download(uri, file, progress);
        }
        return ImageDecoder.decodeFile(file.getPath(), option);
    }

    /** Writes to a temporary file first, so an interrupted download never looks cached. */
    private static void download(String uri, File file, Progress progress) throws IOException {
        Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute();
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + uri);
            }
            // contentLength is -1 when the server sends no length, so total is -1 then; a length
            // past int range does not fit the cast.
            int total = (int) body.contentLength();
            File temp = new File(file.getPath() + ".tmp");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[16 * 1024];
                int current = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    // current counts bytes written so far, and progress fires once per read of at
                    // most 16 KB; a 40 KB body can report 16384, 32768 and 40960 of 40960.
                    current += n;
                    if (progress != null) {
                        progress.onProgress(current, total);
                    }
                }
            } finally {
                out.close();
            }
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("cannot write " + file);
            }
        } finally {
            response.close();
        }
    }

    private static File cacheFile(String uri) {
        File dir = new File(Application.getInstance().getCacheDir(), "image_jobs");
        // Runs on every call; mkdirs does nothing when the folder exists.
        dir.mkdirs();
        return new File(dir, md5(uri));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            // Falls back to the hex of String.hashCode if MD5 or UTF-8 is unavailable; such names
            // are shorter and can collide.
            return Integer.toHexString(text.hashCode());
        }
    }
}

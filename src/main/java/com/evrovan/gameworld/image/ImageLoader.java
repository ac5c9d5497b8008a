/*
 * Keeps whole downloaded images for later use. load fetches an address on BackgroundExecutor into
 * a file named by the MD5 of the address in StorageUtils' image cache folder, then decodes it
 * through getBitmap, which also fills a memory LruCache. getBitmap never downloads, so it returns
 * null for an address that load has not finished. The callback of load is posted to the main
 * thread, while getBitmap runs on whichever thread calls it. Memory and disk are both keyed by the
 * exact address string.
 */
package com.evrovan.gameworld.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.evrovan.gameworld.managers.BackgroundExecutor;
import com.evrovan.gameworld.network.HttpClientProvider;
import com.evrovan.gameworld.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Whole images kept for a later start, such as the splash ad: load downloads one into the image
 * cache folder in the background, getBitmap returns it at once from memory or from that folder,
 * or null when it was never loaded.
 */
public class ImageLoader {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static ImageLoader instance;

    /**
     * Carries callback results to the main thread, whatever thread the download ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Decoded images, up to an eighth of the heap.
     */
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Weighed in bytes, so the limit above is a byte budget; for example, a 256 MB
                    // heap allows 32 MB of bitmaps before the least recently used are dropped.
                    return value.getByteCount();
                }
            };

    /**
     * Told on the main thread when a load ends; bitmap is null when it failed.
     */
    public interface Callback {
        void onLoaded(String url, Bitmap bitmap);
    }

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * The image at url if it was loaded before, else null. Reads the cache folder on the calling
     * thread.
     */
    public Bitmap getBitmap(String url) {
        if (url == null) {
            return null;
        }
        // Memory comes first; a file is decoded at full size and then cached, so the next call is
        // served from memory.
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            File file = cacheFile(url);
            if (file.exists()) {
                // decodeFile returns null for a file that is not an image; nothing is cached then
                // and null is returned.
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    memoryCache.put(url, bitmap);
                }
            }
        }
        return bitmap;
    }

    /**
     * Downloads the image at url into the cache folder unless it is there, then decodes it.
     *
     * @param callback may be null
     */
    public void load(final String url, final Callback callback) {
        if (url == null) {
            return;
        }
        // The whole load, including getBitmap's decode, runs off the calling thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    File file = cacheFile(url);
                    // An existing file counts as cached and is never refreshed; only a missing
                    // file triggers a download.
                    if (!file.exists()) {
                        download(url, file);
                    }
                    bitmap = getBitmap(url);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    // Copied into a final local so the posted Runnable can capture it.
                    final Bitmap result = bitmap;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onLoaded(url, result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes to a temporary file first, so an interrupted download never looks cached.
     */
    private static void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = HttpClientProvider.getInstance().getClient().newCall(request).execute();
        try {
            // A non-success code or a missing body throws, which load turns into a null result.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // Creates the cache folder on first use.
            file.getParentFile().mkdirs();
            File temp = new File(file.getPath() + ".tmp");
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            // The rename makes the file appear under its cached name only when complete; if the
            // rename fails, the partial temp file is removed.
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("cannot write " + file);
            }
        } finally {
            // Closed in finally so the response is released on every path, including the throws
            // above.
            response.close();
        }
    }

    private static File cacheFile(String url) {
        return new File(StorageUtils.getImageCacheDir(), md5(url));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // The signum 1 makes the digest positive, and %032x zero-pads it, so leading zero
            // bytes never shorten the name below 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Falls back to the hex of String.hashCode if MD5 or UTF-8 is unavailable; such names
            // are shorter and can collide.
            return Integer.toHexString(text.hashCode());
        }
    }
}

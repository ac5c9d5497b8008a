package com.evrovan.gameworld.camera;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery and crops it to a square for a head image. The crop is done
 * here: the centred square of the picture, at most 640 pixels a side, written as JPEG to the
 * output. Its result reaches the activity's onActivityResult with request code 6709, as
 * RESULT_OK or, with the cause in the intent, as 404, posted on the activity's main thread (a
 * pending result from createPendingResult is null where no activity manager issues one, as under
 * Robolectric).
 */
public class ImageHelper {

    private static final int REQUEST_PICK = 9162;
    private static final int REQUEST_CROP = 6709;
    private static final int RESULT_ERROR = 404;

    private static final int MAX_SIZE = 640;

    private final Uri source;
    private Uri output;

    public ImageHelper(Uri source) {
        this.source = source;
    }

    public ImageHelper setOutput(Uri output) {
        this.output = output;
        return this;
    }

    /** Opens the gallery; the chosen image comes back with request code 9162. */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    /** The activity that takes the crop's result: its onActivityResult, made public. */
    public interface ResultTaker {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Crops on a background thread and then delivers the result to the activity, a ResultTaker. */
    public void start(final Activity activity) {
        final ContentResolver resolver = activity.getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent data = new Intent();
                int code;
                try {
                    crop(resolver);
                    data.putExtra(MediaStore.EXTRA_OUTPUT, output);
                    code = Activity.RESULT_OK;
                } catch (Exception e) {
                    data.putExtra("error", e);
                    code = RESULT_ERROR;
                }
                final int resultCode = code;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ResultTaker) activity).onActivityResult(REQUEST_CROP, resultCode, data);
                    }
                });
            }
        }, "image-crop").start();
    }

    /** The image a result carries: the crop's output, or the picked or taken image. */
    public static Uri getOutput(Intent result) {
        Uri uri = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return uri != null ? uri : result.getData();
    }

    /** Why a result with code 404 failed. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra("error");
    }

    private void crop(ContentResolver resolver) throws IOException {
        if (source == null || output == null) {
            throw new IOException("没有可裁剪的图片");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(resolver, options);
        int shortest = Math.min(options.outWidth, options.outHeight);
        if (shortest <= 0) {
            throw new IOException("无法读取图片");
        }
        int sample = 1;
        while (shortest / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(resolver, options);
        if (bitmap == null) {
            throw new IOException("无法读取图片");
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        OutputStream out = resolver.openOutputStream(output);
        if (out == null) {
            throw new IOException("无法保存图片");
        }
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private Bitmap decode(ContentResolver resolver, BitmapFactory.Options options) throws IOException {
        InputStream in = resolver.openInputStream(source);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}

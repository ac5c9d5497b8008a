/*
 * Opens the raw resource whose numeric id follows the drawable scheme, reads it fully into memory
 * and decodes it with the option's sampling; the stream is closed even when decoding throws.
 */
package com.evrovan.gameworld.job.imagejob;

import android.graphics.Bitmap;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.job.imagejob.utils.Scheme;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap drawables of the app, addressed as "drawable://" + resource id.
 */
public class DrawableImageLoader extends ImageLoader {

    public DrawableImageLoader() {
    }

    @Override
    Bitmap load(String uri, ImageDecoder.DecodeOption option, Progress progress) throws IOException {
        // A non-numeric id throws NumberFormatException here, which ImageJobManager's Load catches
        // as a failed load.
        int id = Integer.parseInt(Scheme.DRAWABLE.crop(uri));
        InputStream in = Application.getInstance().getResources().openRawResource(id);
        try {
            return ImageDecoder.decodeBytes(ImageDecoder.readAll(in), option);
        } finally {
            in.close();
        }
    }
}

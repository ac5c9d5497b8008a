/*
 * Opens the asset named by what Scheme.ASSETS.crop leaves of the address, reads it fully into
 * memory and decodes it with the option's sampling; the stream is closed even when decoding
 * throws.
 */
package com.evrovan.gameworld.job.imagejob;

import android.graphics.Bitmap;

import com.evrovan.gameworld.Application;
import com.evrovan.gameworld.job.imagejob.utils.Scheme;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images in the app's assets, addressed as "assets://" + path.
 */
public class AssetImageLoader extends ImageLoader {

    public AssetImageLoader() {
    }

    @Override
    Bitmap load(String uri, ImageDecoder.DecodeOption option, Progress progress) throws IOException {
        InputStream in = Application.getInstance().getAssets().open(Scheme.ASSETS.crop(uri));
        try {
            return ImageDecoder.decodeBytes(ImageDecoder.readAll(in), option);
        } finally {
            in.close();
        }
    }
}

/*
 * Chooser that gets an image either from the gallery or from the camera, passes it through the
 * Crop library, and broadcasts the cropped file's path. Both sources end in cropPhoto, which
 * targets a new file in the cache directory and stores its path in imagePath. The crop result then
 * sends that path in an action_header_image_change broadcast and closes the screen. Tapping
 * outside the options or on cancel just closes it.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrivio.zai.live.R;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = SelectPhotoActivity.class.getSimpleName();

    private TextView cancelView;
    RelativeLayout rootLayout;
    private TextView photosView;
    private TextView takePicView;

    Uri photoUri;
    String imagePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_content);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        photosView = (TextView) findViewById(R.id.tv_photos);
        takePicView = (TextView) findViewById(R.id.tv_take_pic);

        cancelView.setOnClickListener(this);
        photosView.setOnClickListener(this);
        takePicView.setOnClickListener(this);
        // Tapping the surrounding root layout closes the screen, the same as the cancel text.
        rootLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_content:
                 finish();
                 break;
            case R.id.tv_cancel:
                 finish();
                 break;
            case R.id.tv_photos:
                Crop.pickImage(this);
                 break;
            case R.id.tv_take_pic:
                takePicture();
                 break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so every exit path, including taps outside, uses these
        // animations.
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }


    private void takePicture() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp becomes only the media row's title.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String fileName = sdf.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);

        // A new row in external images gives the camera a uri to write to through EXTRA_OUTPUT.
        // photoUri is kept because the result intent may not return one.
        photoUri = this.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, 9527);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

         // The 9527 branch pairs with takePicture. A 9162 result is treated as a picked image
         // whose uri is cropped, and a 6709 result as crop output; other codes are ignored.
         if(requestCode == 9162 && resultCode == Activity.RESULT_OK){
             cropPhoto(data.getData());
         }else if(requestCode == 9527){
             handleCameraResult(resultCode, data);
         }else if(requestCode == 6709){
             handleCropResult(resultCode, data);
         }
    }

    private void cropPhoto(Uri resultUri) {
        String fileName = System.currentTimeMillis() + ".jpg";
        File targetFile = new File(getCacheDir(),fileName);
        // The file name uses the current millisecond time. imagePath must be set before cropping
        // because handleCropResult reads it.
        imagePath = targetFile.getAbsolutePath();
        Uri targetUri = Uri.fromFile(targetFile);

        Crop helper = new Crop(resultUri);
        helper.output(targetUri).start(this);


    }

    private void handleCropResult(int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            Intent intent = new Intent();
            intent.setAction("action_header_image_change");
            intent.putExtra("imagePath", imagePath);
            sendBroadcast(intent);
            finish();
        }else if(resultCode == 404){
            Throwable throwable = Crop.getError(data);
            Toast.makeText(this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCameraResult(int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            // The uri in the result intent is preferred, with photoUri used when no intent comes
            // back or the intent carries no uri.
            Uri resultUri = (data != null ? Crop.getOutput(data) : null);
            if (resultUri == null) {
                resultUri = photoUri;
            }
            cropPhoto(resultUri);
        }else if(resultCode == 404){
            Throwable throwable = Crop.getError(data);
            Toast.makeText(this,throwable.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}

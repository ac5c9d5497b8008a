/*
 * Runs the profile edit flow from a signed-in Mine tab: the avatar row opens a sheet, the sheet
 * asks for a picture, a PNG written by photo is returned as that result, and the crop intent the
 * sheet then starts is run as android-crop's own activity. Results go back through Robolectric's
 * receiveResult in the order the sheet asks: pick first, crop second. After saving a new nickname
 * the test checks the toast, the Mine tab's name, the user record on the stub server and that the
 * stored avatar address serves exactly the cropped file's bytes.
 */
package com.evrovan.gameworld.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrivio.zai.live.AppRunner;
import com.fenrivio.zai.live.R;
import com.fenrivio.zai.live.feature.login.LoginManager;
import com.fenrivio.zai.live.feature.login.UserInfo;
import com.fenrivio.zai.live.feature.playlist.detail.AlbumSteps;
import com.soundcloud.android.crop.Crop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (nickname and avatar) from the old Mine tab's avatar, cropped on android-crop's screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @After
    public void endProcess() throws Exception {
        AppRunner.endProcess();
    }

    @Test
    public void aPickedAvatarIsCroppedAndUploadedAndTheNewNicknameSaved() throws Exception {
        Activity main = AppRunner.oldMain();
        AlbumSteps.signIn(main);
        main.findViewById(R.id.tab_mine).performClick();
        AppRunner.run(500);
        main.findViewById(R.id.simpleView).performClick();
        Activity profile = AppRunner.startNext();

        profile.findViewById(R.id.rl_head).performClick();
        Activity sheet = AppRunner.startNext();
        sheet.findViewById(R.id.tv_photos).performClick();
        // The sheet asks the gallery picker for a result; the test answers it instead of running a
        // picker.
        Intent pick = shadowOf(sheet).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The returned data is a file URI to a generated 1200 by 900 picture.
        shadowOf(sheet).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(sheet, 1200, 900))));
        Intent cropping = shadowOf(sheet).getNextStartedActivityForResult().intent;
        // The crop intent is started as a real activity, so android-crop does the cropping and
        // writes the output.
        Activity crop = AppRunner.start(cropping);
        // The crop screen shows a dialog while it loads the picture; done is pressed once that
        // dialog has closed.
        assertTrue(AppRunner.await(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000));
        crop.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        assertTrue(AppRunner.await(crop::isFinishing, 5000));
        // The crop screen's own result code and intent are passed back, so the sheet receives what
        // android-crop produced.
        shadowOf(sheet).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Crop.getOutput reads the output URI from the result, naming the file whose bytes are
        // compared with the upload at the end.
        File cropped = new File(Crop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        AppRunner.run(100);
        // Handling the crop result closes the sheet.
        assertTrue(sheet.isFinishing());
        ((EditText) profile.findViewById(R.id.et_nickname)).setText("新昵称");
        profile.findViewById(R.id.btn_save).performClick();
        // Saving is finished once the profile screen closes.
        AppRunner.await(profile::isFinishing, 5000);

        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("新昵称", ((TextView) AppRunner.views(main.getWindow().getDecorView(), R.id.tv_user_name).get(0)).getText().toString());
        UserInfo user = LoginManager.getInstance().getUserInfo2();
        // The server record is fetched with the signed-in user's phone number and token.
        String stored = AppRunner.get("http://api.example/appgetInfo?loginType=TEL&openid=" + user.getPhone_number()
                + "&token=" + user.getAccess_token());
        assertTrue(stored, stored.contains("\"nick\":\"新昵称\""));
        assertTrue(stored, stored.contains("\"avatar\":\"http://img.example/upload/"));
        // The stored avatar is the same address the local user now holds.
        assertTrue(stored, stored.contains("\"avatar\":\"" + user.getHeadimgurl() + "\""));
        // the avatar's address serves the cropped picture that was uploaded
        try (InputStream avatar = new URL(user.getHeadimgurl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), avatar.readAllBytes());
        }
    }

    /** A gallery picture of the given size, as the picker hands it back. */
    private static File photo(Activity activity, int width, int height) throws Exception {
        // A solid blue ARGB picture saved as PNG in the external cache folder, where a file URI
        // can point to it; PNG ignores the quality of 100.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        File file = new File(activity.getExternalCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

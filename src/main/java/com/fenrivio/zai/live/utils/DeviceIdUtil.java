/*
 * Returns one stable device ID by checking several places in turn: an in-memory cache, then
 * SharedPreferences, then a file at the external storage root, and only then creating a new ID
 * from MidService or a random UUID. Each later source writes its result back into the earlier one,
 * so later calls stop sooner. At every step an empty value or the string "0" counts as having no
 * ID.
 */
package com.fenrivio.zai.live.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.fenrivio.zai.live.App;
import com.tencent.mid.api.MidService;

import java.io.File;
import java.util.UUID;

public class DeviceIdUtil {

    private static final String PREFERENCE_KEY_MOBILE_ID = "papa_mobile_id";
    private static final String FILE_NAME_MOBILE_ID = ".gou";

    private static String cachedId = null;

    /**
     * Synchronized so that concurrent first calls work out the ID only once; after that the cached
     * value is returned without touching storage.
     */
    public static synchronized String getDeviceId() {
        if(TextUtils.isEmpty(cachedId)) {
            cachedId = getId();
        }
        return cachedId;
    }


    private static String getId() {
        String id = SPUtils.getInstance().getString(PREFERENCE_KEY_MOBILE_ID, (String) null);
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            id = getIdFromFile();
            SPUtils.getInstance().put(PREFERENCE_KEY_MOBILE_ID, id);
        }
        return id;
    }

    private static String getIdFromFile() {
        String id = null;
        try {
            String parentDir = SDCardUtils.getSDCardPathByEnvironment();
            File file = new File(parentDir, FILE_NAME_MOBILE_ID);
            if (file.exists()) {
                id = FileIOUtils.readFile2String(file);
            }
            if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
                return id;
            }
            id = getNewId();
            // The newly created ID is also written to the file, so a later lookup that finds the
            // preference empty gets this same value back from the file.
            FileIOUtils.writeFileFromString(file, id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    private static String getNewId() {
        String id = MidService.getMid(App.getApp());
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }
}

/*
 * Saves and loads whole objects with Java serialization, one object per file. Every failure is
 * printed and swallowed, so callers see null from a read and nothing at all from a failed write.
 */
package com.fenrivio.zai.live.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores one Serializable object per file with Java serialization.
 */
public class ObjectStorage {

    public static Object read(String path) {
        // Same as readObject.
        return readObject(path);
    }

    /**
     * Returns null for a missing file, an unreadable stream or a class that no longer matches, so
     * null alone does not tell these cases apart.
     */
    public static Object readObject(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void write(Object object, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent directories are created, so a path in a new folder can be written.
            parent.mkdirs();
        }
        // Written beside the file and renamed over it, so a reader never sees a half-written file.
        File temp = new File(path + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(temp));
            out.writeObject(object);
            out.close();
            // Set to null after a successful close so that finally does not close the stream a
            // second time.
            out = null;
            // The result of renameTo is not checked, so a failed rename goes unnoticed.
            temp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

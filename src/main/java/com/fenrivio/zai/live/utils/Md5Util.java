/*
 * Computes MD5 digests of strings, files and directory trees and returns them as hex. toHex gives
 * uppercase digits, while fileMd5Plain formats through BigInteger as 32 lowercase digits, so the
 * two file methods return different letter case for the same file. md5Directory maps each file
 * path to its fileMd5Plain value. Failures are printed or swallowed and come back as null, or as
 * an empty string from the string hex helpers.
 */
package com.fenrivio.zai.live.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class Md5Util {

    private static char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String fileMd5Hex(File file) {
        MessageDigest md = null;
        FileInputStream in = null;
        try {
            md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 100 KB chunks; on each pass only the len bytes actually read go into the
            // digest.
            byte[] buffer = new byte[1024 * 100];
            int len = -1;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            byte[] bt = md.digest();
            if (bt != null) {
                return toHex(bt);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static byte[] md5Bytes(String string) {
        return md5BytesWithCharset(string, "utf-8");
    }

    public static byte[] md5BytesWithCharset(String string, String charName) {
        if (string == null) {
            return null;
        }
        byte[] dst = null;
        try {
            byte[] tmp = string.getBytes(charName);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(tmp);
            dst = md.digest();
        } catch (Exception e) {
        }
        return dst;
    }

    public static String md5Hex(String string) {
        return md5HexWithCharset(string, "utf-8");
    }

    public static String md5HexWithCharset(String string, String charName) {
        byte[] bt = md5BytesWithCharset(string, charName);
        if (bt != null) {
            return toHex(bt);
        }
        // A null digest, from a null input or a failure, comes back as an empty string rather than
        // null.
        return "";
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int ln = bytes.length;
        char str[] = new char[ln * 2];
        int k = 0;
        for (int i = 0; i < ln; i++) {
            byte byte0 = bytes[i];
            // The byte widens to a sign-extended int, but masking after the shift keeps only the
            // high nibble. For example, byte 0xAB (-85) becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA
            // and masks to 0xA; the next line adds low nibble 0xB, giving "AB".
            str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
            str[k++] = HEX_DIGITS[byte0 & 0xf];
        }
        return new String(str);
    }

    /**
     * 生成文件的md5校验值
     */
    public static String fileMd5Plain(File file) {
        // Directories and missing paths return null before any stream opens.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        String result = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Signum 1 keeps the digest positive, and %032x pads the leading zeros back, so a digest
        // starting with 0x00 still gives 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        result = String.format("%032x", bigInt);
        return result;
    }

    public static Map<String, String> md5Directory(File dir, boolean recursive) {
        if (!dir.isDirectory()) {
            return null;
        }
        Map<String, String> fileMd5Map = new HashMap<String, String>();
        File[] files = dir.listFiles();
        if (files == null || files.length <= 0) {
            return fileMd5Map;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            // When not recursive, subdirectories go to fileMd5Plain, which returns null for them,
            // so they are left out of the map.
            if (file.isDirectory() && recursive) {
                fileMd5Map.putAll(md5Directory(file, recursive));
            } else {
                String md5 = fileMd5Plain(file);
                if (md5 != null) {
                    fileMd5Map.put(file.getPath(), md5);
                }
            }
        }
        return fileMd5Map;
    }
}

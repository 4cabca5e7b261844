/*
 * Static file helpers that each work alone. exists and delete return false for a null path, and
 * getFileMD5 returns null when reading fails.
 */
package com.ksyun.android.ddlive.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers: existence, deletion, extensions, MD5 sums and unzipping.
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * @return the text after the last dot of the name, without any query string; "" when none
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        // The query part is dropped first, and a dot counts only after the last slash:
        // "v/a.mp4?t=1.5" gives "mp4", while "a.b/file" gives "".
        int query = name.indexOf('?');
        String plain = query >= 0 ? name.substring(0, query) : name;
        int slash = plain.lastIndexOf('/');
        int dot = plain.lastIndexOf('.');
        return dot > slash ? plain.substring(dot + 1) : "";
    }

    /**
     * @return the file's MD5 as lower-case hex, or null when it can't be read
     */
    public static String getFileMD5(String path) {
        // try-with-resources closes the stream on every path. A missing file raises
        // FileNotFoundException, which is an IOException, so the method returns null.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Formatting a byte with %02x gives two digits even for negative bytes, so the
                // 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static void unzipFile(File zipFile, File folder) throws IOException {
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("can't create " + folder);
        }
        // The trailing separator keeps a sibling folder such as out2 from passing the prefix test
        // for out.
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                // Canonical paths resolve "..", so an entry like "../x" falls outside root and
                // stops the whole unzip with an IOException; files already written stay in place.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive need not list directory
                // entries before the files in them.
                target.getParentFile().mkdirs();
                // An existing file at the target path is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}

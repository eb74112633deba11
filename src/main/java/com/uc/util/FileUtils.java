package com.uc.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * File helpers. The file manager's operations return byte codes that its dialogs compare:
 * OK 0, FAILED 1, EXISTS 2 (the target name is taken), NOT_FOUND 3, COPY_FAILED 4,
 * READ_ONLY 6 (the file itself cannot be written), FOLDER_READ_ONLY 7 (its folder cannot).
 */
public final class FileUtils {
    public static final byte OK = 0;
    public static final byte FAILED = 1;
    public static final byte EXISTS = 2;
    public static final byte NOT_FOUND = 3;
    public static final byte COPY_FAILED = 4;
    public static final byte READ_ONLY = 6;
    public static final byte FOLDER_READ_ONLY = 7;

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** True when external storage is mounted for writing. */
    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The external storage root, e.g. "/sdcard". */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /** Creates the folder and any missing parents: OK, EXISTS or FAILED. */
    public static byte createDirectory(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            return EXISTS;
        }
        return dir.mkdirs() ? OK : FAILED;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String path) {
        return path != null && deleteTree(new File(path));
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    /** OK, NOT_FOUND, FOLDER_READ_ONLY, READ_ONLY or FAILED (partly deleted). */
    public static byte delete(File file) {
        if (file == null || !file.exists()) {
            return NOT_FOUND;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.canWrite()) {
            return FOLDER_READ_ONLY;
        }
        if (!file.canWrite()) {
            return READ_ONLY;
        }
        return deleteTree(file) ? OK : FAILED;
    }

    /** Renames within the same folder: OK, NOT_FOUND, EXISTS or FAILED. */
    public static byte rename(File file, String newName) {
        if (file == null || !file.exists()) {
            return NOT_FOUND;
        }
        File target = new File(file.getParentFile(), newName);
        if (target.exists()) {
            return EXISTS;
        }
        return file.renameTo(target) ? OK : FAILED;
    }

    /** Copies src into the folder destDir, replacing a file of the same name. */
    public static byte copy(File src, String destDir) {
        if (src == null || !src.exists()) {
            return NOT_FOUND;
        }
        return copyTree(src, new File(destDir, src.getName())) ? OK : COPY_FAILED;
    }

    /**
     * First step of a move: copies src into destDir unless that name is taken (EXISTS) or the
     * folder cannot be written (FOLDER_READ_ONLY). The caller deletes the original after OK.
     */
    public static byte moveFile(File src, String destDir) {
        if (src == null || !src.exists()) {
            return NOT_FOUND;
        }
        File dir = new File(destDir);
        if (new File(dir, src.getName()).exists()) {
            return EXISTS;
        }
        if (!dir.canWrite()) {
            return FOLDER_READ_ONLY;
        }
        return copy(src, destDir);
    }

    /** The paste of a copied item: like moveFile, but never removes anything. */
    public static byte runOperation(File src, String destDir) {
        return moveFile(src, destDir);
    }

    /** Bytes of a file, or of everything in a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                total += getFileSize(children[i]);
            }
        }
        return total;
    }

    /** Writes data to dir/name, creating dir; false on any failure. */
    public static boolean writeFile(String dir, String name, byte[] data) {
        if (dir == null || name == null || data == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StringSplitter.close(out);
        }
    }

    /** Lower-case hex MD5 of the file, null when it cannot be read. */
    public static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            byte[] hash = digest.digest();
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (int i = 0; i < hash.length; i++) {
                sb.append(Character.forDigit((hash[i] >> 4) & 0xF, 16));
                sb.append(Character.forDigit(hash[i] & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            StringSplitter.close(in);
        }
    }

    private static boolean deleteTree(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                if (!deleteTree(children[i])) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    private static boolean copyTree(File src, File dest) {
        if (src.isDirectory()) {
            if (!dest.exists() && !dest.mkdirs()) {
                return false;
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    if (!copyTree(children[i], new File(dest, children[i].getName()))) {
                        return false;
                    }
                }
            }
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            StringSplitter.close(in);
            StringSplitter.close(out);
        }
    }
}

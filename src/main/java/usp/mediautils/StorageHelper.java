/*
 * Stores one pending media request, a type string and a file path, in private shared preferences,
 * and checks image files taken by the camera or picked from the library. Validation first reads
 * only an image's dimensions. If either side is over 1024 pixels, the image is decoded at a
 * power-of-two reduction and written back as JPEG: over the camera file itself, or into a fixed
 * file under storageDir for library picks. storageDir is static state that must be set to an
 * existing directory before a file can be created. Failures are logged and returned as null, not
 * thrown.
 */
package usp.mediautils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageHelper {

    /**
     * Null until assigned from outside; while it is null, missing or not a directory, createFile
     * returns null.
     */
    public static File storageDir;
    /**
     * Pixel limit for either side of an image; larger images are downsampled.
     */
    private static final int IMAGE_MAX_SIZE = 1024;

    private static final String PREFS_NAME = "uspmediautilsprefs";
    public static final String REQ_TYPE = "type";
    private static final String FILE_PATH = "path";
    public static final String CAMERA_TYPE = "cam";
    public static final String LIBRARY_TYPE = "lib";

    /**
     * Names are fixed, so each new camera or library file reuses one path and replaces the
     * previous result.
     */
    private static final String camFileName = "mkphoto.jpg";
    private static final String libFileName = "mklib.jpg";

    public StorageHelper(Activity act) {
    }

    public static boolean HasRequest(Context ctx) {
        // A request counts as present only while its type is non-empty; ClearRequest writes empty
        // strings, which makes this false.
        return !ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(REQ_TYPE, "").isEmpty();
    }

    public static void CreateRequest(String type, String path, Context ctx) {
        MediaUtilsPlugin.Log("create req " + type + " " + path);
        SharedPreferences.Editor pref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pref.putString(REQ_TYPE, type);
        pref.putString(FILE_PATH, path);
        // apply writes to disk in the background, but HasRequest and the getters in this process
        // see the new values at once.
        pref.apply();
    }

    public static void ClearRequest(Context ctx) {
        MediaUtilsPlugin.Log("clear req");
        SharedPreferences.Editor pref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        pref.putString(REQ_TYPE, "");
        pref.putString(FILE_PATH, "");
        pref.apply();
    }

    public static String GetRequest(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString(REQ_TYPE, "");
    }

    public static String GetFilePath(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getString(FILE_PATH, "");
    }

    /**
     * A null path makes the File constructor throw; that is caught here, so the caller gets null.
     */
    public static String ValidateCameraImageFileAtPath(String path) {
        MediaUtilsPlugin.Log("validating camera file path");
        try {
            MediaUtilsPlugin.Log("creating file by path");
            return ValidateImageFile(new File(path), false);
        } catch (Exception ex) {
            MediaUtilsPlugin.Log("ex validating file at path. ex: " + ex.getMessage());
        }
        return null;
    }

    public static String ValidateCameraImageFile(File file) {
        MediaUtilsPlugin.Log("validating camera file");
        return ValidateImageFile(file, false);
    }

    public static String ValidateLibraryPictureFileAtPath(String path) {
        MediaUtilsPlugin.Log("checking path for image");

        try {
            MediaUtilsPlugin.Log("creating file by path");
            return ValidateImageFile(new File(path), true);
        } catch (Exception ex) {
            MediaUtilsPlugin.Log("ex checking file at path. ex: " + ex.getMessage());
        }
        return null;
    }

    //return correct file path (maybe new after resizing), or null if not valid
    private static String ValidateImageFile(File file, boolean isLibrary) {
        MediaUtilsPlugin.Log("validating file");

        if (file == null || !file.exists()) {
            MediaUtilsPlugin.Log("validating file for image, but file does not exist");
            return null;
        }

        //check decoded file
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are filled in and no pixels are allocated; a file that cannot be decoded
        // leaves outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        //check width and height. if -1 then file not a image
        if (options.outWidth == -1 || options.outHeight == -1) {
            MediaUtilsPlugin.Log("file not image");
            return null;
        }
        //check if file need resize
        if (options.outWidth > IMAGE_MAX_SIZE || options.outHeight > IMAGE_MAX_SIZE) {
            MediaUtilsPlugin.Log("Image size too big, resizing");

            File rf = null;
            // A library pick is resized into the lib file so the picked source is not overwritten;
            // camera files pass null and are overwritten in place.
            if (isLibrary) {
                rf = StorageHelper.createLibFile();
                if (rf == null) {
                    MediaUtilsPlugin.Log("failed to create destination lib file.");
                    return null;
                }
            }
            File rz = StorageHelper.ResizeImageFile(file, rf);
            if (rz != null) {
                //checking if correct decoded
                BitmapFactory.decodeFile(rz.getAbsolutePath(), options);
                MediaUtilsPlugin.Log("decode resized file at path " + rz.getAbsolutePath() + " . w: " + options.outWidth);
                return rz.getAbsolutePath();
            } else {
                MediaUtilsPlugin.Log("resize image file error.");
                return null;
            }
        }

        // Images within the limit keep their original path untouched.
        return file.getAbsolutePath();
    }

    public static File createCameraFile() {
        return createFile(camFileName);
    }

    public static File createLibFile() {
        return createFile(libFileName);
    }

    private static File createFile(String name) {

        if (!isExternalStorageWritable()) {
            MediaUtilsPlugin.Log("External storage folder don't have write access");
            return null;
        }
        MediaUtilsPlugin.Log("storage path : " + (storageDir != null ? storageDir.getAbsolutePath() : null));
        if (storageDir == null || !storageDir.exists() || !storageDir.isDirectory()) {
            MediaUtilsPlugin.Log("storage dir do not exist");
            return null;
        }

        File tf = null;
        try {
            // Only builds a path; nothing is created on disk until ResizeImageFile opens a stream
            // on it.
            tf = new File(storageDir, name);
            MediaUtilsPlugin.Log("image file path: " + tf.getAbsolutePath());
        } catch (Exception ex) {
            MediaUtilsPlugin.Log("exception creating tmp file for photo. e: " + ex.getMessage());
            return null;
        }
        return tf;
    }

    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only fully mounted storage counts; a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private static File ResizeImageFile(File src, File dest) {

        // A null bitmap here means the source could not be decoded, and the resize fails with
        // null.
        Bitmap bmp = decodeAndResizeBitmapFile(src);

        if (bmp == null)
            return null;

        FileOutputStream os = null;
        try {

            // With no destination, the source file is truncated and rewritten with the resized
            // image.
            if (dest == null)
                os = new FileOutputStream(src);
            else
                os = new FileOutputStream(dest);

            // Always JPEG at quality 100, even if the source was another format.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();

            MediaUtilsPlugin.Log("UPD. res:" + bmp.getWidth() + "x" + bmp.getHeight());
        } catch (IOException e) {
            return null;
        }
        return dest != null ? dest : src;
    }

    private static Bitmap decodeAndResizeBitmapFile(File f) {

        Bitmap b = null;

        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        try {

            FileInputStream fis = new FileInputStream(f);
            // The first pass reads only the bounds and uses up the stream, which is why the file
            // is opened again below.
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                //smallest power of two that brings the larger side down to IMAGE_MAX_SIZE
                scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            fis = new FileInputStream(f);
            // Returns null if the data cannot be decoded, which ResizeImageFile treats as failure.
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (Exception ex) {
            // Any exception leaves b null, so the caller sees a failed resize rather than an
            // error.
            MediaUtilsPlugin.Log("error decoding resizing file. ex: " + ex.getMessage());
        }

        return b;
    }
}

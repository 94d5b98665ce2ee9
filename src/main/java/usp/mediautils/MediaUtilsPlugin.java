/*
 * Singleton bridge that a Unity game or a native Android activity calls to start camera or gallery
 * requests, and that MediaProxyActivity calls back with results. InitUnity finds UnityPlayer by
 * reflection to get the current activity and the UnitySendMessage method, and sets StorageHelper's
 * storage directory; InitNative instead stores a caller's activity and listener. One of them must
 * run first, since every other method uses activity. TakePicture and ChoosePictureFromLibrary
 * launch MediaProxyActivity with the request type as an extra; results return through
 * CamPictureReceived, LibPictureReceived or ErrorProxyActivity, each of which clears the stored
 * request.
 */
package usp.mediautils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("ALL")
public class MediaUtilsPlugin
{
    private static MediaUtilsPlugin instance;
    /**
     * Created lazily on first use; InitNative replaces the instance with the caller's object, so
     * MediaProxyActivity's later getInstance calls reach the object that holds the listener.
     */
    public static MediaUtilsPlugin getInstance()
    {
        if (instance != null)
            return instance;

        instance = new MediaUtilsPlugin();
        return instance;
    }

    public MediaUtilsPlugin()
    {

    }

    public interface MediaListener
    {
        void PicturePathReceived(String path);
    }

    //UNITY
    public void InitUnity(String gameObjectName)
    {
        MediaUtilsPlugin.Log("init unity" );
        unityApp = true;
        unityGameObjectName = gameObjectName;

        try
        {
            MediaUtilsPlugin.Log("trying to get unity activity" );
            // Reflection avoids a compile-time dependency on Unity classes; any lookup failure is
            // caught and only logged.
            Class<?> classtype = Class.forName("com.unity3d.player.UnityPlayer");
            unitySendMessage = classtype.getMethod("UnitySendMessage", String.class, String.class, String.class);

            Field activityField = classtype.getField("currentActivity");
            activity = (Activity) activityField.get(null);

            // The app-specific external files directory becomes StorageHelper's storage directory.
            StorageHelper.storageDir = activity.getExternalFilesDir(null);
            MediaUtilsPlugin.Log("storageDir: " + StorageHelper.storageDir.getAbsolutePath());

            MediaUtilsPlugin.Log("init succeeded" );
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            MediaUtilsPlugin.Log("init failed, unity class not found" );
        }
    }

    private boolean unityApp;
    private String unityGameObjectName;
    /**
     * Static, so the looked-up method is shared by every instance; it is invoked with a null
     * receiver because UnitySendMessage is static.
     */
    private static Method unitySendMessage = null;

    public Activity activity;
    //NATIVE
    public void InitNative(Activity context, MediaListener mediaListener)
    {
        instance = this;
        activity = context;
        listener = mediaListener;
        unityApp = false;
    }

    public boolean HasCamera()
    {
        return activity.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public void TakePicture()
    {
        MediaUtilsPlugin.Log("TakePicture request");
        // The launch is posted to the UI thread, so this call returns before the proxy activity
        // starts.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent i = new Intent(activity, MediaProxyActivity.class);
                i.putExtra(StorageHelper.REQ_TYPE, StorageHelper.CAMERA_TYPE);
                activity.startActivity(i);
                MediaUtilsPlugin.Log("start intent Media");
            }
        });
    }

    public void ChoosePictureFromLibrary()
    {
        MediaUtilsPlugin.Log("ChoosePictureFromLibrary request");
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Intent i = new Intent(activity, MediaProxyActivity.class);
                i.putExtra(StorageHelper.REQ_TYPE, StorageHelper.LIBRARY_TYPE);
                activity.startActivity(i);
                MediaUtilsPlugin.Log("start intent Media");
            }
        });
    }

    /* RETURN ERROR TYPES
       ERROR: 0,
       CAMERA_NORMAL : 1,
       LIBRARY_NORMAL: 2,
     */
    public int HasUnfinishedRequest()
    {
        MediaUtilsPlugin.Log("Check unfinished req");
        if (!StorageHelper.HasRequest(activity))
        {
            MediaUtilsPlugin.Log("No active media requests");
            return 0;
        }

        // Codes follow the block comment above. For example, a stored camera request whose file
        // validates sets cachedFilePath and returns 1, and GetFilePath then returns that path. A
        // library request returns 2 with an empty path because no file is recorded for it. A type
        // matching neither branch returns 0. Every stored request is cleared before returning, so
        // an immediate second call returns 0.
        int errorType = 0; //ERROR

        String requestType = StorageHelper.GetRequest(activity);
        if (requestType.equals(StorageHelper.CAMERA_TYPE))
        {
            cachedFilePath = StorageHelper.GetFilePath(activity);
            MediaUtilsPlugin.Log("cached file path: " + cachedFilePath);
            cachedFilePath = StorageHelper.ValidateCameraImageFileAtPath(cachedFilePath);

            if (cachedFilePath == null || cachedFilePath.isEmpty())
                errorType = 0;
            else
                errorType= 1;
        }
        else if (requestType.equals(StorageHelper.LIBRARY_TYPE))
        {
            errorType = 2;
            cachedFilePath = "";
        }

        MediaUtilsPlugin.Log("request responce is " + errorType );
        StorageHelper.ClearRequest(activity);
        return errorType;
    }

    /**
     * Filled only by HasUnfinishedRequest; it keeps its last value until that method runs again.
     */
    private String cachedFilePath = "";

    public String GetFilePath()
    {
        return cachedFilePath;
    }

    public void ErrorProxyActivity()
    {
        MediaUtilsPlugin.Log("error handle, clearing req" );
        // Called by MediaProxyActivity's sendError before it finishes.
        StorageHelper.ClearRequest(activity);
    }

    public void AddImageToGallery(String filePath)
    {
        if (filePath == null || filePath.isEmpty())
        {
            MediaUtilsPlugin.Log("failed to add picture to gallery, file path null or empty");
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The MIME type is always recorded as JPEG. Up to Android 9 the row points at the existing
        // file by path; Android 10+ refuses a path, so the row takes the file's name and a copy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            values.put(MediaStore.MediaColumns.DATA, filePath);
        else
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(filePath).getName());

        // On Android 10+ the insert creates an empty entry, and the bytes are then copied into it;
        // when the insert returns null nothing is copied and the log shows null.
        Uri imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null)
        {
            try (InputStream in = new FileInputStream(filePath); OutputStream out = activity.getContentResolver().openOutputStream(imageUri))
            {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of file, which ends the loop; with a non-empty buffer it
                // never returns 0.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        MediaUtilsPlugin.Log("image added " + imageUri);
    }

    //--------------------------------

    private MediaListener listener;
    /**
     * Names of the methods on the Unity GameObject that receive the picture path as their one
     * string argument.
     */
    private final String librarySuccessMethodName = "onLibrarySuccess";
    private final String cameraSuccessMethodName = "onCameraSuccess";

    //Camera picture received - send its path to Unity / NativeListener
    public void CamPictureReceived(String picPath)
    {
        MediaUtilsPlugin.Log("BM received from camera");
        // The request is cleared before delivery, so a host that checks HasUnfinishedRequest
        // afterwards gets 0.
        StorageHelper.ClearRequest(activity);

        if (unityApp)
        {
            // The Unity branch skips a null path, while the native listener receives picPath even
            // when it is null.
            if (picPath != null)
            {
                try
                {
                    unitySendMessage.invoke(null, unityGameObjectName, cameraSuccessMethodName, picPath);
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            if (listener != null)
                listener.PicturePathReceived(picPath);
        }
    }

    //Library picture received - send its path to Unity / NativeListener
    public void LibPictureReceived(String picPath)
    {
        MediaUtilsPlugin.Log("BM received from lib");
        // Like CamPictureReceived, the stored request is cleared first, then the path goes to
        // onLibrarySuccess or to the listener.
        StorageHelper.ClearRequest(activity);

        if (unityApp)
        {
            if (picPath != null)
            {
                try
                {
                    unitySendMessage.invoke(null, unityGameObjectName, librarySuccessMethodName, picPath);
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            if (listener != null)
                listener.PicturePathReceived(picPath);
        }
    }

    public static void Log(String message)
    {
        // Every message is logged at verbose level under the single tag "USP.MEDIA".
        Log.v("USP.MEDIA", message );
    }
}

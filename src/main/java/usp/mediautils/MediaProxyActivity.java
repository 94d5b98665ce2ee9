/*
 * Runs one camera or gallery-pick request on behalf of MediaUtilsPlugin. onCreate reads the
 * request type from the launching intent's extras, records the request with StorageHelper, and
 * starts the system camera or picker for a result. onActivityResult routes by request code to
 * handleCamera or handleLibrary, which validate the resulting path and pass it to the plugin
 * singleton; every failure goes through sendError. The recorded request is cleared in onDestroy
 * unless this instance found another request already pending. The camera file path is kept in
 * saved state so a recreated activity can still deliver the picture.
 */
package usp.mediautils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class MediaProxyActivity extends Activity
{
    /**
     * Request codes tell onActivityResult which launch a result belongs to; the two values only
     * need to differ.
     */
    private static final int CAMERA_CODE = 200;
    private static final int LIBRARY_CODE = 300;

    /**
     * The file handed to the camera as EXTRA_OUTPUT; handleCamera reads the picture from it, and
     * onSaveInstanceState saves its path.
     */
    private File photoFile;
    /**
     * Set only when this instance aborts because a request is already stored, so that onDestroy
     * leaves the earlier request in place.
     */
    private boolean saveRequestFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MediaUtilsPlugin.Log("Proxy Activity created ");

        //TODO: what if there is other reason to recreate activity (scene change, low memory, etc)?
        if (savedInstanceState != null)
            return;

        //if have unfinished requests - abort current
        if (StorageHelper.HasRequest(this))
        {
            // The stored request belongs to an earlier launch, so it must survive this instance's
            // onDestroy.
            saveRequestFlag = true;
            MediaUtilsPlugin.Log("Proxy activity already have request, abort");
            finish();
            return;
        }
        MediaUtilsPlugin.Log("Proxy activity didnt find active request, continue");

        // The type is the REQ_TYPE extra put by TakePicture or ChoosePictureFromLibrary; any other
        // value finishes without calling sendError, so the plugin is not notified.
        String type = GetIntentType();
        if (StorageHelper.CAMERA_TYPE.equals(type))
        {
            MediaUtilsPlugin.Log("proxy camera request");
            launchCamera();
        }
        else if (StorageHelper.LIBRARY_TYPE.equals(type))
        {
            MediaUtilsPlugin.Log("proxy library request");
            launchLibrary();
        }
        else
        {
            MediaUtilsPlugin.Log("unknown request type, quit");
            finish();
        }
    }

    private void launchLibrary()
    {
        // The request is stored with no file path before the picker starts, so
        // HasUnfinishedRequest can later see that a library pick was in flight.
        StorageHelper.CreateRequest(StorageHelper.LIBRARY_TYPE, null, this);
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setType("image/*");
        startActivityForResult(i, LIBRARY_CODE);
    }

    private void launchCamera()
    {
        if (!hasCamera())
        {
            MediaUtilsPlugin.Log("no camera");
            // No request has been stored yet here; sendError still makes the plugin clear any
            // stored request.
            sendError();
            return;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no installed app handles image capture.
        if (cameraIntent.resolveActivity(getPackageManager()) != null)
        {
            // Create the File where the photo should go
            photoFile = StorageHelper.createCameraFile();
            // Continue only if the File was successfully created
            if (photoFile != null)
            {
                // The file path is stored with the request so HasUnfinishedRequest can recover the
                // picture if this activity never receives the result.
                StorageHelper.CreateRequest(StorageHelper.CAMERA_TYPE, photoFile.getAbsolutePath(), this);

                //Todo try with filename - check if we can remove this if
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), this.getPackageName() + ".fileprovider", photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }
                else
                {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }

                startActivityForResult(cameraIntent, CAMERA_CODE);
                return;
            }
            else
            {
                MediaUtilsPlugin.Log("image file is null");
                sendError();
                return;
            }
        }
        else
        {
            MediaUtilsPlugin.Log("cannot resolve camera intent");
            sendError();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any non-OK result, including the user cancelling, is reported as an error whatever the
        // request code.
        if (resultCode != Activity.RESULT_OK)
        {
            MediaUtilsPlugin.Log("Result NOT ok, quit. r: " + resultCode);
            sendError();
            return;
        }

        if (requestCode == CAMERA_CODE)
        {
            handleCamera(data);
        }
        else if (requestCode == LIBRARY_CODE)
        {
            handleLibrary(data);
        }
        else
        {
            MediaUtilsPlugin.Log("wrong activity result invoke: reqC: " + requestCode + " ,resC: " + resultCode);
            sendError();
        }
    }

    private void handleCamera(Intent data)
    {
        MediaUtilsPlugin.Log("Camera activity result");
        // The returned intent is not used: the camera wrote to photoFile through EXTRA_OUTPUT, so
        // the picture is validated from that file.
        String validPath = StorageHelper.ValidateCameraImageFile(photoFile);
        if (validPath == null || validPath.isEmpty())
        {
            MediaUtilsPlugin.Log("fail validate image file");
            sendError();
            return;
        }

        MediaUtilsPlugin.getInstance().CamPictureReceived(validPath);
        MediaUtilsPlugin.Log("done");
        finish();
    }

    private void handleLibrary(Intent data)
    {
        MediaUtilsPlugin.Log("Library activity result");
        if (data == null)
        {
            MediaUtilsPlugin.Log("data is null, error");
            sendError();
            return;
        }

        Uri imageUri = data.getData();
        MediaUtilsPlugin.Log("uri: " + imageUri);
        // The picked item's content URI is turned into a file system path before validation.
        String picturePath = getLibPicPath(imageUri);
        MediaUtilsPlugin.Log("path: " + picturePath);

        String validPath = StorageHelper.ValidateLibraryPictureFileAtPath(picturePath);
        if (validPath == null || validPath.isEmpty())
        {
            MediaUtilsPlugin.Log("not image file path");
            sendError();
            return;
        }

        MediaUtilsPlugin.getInstance().LibPictureReceived(validPath);
        MediaUtilsPlugin.Log("done");
        finish();
    }

    // Resolves the file path of the picked image through the media store,
    // falling back to the path of the URI itself.
    public String getLibPicPath(Uri uri)
    {
        // Reads the DATA column of the first row; with no cursor the URI path itself is used, and
        // without that column or row there is no path.
        Cursor cursor = managedQuery(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        if (cursor != null)
        {
            int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            if (column_index < 0 || !cursor.moveToFirst())
                return null;
            return cursor.getString(column_index);
        }

        return uri.getPath();
    }

    private void sendError()
    {
        MediaUtilsPlugin.Log("Error, closing media utils activity");
        // The plugin clears the stored request before this activity finishes.
        MediaUtilsPlugin.getInstance().ErrorProxyActivity();
        finish();
    }

    private boolean hasCamera()
    {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    //ACTIVITY STATES

    @Override
    public void onStart()
    {
        super.onStart();
        MediaUtilsPlugin.Log("Media proxy activity onStart");
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        MediaUtilsPlugin.Log("Media proxy activity onRestart");
    }

    //Todo: add quit to intent maybe?

    @Override
    public void onStop()
    {
        super.onStop();
        MediaUtilsPlugin.Log("Media proxy activity onStop");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        //Todo: dont clear request if we are in new activity!
        if (!saveRequestFlag)
            StorageHelper.ClearRequest(this);

        MediaUtilsPlugin.Log("Media proxy activity onDestroy");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Only a camera request saves state: the target path under "filePath", so it outlives
        // recreation while the camera app is in front.
        String type = GetIntentType();
        if (StorageHelper.CAMERA_TYPE.equals(type))
        {
            MediaUtilsPlugin.Log("proxy camera save activity state");
            if (photoFile != null)
                savedInstanceState.putString("filePath", photoFile.getAbsolutePath());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // After recreation onCreate returns early because saved state exists, so a camera request
        // is delivered here instead: the saved path is validated and passed to CamPictureReceived,
        // or an error is sent.
        String type = GetIntentType();
        if (StorageHelper.CAMERA_TYPE.equals(type))
        {
            String path = savedInstanceState.getString("filePath");
            String validPath = StorageHelper.ValidateLibraryPictureFileAtPath(path);

            if (validPath == null || validPath.isEmpty())
            {
                MediaUtilsPlugin.Log("not image file path");
                sendError();
                return;
            }

            MediaUtilsPlugin.getInstance().CamPictureReceived(validPath);
            MediaUtilsPlugin.Log("done");
            finish();
        }
    }

    private String GetIntentType()
    {
        // The type always comes from the intent's extras, so it is the same for the original and a
        // recreated instance.
        Intent myIntent = getIntent();
        Bundle b = myIntent.getExtras();
        String type = b.getString(StorageHelper.REQ_TYPE);
        return type;
    }

}

/*
 * Opens the system image picker for Unity and, when the pick comes back, copies the chosen image
 * into the app's cache and sends Unity the copy's absolute path. Call setContext first, because
 * openAlbum and onActivityResult both use the activity it stores. The hosting activity must pass
 * its own onActivityResult calls on to this class. REQUEST_ALBUM links the picker request to its
 * result.
 */
package sh.Douluo.com.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the player pick an image with the system's picker; the picked image is copied into the
 * app's cache and its path is sent to Unity.
 */
public class AlbumPlugin {
    private static final String TAG = "AlbumPlugin";
    /** The request code of the picker; results under other codes are not this plugin's. */
    public static final int REQUEST_ALBUM = 0x2A1B;
    /**
     * Shared by every call and null until setContext runs, so calling openAlbum or
     * onActivityResult before it throws a NullPointerException.
     */
    static Activity mActivity;

    public static void setContext(Activity activity) {
        mActivity = activity;
    }

    public static void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * On a picked image sends OnAlbumResult with the cached copy's path; sends nothing for another
     * request code, a cancelled pick or an image that cannot be read.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String type = mActivity.getContentResolver().getType(uri);
        // The extension comes from the content resolver's MIME type, so image/png gives png; an
        // unknown type, or one MimeTypeMap cannot map, falls back to jpg.
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        // The name holds the current millisecond, so each pick writes a new file and earlier
        // copies stay in the cache.
        File file = new File(mActivity.getCacheDir(), "album_" + System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        // try-with-resources closes both streams even when the copy throws part way through.
        try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            Log.e(TAG, "copy " + uri + ": " + e);
            return;
        }
        UnityPlayer.UnitySendMessage("_SkCallback", "OnAlbumResult", file.getAbsolutePath());
    }
}

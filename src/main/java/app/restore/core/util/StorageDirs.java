/*
 * Gives the external storage root that the app's folders hang under, and opens any file with a
 * viewer app. The viewer is chosen by the MIME type derived from the file's extension.
 */
package app.restore.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * The external storage root (callers add "/wechathelper") and opening a document with a viewer
 * app.
 */
public class StorageDirs {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Hands the file to whatever app views its type. A file:// uri is used, which works because
     * Activity_Main clears the StrictMode VM policy.
     */
    public static void open(Context context, String path) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

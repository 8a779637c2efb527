/*
 * Creates the wechathelper folder under the external storage root, along with any missing parents,
 * only when it does not exist yet.
 */
package app.restore.core.util;

import android.content.Context;

import java.io.File;

/**
 * Makes sure the app's wechathelper folder exists before files are listed or saved there.
 */
public class StorageHelper {

    public static void init(Context context) {
        File dir = new File(StorageDirs.getRootPath(), "wechathelper");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}

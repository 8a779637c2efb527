/*
 * As an Action callback, saves the activity's QR code view as a PNG at the external storage root.
 * The view is drawn into an RGB_565 bitmap of its current size and compressed at quality 100, and
 * the bitmap is recycled and the stream closed whatever happens. A successful write is followed by
 * a success toast plus a media-scan broadcast; otherwise a failure toast is shown.
 */
package app.restore.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.evmetec.wxhfds.ui.ActivityServiceWx;
import com.yanzhenjie.permission.Action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotSaveCallback implements Action {
    public final ActivityServiceWx activity;

    public ScreenshotSaveCallback(ActivityServiceWx activity) {
        this.activity = activity;
    }

    public void onAction(Object permissions) {
        View view = activity.qrCodeImage;
        String imagePath = Environment.getExternalStorageDirectory() + "/wechathelper.png";
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(bitmap));
        File file = new File(imagePath);
        // If a directory already occupies the path, nothing is written and no toast is shown.
        if (!file.isDirectory()) {
            FileOutputStream fos = null;
            boolean saved = false;
            try {
                fos = new FileOutputStream(file);
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (IOException e2) {
                e2.printStackTrace();
                saved = false;
            } finally {
                try {
                    bitmap.recycle();
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // The success toast and the media-scan broadcast follow only when the image was written.
            if (saved) {
                Toast.makeText(activity, "图片保存成功", Toast.LENGTH_SHORT).show();
                // 通知媒体扫描器收录新图片
                activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(imagePath))));
            } else {
                Toast.makeText(activity, "图片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

/*
 * Collects files on external storage whose extensions match a given list, sorts them newest first,
 * and wraps each file of at least 4 KB in a VOSDcardFile record. findFiles searches the whole
 * external storage root. findFilesIn with a non-empty folder name searches that folder under
 * wechathelper instead, creating it if it is absent. Results can be narrowed further to paths that
 * contain any of the include strings. Both search methods are static, so they need no instance
 * from getInstance.
 */
package app.wechat.scan;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zhaisoft.lib.wechat.VOModel.VOSDcardFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Wechat file finder
 * 
 */
public class WechatFileFinder {
	public static WechatFileFinder instance = null;

	public static final Uri contentUri = MediaStore.Files.getContentUri("external");

	public static String[] imageExtensions = new String[] { "bmp", "jpg", "png", "tif", "gif" };
	public static String[] documentExtensions = new String[] { "doc", "docx", "dotx", "dotm", "txt", "xls", "xlsx", "xlsm", "xlstx", "ppt", "pptx", "rar", "zip", "pdf", "html" };
	public static String[] audioExtensions = new String[] { "mp3", "wav", "wma", "amr", "m4a" };
	public static String[] videoExtensions = new String[] { "mp4", "avi", "mpg", "mov", "wmv", "3gp" };

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static WechatFileFinder getInstance() {
		if (instance == null) {
			instance = new WechatFileFinder();
		}
		return instance;
	}

	public static List<VOSDcardFile> findFiles(Context context, String[] ext, String[] includes) {
		return findFilesIn(context, ext, includes, "");
	}

	public static List<VOSDcardFile> findFilesIn(Context context, String[] ext, String[] includes, String fold) {

		List<VOSDcardFile> list = new ArrayList<VOSDcardFile>();
		
		File targetFold = Environment.getExternalStorageDirectory();
		
		if(!TextUtils.isEmpty(fold)){
			String savePath = Environment.getExternalStorageDirectory().getPath();
			targetFold = new File(savePath + "/wechathelper/" + fold);
		}
		
		if (!targetFold.exists()) targetFold.mkdirs();

		// Walks targetFold and all its subfolders, keeping files with the given extensions.
		List<File> files = (List<File>) org.apache.commons.io.FileUtils.listFiles(targetFold, ext, true);
		Collections.sort(files, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				File f1 = (File) o1;
				File f2 = (File) o2;
				// Only the sign of the long difference is used, so newer files sort first. For
				// example, a file modified at 2000 ms against one modified at 1000 ms gives a diff
				// of 1000 and returns -1.
				long diff = f1.lastModified() - f2.lastModified();
				if (diff > 0)
					return -1;
				else if (diff == 0)
					return 0;
				else
					return 1;
				// 如果 if 中修改为 返回-1 同时此处修改为返回 1 排序就会是递减
			}

			@Override
			public boolean equals(Object obj) {
				return true;
			}
		});

		for (File file : files) {
			
			// Files under 4096 bytes, such as a 4000-byte image, are dropped before the include
			// filter is checked.
			if(file.length() < 1024 * 4) continue;
			
			VOSDcardFile sdcardFile = new VOSDcardFile();
			sdcardFile.titleIndex = file.getName();
			sdcardFile.pathIndex = file.getAbsolutePath();
			sdcardFile.dateIndex = file.lastModified();
			sdcardFile.sizeIndex = file.length();
			sdcardFile.ext = org.apache.commons.io.FilenameUtils.getExtension(file.getAbsolutePath());
			// Every record gets the type .jpg whatever its real extension, which is stored
			// separately in ext.
			sdcardFile.typeIndex = ".jpg";
			sdcardFile.fileName = org.apache.commons.io.FilenameUtils.getName(file.getAbsolutePath()); //获取文件名 
			
			// An empty includes array keeps every file. Otherwise a file is added once if its path
			// contains any of the include strings.
			if(includes.length > 0){
				for(String str: includes){
					if(file.getAbsolutePath().contains(str)){
						list.add(sdcardFile);
						break;
					}
				}
			}else{
				list.add(sdcardFile);
			}
		}

		return list;
	}

}

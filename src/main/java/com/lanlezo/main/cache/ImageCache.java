/*
 * Maps image URLs to .png files in a disk cache directory and copies streams into such files. The
 * directory is chosen once, in the constructor: it sits under AppFileHelper's app data folder
 * while external storage is mounted, and otherwise it is the app's internal cache directory.
 */
package com.lanlezo.main.cache;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.lanlezo.main.util.AppFileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Comparator;

public final class ImageCache {

    private File cacheDir;

    /**
     * Orders cache files newest first.
     */
    private static final Comparator fileAgeComparator = new FileAgeComparator();

    private final String extension = ".png";

    public ImageCache(Context context) {
        String appDir = AppFileHelper.appDataDir;
        String imageCacheDir = AppFileHelper.imageCacheDirName;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(appDir, imageCacheDir);
        else
            cacheDir = context.getCacheDir();
        // mkdirs also creates any missing parent folders, such as the app data folder itself.
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }
    
    /**
     * Copies in 1 KB chunks until read returns -1, replacing any existing target, and closes only
     * the output stream; the caller still owns and must close the input stream.
     */
    public static void copyStream(InputStream is, File target) throws IOException {
        OutputStream os = null;
        try {
            os = new FileOutputStream(target);
            byte buffer[] = new byte[1024];
            int count = 0;
            while ((count = is.read(buffer, 0, buffer.length)) != -1) {
                os.write(buffer, 0, count);
            }
        } finally {
            if (os != null) {
                os.close();
            }
        }
    }   
    
    public final File getCacheFile(String url) {
        // URL-encoding turns characters such as '/' and ':' into %-escapes, so "a/b" becomes
        // "a%2Fb" and then the file a%2Fb.png; the single-argument encode uses the platform's
        // default charset.
        String filename = URLEncoder.encode(url);
        File cacheFile = new File(cacheDir, filename + extension);
        Log.i("image", cacheFile.toString());
        // Only builds the path; the file may not exist yet.
        return cacheFile;
    }

}

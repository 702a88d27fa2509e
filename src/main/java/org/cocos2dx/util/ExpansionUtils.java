/*
 * Tracks a Google Play APK expansion (OBB) file and unpacks zip archives. init must run first: it
 * keeps the activity weakly, stores the contexts, and derives sFileName from the main-version
 * resource. startDownload checks the "ddz_use_exp" flag and whether the file is present at the
 * expected byte size before it launches GoogleDownloaderActivity with request code 1001.
 * unZipFiles extracts every entry into a directory and rejects any entry whose canonical path
 * falls outside it.
 */
package org.cocos2dx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.downloader.GoogleDownloaderActivity;

public class ExpansionUtils {
    private static final String TAG = ExpansionUtils.class.getSimpleName();

    /**
     * Weak so that holding it does not keep the activity alive; get() can return null once the
     * activity has been collected.
     */
    static WeakReference<Activity> sActivity = null;
    static Context sContext = null;
    static Context sAppContext = null;
    static String sFileName = "";
    static String sFileURL = "";

    public static void init(Activity activity)
    {
        sActivity = new WeakReference<Activity>(activity);
        sContext = activity;
        sAppContext = activity.getApplicationContext();

        int version = getExpMainVersion();
        // A version of 0 or less asks Helpers for the patch-file name rather than the main one.
        sFileName = Helpers.getExpansionAPKFileName(sAppContext, version > 0, version);
    }

    public static boolean IsUseExpansionFiles() {
        String useExpValue = sAppContext.getString(ResourceUtils.getAppResource(ResourceUtils.ResType.RT_STRING, "ddz_use_exp"));
        // An empty value or "0" turns expansion files off; any other value turns them on.
        if (useExpValue.isEmpty()
                || useExpValue.equals("0")) {
            return false;
        }

        return true;
    }

    public static int getExpMainVersion() {
        return sAppContext.getResources().getInteger(ResourceUtils.getAppResource(ResourceUtils.ResType.RT_INTEGER, "ddz_exp_main_version"));
    }

    public static String getAppName() {
        return sAppContext.getResources().getString(ResourceUtils.getAppResource(ResourceUtils.ResType.RT_STRING, "app_name"));
    }

    public static long getExpMainBytes() {
        // parseLong throws NumberFormatException if the resource string is not a plain number.
        return Long.parseLong(sAppContext.getString(ResourceUtils.getAppResource(ResourceUtils.ResType.RT_STRING, "ddz_exp_main_bytes")));
    }

    public static String getFileFullPathName() {
        // Returns an empty string before init or when no name was derived; otherwise Helpers
        // resolves the name to its full save path.
        if (sFileName.isEmpty()){
            return "";
        }
        
        return Helpers.generateSaveFileName(sAppContext, sFileName);
    }

    public static String getObbFileName() {
        return sFileName;
    }

    public static int getExpPatchVersion() {
        return sContext.getResources().getInteger(ResourceUtils.getAppResource(ResourceUtils.ResType.RT_INTEGER, "ddz_exp_path_version"));
    }

    public static String getObbFileURL() {
        return sFileURL;
    }

    /**
     * Stores any value, including an empty one, and never starts a download, unlike the
     * two-argument overload.
     */
    public static void setObbFileURL(String url) {
        sFileURL = url;
        System.out.println("cococs obb url1 "+url);
    }

    public static void setObbFileURL(String url, boolean takeDownload) {
        if (url.isEmpty()) return;
        
        sFileURL = url;
        System.out.println("cococs obb url "+url);
        if (takeDownload) {
            startDownload();
        }
    }

    public static void startDownload(){
        // Both checks come before sActivity is touched, so nothing launches when the feature is
        // off or the file is already in place.
        if (!IsUseExpansionFiles()) return;
        if (expansionFilesDelivered()) return;

        // Starting an activity needs the UI thread; each get() is a separate dereference of the
        // weak reference.
        sActivity.get().runOnUiThread(new Runnable() {
            public void run() {
                Intent fileIntent = new Intent(sActivity.get(), GoogleDownloaderActivity.class);
                fileIntent.putExtra("dfh2.Activity", sActivity.get().getClass().getName());
                sActivity.get().startActivityForResult(fileIntent, 1001);
            }
        });
    }


    public static boolean expansionFilesDelivered() {
        boolean bMain = false;

        // Delivered only if the file exists with exactly getExpMainBytes bytes; passing false to
        // doesFileExist keeps a file of the wrong size on disk.
        if (!Helpers.doesFileExist(sAppContext, sFileName, getExpMainBytes(), false)) {
            Log.w(TAG, "file doesn't exist for " + sFileName + " w/size: " + getExpMainBytes());
        }else{
            bMain = true;
        }

        return bMain;
    }


    public static void unZipFiles(String zipPath, String descDir) throws IOException {
        unZipFiles(new File(zipPath), descDir);
    }


    public static void unZipFiles(File zipFile, String descDir) throws IOException {
        File pathFile = new File(descDir);
        if(!pathFile.exists()) {
            pathFile.mkdirs();
        }

        // The canonical form of the target directory is the base for the containment check below.
        String basePath = pathFile.getCanonicalPath();
        ZipFile zip = new ZipFile(zipFile);

        for(Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();){
            ZipEntry entry = entries.nextElement();
            String zipEntryName = entry.getName();

            // Plain concatenation, so descDir must end with a separator, and backslashes become
            // '/'; for example "/data/out/" plus "a\b.txt" gives "/data/out/a/b.txt".
            String outPath = (descDir+zipEntryName).replaceAll("\\\\", "/");

            String canonicalOutPath = new File(outPath).getCanonicalPath();
            // Example: an entry "../x" resolves outside basePath and stops the whole extraction;
            // files already written stay on disk.
            if (!canonicalOutPath.equals(basePath)
                    && !canonicalOutPath.startsWith(basePath + File.separator)) {
                zip.close();
                throw new IOException("Entry is outside of the target dir: " + zipEntryName);
            }

            InputStream in = zip.getInputStream(entry);

            //判断路径是否存在,不存在则创建文件路径
            File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));

            if(!file.exists()){
                file.mkdirs();
            }
            //判断文件全路径是否为文件夹,如果是上面已经上传,不需要解压
            if(new File(outPath).isDirectory()){
                in.close();
                continue;
            }
            //输出文件路径信息

            Log.d("compress", outPath);

            // Any existing file at this path is overwritten.
            OutputStream out = new FileOutputStream(outPath);
            byte[] buf1 = new byte[1024];
            int len;


            // Copies 1024 bytes at a time until read returns -1 at the end of the entry.
            while((len=in.read(buf1))>0){
                out.write(buf1,0,len);
            }


            in.close();
            out.close();

        }
        Log.d("compress","******************解压完毕********************");
        zip.close();
    }

    public static void finishDownlaod() {
        if (expansionFilesDelivered()){
        }
    }
}

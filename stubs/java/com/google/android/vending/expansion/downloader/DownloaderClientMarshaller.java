// Stand-in for DownloaderClientMarshaller of Google's Play expansion downloader library (starts the download service).
package com.google.android.vending.expansion.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DownloaderClientMarshaller {
    public static final int DOWNLOAD_REQUIRED = 2;

    /**
     * Starts the service with the intent's extras; the service itself decides whether anything is
     * left to fetch. Throws NameNotFoundException when the service is not declared.
     */
    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        ComponentName service = new ComponentName(context, serviceClass);
        context.getPackageManager().getServiceInfo(service, 0);
        Intent start = new Intent().setComponent(service);
        if (intent.getExtras() != null) start.putExtras(intent.getExtras());
        context.startService(start);
        // Always this, while the real library says no download is needed when the files are there.
        return DOWNLOAD_REQUIRED;
    }
}

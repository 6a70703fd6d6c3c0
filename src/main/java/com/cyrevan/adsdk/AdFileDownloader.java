/*
 * Downloads one file into a download folder under localPath, names it after the URL's last path
 * segment, and reports size and progress through AdLoader notifications. A static table, keyed by
 * pkgName, id and cid joined as text, holds each running downloader. A second start with the same
 * key therefore returns null, and cancelDownload can reach the running downloader to set its flag.
 * startDownload blocks its caller until the copy ends, so cancellation has to come from another
 * thread, which is why cancelled is volatile.
 */
package com.cyrevan.adsdk;

import android.app.PendingIntent;
import android.content.Context;

import com.cyrevan.sdk.AdLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * 文件下载器
 * 
 * 
 */
public final class AdFileDownloader {

    private static Hashtable downloads = new Hashtable();

    private volatile boolean cancelled = false;

    public static void cancelDownload(String pkgName, int id, int cid)
    {
        AdFileDownloader downloader = null;
        // The key is the three values concatenated: pkgName "a.b", id 7 and cid 12 give "a.b712".
        // The loop in download sees the flag before its next read and returns null.
        if ((downloader = ((AdFileDownloader) downloads.get(new StringBuilder(String.valueOf(pkgName)).append(id)
            .append(cid).toString()))) != null)
        {
            downloader.cancelled = true;
            downloads.remove(new StringBuilder(String.valueOf(pkgName)).append(id).append(cid).toString());
            AdLoader.getInstance().cancelNotification(pkgName);
        }
    }

    /**
     * 下载文件
     * 
     * @return 文件在本地的存储地址
     */
    public static String startDownload(Context context, String pkgName, int id, int cid, String fileUrl, String localPath)
    {
        if (downloads.containsKey(new StringBuilder(String.valueOf(pkgName)).append(id).append(cid).toString()))
        {
            return null;
        }

        AdFileDownloader downloader = new AdFileDownloader();
        downloads.put(new StringBuilder(String.valueOf(pkgName)).append(id).append(cid).toString(), downloader);
        String path = downloader.download(pkgName, id, cid, fileUrl, localPath);
        // The entry is removed whatever the result, so the same key can be started again.
        downloads.remove(new StringBuilder(String.valueOf(pkgName)).append(id).append(cid).toString());
        return path;
    }

    private String download(String pkgName, int id, int cid, String fileUrl, String localPath)
    {
        URL url;
        try
        {
            url = new URL(fileUrl);
        }
        catch (MalformedURLException e)
        {
            return null;
        }
        String fileName = null;
        URLConnection conn = null;
        InputStream is = null;
        String bytes = "B";
        double srcBytes;
        int pos;
        // getFile keeps any query string, so the query becomes part of the name; a path /x/app.apk
        // gives app.apk.
        if ((pos = (fileName = url.getFile()).lastIndexOf('/')) >= 0)
        {
            fileName = fileName.substring(pos + 1);
        }
        if (fileName == null)
        {
            return null;
        }

        File path = new File(localPath);
        if (!path.exists())
        {
            if (!path.mkdirs())
            {
                return null;
            }
        }

        File downloadPath = new File(path + "/download");
        if (!downloadPath.exists())
        {
            if (!downloadPath.mkdirs())
            {
                return null;
            }
        }

        File writeFile = new File(downloadPath + "/" + fileName);
        if (writeFile.exists())
        {
            if (!writeFile.delete())
            {
                return null;
            }
        }

        try
        {
            conn = url.openConnection();
            // getContentLength is -1 when the server sends no length, which yields a size label of
            // -1.00 B and keeps the percentage at 0.
            int contentLength = conn.getContentLength();
            srcBytes = contentLength;

            String size = null;
            // Under 1 MiB and at least 1 KiB shows KB, 1 MiB or more shows MB, and anything
            // smaller stays in bytes: 2048 gives 2.00 KB and 1572864 gives 1.50 MB.
            if (((srcBytes / 1024) / 1024) < 1)
            {
                if ((double) (srcBytes / 1024) >= 1)
                {
                    bytes = "KB";
                    srcBytes /= 1024;
                }
            }
            else
            {
                bytes = "MB";
                srcBytes /= 1024 * 1024;
            }

            size = String.format("%.2f %s", srcBytes, bytes);

            is = conn.getInputStream();
            if (is == null)
            {
                return null;
            }

            byte[] buffer = new byte[4096];
            int curBytes = 0;
            int curPercent = 0;
            PendingIntent pendingIntent = AdLoader.getInstance().showDownloadNotification(null, pkgName, id, cid, 0,
                size);
            FileOutputStream fos = new FileOutputStream(writeFile);
            while ((!cancelled) && (pos = is.read(buffer)) > 0)
            {
                fos.write(buffer, 0, pos);
                curBytes += pos;
                // Multiplying by 100L keeps the product in long, because curBytes * 100 in int
                // overflows past about 21 MB. For example, 5000 of 20000 bytes gives 25, and a
                // notification goes out only when this whole-number percent changes.
                int percent = contentLength > 0 ? (int) ((curBytes * 100L) / contentLength) : 0;
                if (curPercent != percent)
                {
                    curPercent = percent;
                    AdLoader.getInstance().showDownloadNotification(pendingIntent, pkgName, id, cid,
                        curPercent, size);
                }
            }

            is.close();
            fos.close();
            // A cancelled copy returns null, although the bytes already written stay in writeFile.
            if (cancelled)
            {
                return null;
            }
            else
            {
                return writeFile.getAbsolutePath();
            }
        }
        catch (IOException e)
        {
        }

        return null;
    }
}

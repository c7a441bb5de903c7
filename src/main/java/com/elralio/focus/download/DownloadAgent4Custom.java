/*
 * Fetches a group's files over HTTP on one background thread, one task after another. Each file is
 * written under the task's name inside dirPath. Every task ends with exactly one onSucceed or
 * onFailed on the group's callback, after onLoading calls as bytes arrive. A failure in one task
 * does not stop the next.
 */
package com.elralio.focus.download;

import android.content.Context;

import com.elralio.focus.bean.DownloadBean;
import com.elralio.focus.bean.GroupDownloadBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads each task of a group to dirPath/name on a thread of its own, reporting progress, the
 * saved path or the failure through the group's callback.
 */
public class DownloadAgent4Custom {

    public DownloadAgent4Custom(Context context) {
    }

    public void addNewDownload(final GroupDownloadBean group, final String dirPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownloadBean task : group.getTaskList()) {
                    File file = new File(dirPath, task.getName());
                    try {
                        download(task.getUrl(), file, group.getCallback());
                        group.getCallback().onSucceed(file.getAbsolutePath());
                    } catch (IOException e) {
                        // A failed task leaves no partial file behind; the failure text is the
                        // exception's toString.
                        file.delete();
                        group.getCallback().onFailed(e.toString());
                    }
                }
            }
        }).start();
    }

    /**
     * Reports onLoading each time the whole percent changes; total is -1 when the server sends no
     * length, and the percent then stays 0.
     */
    private void download(String url, File file, DownloadCallback callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            // Integer division keeps only the class of the status: 200 or 206 pass, while 301, 404
            // or 500 give 3, 4 or 5 and fail the task.
            if (conn.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
            }
            long total = conn.getContentLengthLong();
            long current = 0;
            int lastPercent = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // Computed in long so large files do not overflow. For example, 8192 of 200000
                    // bytes gives 819200 / 200000 = 4. With total -1 the percent is 0 from the
                    // first chunk on, so onLoading fires once.
                    int percent = total > 0 ? (int) (current * 100 / total) : 0;
                    // lastPercent starts at -1, so the first chunk always reports.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onLoading(total, current, percent);
                    }
                }
            } finally {
                // Both streams are closed even when a read or write fails, before the exception
                // reaches addNewDownload.
                out.close();
                in.close();
            }
        } finally {
            // Releases the connection on every path, including the non-2xx throw.
            conn.disconnect();
        }
    }
}

// Stand-in for the IM SDK: copies a file named by a path or URL to a local path, reporting progress.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMError;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

class DownloadRunnable implements Runnable {
    private final String remoteUrl;
    private final String localPath;
    private final Map<String, String> headers;
    private final EMCallBack callback;

    DownloadRunnable(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callback) {
        this.remoteUrl = remoteUrl;
        this.localPath = localPath;
        this.headers = headers;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            InputStream in;
            long total;
            if (remoteUrl.contains("://") || remoteUrl.startsWith("file:")) {
                URLConnection connection = new URL(remoteUrl).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                in = connection.getInputStream();
                total = connection.getContentLength();
            } else {
                File source = new File(remoteUrl);
                in = new FileInputStream(source);
                total = source.length();
            }
            File target = new File(localPath);
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(percent, "");
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            callback.onSuccess();
        } catch (Exception e) {
            callback.onError(EMError.GENERAL_ERROR, e.toString());
        }
    }
}

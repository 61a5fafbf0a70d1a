package com.torleria.crm;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads the APK named by updateApp into the download folder on external storage and reports
 * progress through updateApp.handler.
 */
class ApkDownloadThread extends Thread {
    final UpdateApp updateApp;

    ApkDownloadThread(UpdateApp updateApp) {
        this.updateApp = updateApp;
    }

    public void run() {
        try {
            // If storage is not mounted, nothing is fetched, but the dialog is still dismissed
            // below.
            if (Environment.getExternalStorageState().equals("mounted")) {
                String storageRoot = Environment.getExternalStorageDirectory() + "/";
                this.updateApp.apkDir = storageRoot + "download";
                URL url = new URL(this.updateApp.apkUrl);
                HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                connection.connect();
                int contentLength = connection.getContentLength();
                InputStream input = connection.getInputStream();
                File dir = new File(this.updateApp.apkDir);
                if (!dir.exists()) {
                    dir.mkdir();
                }

                File apkFile = new File(this.updateApp.apkDir, this.updateApp.apkFileName);
                FileOutputStream output = new FileOutputStream(apkFile);
                byte[] buffer = new byte[1024];
                int total = 0;
                int read;
                // copies until the stream ends or the flag is set from the cancel button
                do {
                    read = input.read(buffer);
                    total += Math.max(read, 0); // -1 at the end of the stream adds nothing
                    // Example: 512000 of 1024000 bytes gives 0.5, stored as 50 percent.
                    float fraction = (float)total / (float)contentLength;
                    this.updateApp.downloadPercent = (int)(fraction * 100.0F);
                    // Message 1 reports progress. Message 2 is sent only when the stream ends,
                    // never on cancel.
                    this.updateApp.handler.sendEmptyMessage(1);
                    if (read <= 0) {
                        this.updateApp.handler.sendEmptyMessage(2);
                        break;
                    }

                    output.write(buffer, 0, read);
                } while(!this.updateApp.cancelled);

                output.close();
                input.close();
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This runs after success, cancel, missing storage and I/O failure alike.
        this.updateApp.progressDialog.dismiss();
    }
}

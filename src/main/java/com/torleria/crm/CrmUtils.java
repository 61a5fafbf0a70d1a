package com.torleria.crm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.device.Device;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmUtils
{
    /**
     * Returns null when the connection or decoding fails; only IOException is caught.
     */
    public static Bitmap downloadBitmap(String urlString)
    {
        InputStream in = null;
        Bitmap bmp = null;
        java.net.URL url;
        urlString = trimText(urlString);
        try
        {
            url = new java.net.URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.connect();

            in = conn.getInputStream();
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bmp;
    }

    public static ByteArrayOutputStream compressBitmap(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 100, then steps down to keep the result near 100 KB.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        // Quality goes 90, 80, and so on down to 20; the loop stops when options reaches 10, so
        // the output can stay above 100 KB.
        while ((baos.toByteArray().length / 1024) > 100)
        { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            if (options <= 10)
            {
                break;
            }
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }

        return baos;
    }

    public static String getDeviceInfo()
    {
        Device device = new Device();
        return new StringBuilder(String.valueOf(device.getModel()))
                .append('-').append(device.getPlatform())
                .append(device.getOSVersion()).toString();
    }

    public static String getVersionName(Context ctx)
    {
        PackageManager pm = ctx.getPackageManager();
        String versionName = "";
        try
        {
            PackageInfo packageInfo = pm.getPackageInfo(
                    ctx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Saves at full JPEG quality; returns the path, or an empty string on failure.
     */
    public static String saveBitmapToSdCard(String subPath, String filename,
                                            Bitmap bitmap)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return saveStreamToSdCard(subPath, filename, baos);
    }

    /**
     * Writes under /torleria on external storage, creating only one directory level for subPath;
     * returns an empty string when storage is not mounted or writing fails.
     */
    public static String saveStreamToSdCard(String subPath, String filename,
                                            ByteArrayOutputStream baos)
    {
        String rzdata = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            String sdcardPath = Environment.getExternalStorageDirectory()
                    + "/torleria";
            if (!new File(sdcardPath).isDirectory())
            {
                new File(sdcardPath).mkdir();
            }
            // An empty subPath puts the file straight into /torleria; a null one throws.
            if (!subPath.isEmpty())
            {
                sdcardPath = sdcardPath + "/" + subPath;
                if (!new File(sdcardPath).isDirectory())
                {
                    new File(sdcardPath).mkdir();
                }
            }

            sdcardPath = sdcardPath + "/" + filename;
            File file = new File(sdcardPath);
            FileOutputStream fos = null;
            try
            {
                file.createNewFile();
                fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.flush();
                rzdata = sdcardPath;
            } catch (Exception e)
            {
                e.printStackTrace();
                rzdata = "";
            } finally
            {
                try
                {
                    if (fos != null)
                    {
                        fos.close();
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                    rzdata = "";
                }
            }
        }
        return rzdata;
    }

    /**
     * Sends a multipart POST with an optional "paras" field and the file field, and returns the
     * trimmed response or an empty string on any error.
     */
    public static String uploadFile(String fileName, String url, String paras)
    {
        final String BOUNDARY = "*****";
        final int MAX_BUFFER_SIZE = 1 * 1024 * 1024;
        final String CRLF = "\r\n";
        final String TWO_DASH = "--";

        try
        {
            File file = new File(fileName);
            FileInputStream fis = new FileInputStream(file);
            HttpURLConnection conn = (HttpURLConnection) new java.net.URL(
                    url).openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + BOUNDARY);
            // Reuses the session cookie from postJson so the upload runs in the same login
            // session.
            if (MainApplication.sessionId != null)
            {
                conn.setRequestProperty("Cookie", new StringBuilder(
                        String.valueOf(MainApplication.sessionCookieName))
                        .append("=").append(MainApplication.sessionId)
                        .toString());
            }

            DataOutputStream dos = new DataOutputStream(
                    conn.getOutputStream());

            if (paras != null)
            {
                dos.writeBytes(TWO_DASH + BOUNDARY + CRLF);
                dos.write(("Content-Disposition: form-data; name=\"paras\"" + CRLF + CRLF
                        + paras + CRLF).getBytes("UTF-8"));
            }
            dos.writeBytes(TWO_DASH + BOUNDARY + CRLF);
            dos.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";"
                    + "filename=\""
                    + URLEncoder.encode(file.getName(), "utf-8")
                    + "\"" + CRLF);
            dos.writeBytes(CRLF);
            // Chunk size comes from available(), capped at 1 MB per read.
            int bytesAvailable = fis.available();
            int bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);

            byte[] buffer = new byte[bufferSize];
            int bytesRead = fis.read(buffer, 0, bufferSize);
            while (bytesRead > 0)
            {
                // Writes bufferSize bytes, not bytesRead, so this relies on each read filling the
                // buffer.
                dos.write(buffer, 0, bufferSize);
                bytesAvailable = fis.available();
                bufferSize = Math.min(bytesAvailable, MAX_BUFFER_SIZE);
                bytesRead = fis.read(buffer, 0, bufferSize);
            }
            dos.writeBytes(CRLF);
            // The closing boundary has two trailing dashes to end the multipart body.
            dos.writeBytes(TWO_DASH + BOUNDARY + TWO_DASH + CRLF);

            fis.close();
            dos.flush();
            dos.close();

            StringBuilder sbuf = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "UTF-8"), 8192);
            while (true)
            {
                String line = br.readLine();
                if (line == null) break;
                sbuf.append(new StringBuilder(String.valueOf(line))
                        .append("\n").toString());
            }
            br.close();

            conn.disconnect();
            return trimText(sbuf.toString());
        } catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Each byte becomes two lowercase hex digits, high nibble first, for example 0x3A gives "3a".
     */
    private String bytesToHex(byte[] binData)
    {
        StringBuilder strHex = new StringBuilder();
        for (byte b : binData)
        {
            int h = b;
            int n = h >>> 4 & 0xF; // first
            for (int j = 0; ; )
            {
                strHex.append((char) (n >= 0 && n <= 9 ? '0' + n : 'a' + n
                        - 10));
                n = h & 0xF; // second
                // The counter lets the loop run twice, once per nibble.
                if (j++ >= 1) break;
            }
        }
        return strHex.toString();
    }

    /**
     * Checks the same /torleria path layout that saveStreamToSdCard writes to; any error gives
     * false.
     */
    public static boolean sdCardFileExists(String subDir, String fileName)
    {
        try
        {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED))
            {
                String sdcardPath = Environment
                        .getExternalStorageDirectory() + "/torleria";
                if (!subDir.isEmpty())
                {
                    sdcardPath = sdcardPath + "/" + subDir;
                }
                sdcardPath = sdcardPath + "/" + fileName;
                File file = new File(sdcardPath);
                return file.isFile();
            }
        } catch (Exception e)
        {
        }
        return false;
    }

    public static int getVersionCode(Context context)
    {
        int versionCode = 0;
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Re-encodes at quality 50 when over 1 MB, reads only the bounds, picks a sample size, decodes
     * again and shrinks to about 100 KB.
     */
    public static ByteArrayOutputStream scaleAndCompress(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        if ((baos.toByteArray().length / 1024) > 1024)
        {// 判断如果图片大于1M,进行压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());

        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设为true
        newOpts.inJustDecodeBounds = true;
        // 返回为空
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        int Defaultsize = 1;
        float Defaultwidth = 480f;
        float Defaultheight = 800f;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        if (w > h && w > Defaultwidth)
        {// 如果宽度大的话根据宽度固定大小缩放
            // The cast rounds down; for example a 2000x1000 image gives 2000/480 = 4.
            Defaultsize = (int) (newOpts.outWidth / Defaultwidth);
        } else if (w < h && h > Defaultheight)
        {// 如果高度高的话根据高度固定大小缩放
            // A square image fits neither branch and keeps a sample size of 1.
            Defaultsize = (int) (newOpts.outHeight / Defaultheight);
        }
        // Guards against zero, since inSampleSize must be at least 1.
        if (Defaultsize <= 0) Defaultsize = 1;
        newOpts.inSampleSize = Defaultsize;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressBitmap(bitmap);
    }

    /**
     * Returns an empty array when the reply is not valid JSON.
     */
    public static JSONArray getImUsers(String username)
    {
        CrmUtils crmUtils = new CrmUtils();

        JSONObject postData = new JSONObject();
        JSONArray rzJsonArray = new JSONArray();
        try
        {
            postData.put("username", username);
            rzJsonArray = new JSONArray(trimText(crmUtils.postJson(
                    new StringBuilder(String
                            .valueOf(PhoneReceiver.serverUrl))
                            .append("/getdata.aspx?ac=im_getuser")
                            .toString(), postData)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rzJsonArray;
    }

    /**
     * Values shorter than 10 characters are taken as times of today, e.g. "08:30" becomes today's
     * date plus " 08:30". Equal times count as after; a parse error gives false.
     */
    public static boolean isTimeAfter(String time1, String time2)
    {
        boolean rzBool = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try
        {
            if (time1.length() < 10)
            {
                time1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                        .toString() + " " + time1;
            }
            if (time2.length() < 10)
            {
                time2 = new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                        .toString() + " " + time2;
            }

            Date date1 = format.parse(time1);
            Date date2 = format.parse(time2);

            rzBool = date1.getTime() >= date2.getTime();
        } catch (Exception e)
        {
        }
        return rzBool;
    }

    public static void putCrashUserData(Context context)
    {
        try
        {
            CrashReport.putUserData(context, "entno", PhoneReceiver.entNo);
            CrashReport.putUserData(context, "empid",
                    PhoneReceiver.empId);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Strips one leading BOM and one trailing newline; the newline comes from the line joining in
     * uploadFile.
     */
    public static String trimText(String text)
    {
        if (text != null && text.startsWith("\uFEFF"))
        {
            text = text.substring(1);// 去掉Json中的bom标记
        }
        // A null text reaches this call and throws.
        if (text.endsWith("\n"))
        {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    /**
     * Returns an empty string when UTF-8 is not supported.
     */
    public static String urlDecode(String str)
    {
        String rz = "";
        try
        {
            rz = URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e)
        {
        }
        return rz;
    }

    /**
     * Removes script and style blocks together with their contents before the other tags, so their
     * inner text is dropped too.
     */
    public static String stripHtml(String htmlStr)
    {
        Pattern p_script;
        Matcher m_script;
        Pattern p_style;
        Matcher m_style;
        Pattern p_html;
        Matcher m_html;

        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
        String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式

        p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签

        p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签

        p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        htmlStr = htmlStr.trim();
        // Only &nbsp; is decoded; other entities stay as they are.
        htmlStr = htmlStr.replace("&nbsp;", " ");
        return htmlStr;
    }

    public String sha1Hex(String str)
    {
        String strRz = "";
        try
        {
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("SHA-1");
            // Hashes only str.length() bytes of the ISO-8859-1 form, so characters outside that
            // charset end up as replacement bytes.
            digest.update(str.getBytes("iso-8859-1"), 0, str.length());
            strRz = bytesToHex(digest.digest());
            strRz = strRz.toUpperCase();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return strRz;
    }

    /**
     * A leading zero and a plain "0" do not match.
     */
    public static boolean isInteger(String str)
    {
        // Allows an optional minus and no leading zeros.
        Pattern pattern = Pattern.compile("^-?[1-9]\\d*$");
        return pattern.matcher(str).matches();
    }

    public static boolean isMobileNumber(String mobiles)
    {
        // Accepts 11-digit numbers starting 13x, 15x except 154, or 180 and 185 to 189.
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        return p.matcher(mobiles).matches();
    }

    /**
     * Returns the body on any status; if the request throws, it returns a JSON message with a
     * "message" key.
     */
    public String postJson(String url, JSONObject jsonParam)
    {
        String result = "{\"message\":\"远程请求失败!\"}";
        try
        {
            HttpPost httppost = new HttpPost(url);

            StringEntity se = new StringEntity(
                    jsonParam != null ? jsonParam.toString() : "", "UTF-8");
            httppost.setEntity(se);

            if (MainApplication.sessionId != null)
            {
                httppost.setHeader("Cookie", new StringBuilder(String.valueOf(MainApplication.sessionCookieName)).append("=").append(MainApplication.sessionId).toString());
            }

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                HttpEntity entity = response.getEntity();
                result = EntityUtils.toString(entity);
                // A new session cookie from the server replaces the stored one and is saved to
                // settings so later requests and uploads use it.
                List<Cookie> cookies = ((AbstractHttpClient) httpclient).getCookieStore().getCookies();
                for (int i = 0; i < cookies.size(); i++)
                {
                    if (MainApplication.sessionCookieName.equals(cookies.get(i).getName()))
                    {
                        MainApplication.sessionId = cookies.get(i).getValue();
                        PhoneReceiver.updateSetting("sessionid", cookies.get(i).getValue());
                        break;
                    }
                }
            } else
            {
                result = EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }
}

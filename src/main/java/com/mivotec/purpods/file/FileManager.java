/*
 * Collects the app's text and log files from one folder under the app's private files directory
 * into a zip and can send that zip to a remote log service. uploadLogFile4app first writes a
 * plain-text problem report into that folder and zips the folder's files. It then base64-encodes
 * the zip as the payload and builds a signed form query with getQuery. It posts the query
 * asynchronously with OkHttp and hands the response to the caller's callback. uploadLogFile only
 * builds the zip and returns its path, and doPostRequest is a blocking form POST that returns the
 * response body as text; both upload methods write the same zip path, so each call overwrites the
 * previous archive.
 */
package com.mivotec.purpods.file;

import android.content.Context;
import android.util.Log;

import com.mivotec.purpods.logger.ZMILogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import java.util.zip.ZipOutputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class FileManager {

    /**
     * Shared tag for both the local Log helper and ZMILogger output, so messages from this class
     * can be filtered together.
     */
    private static final String TAG = "Reason:" + FileManager.class.getSimpleName();
    private static void Log(String strLog) {
        Log.d(TAG, strLog);
    }

    /**
     * Backslashes are doubled before quotes are escaped; in the reverse order the backslash added
     * for a quote would be doubled again, so a"b would become a\\"b instead of a\"b. Newlines are
     * left alone here and handled later by the caller.
     */
    private static String escapeJson(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    //for log
    public static final String UPLOAD_APP_LOG_ZIP_FILE = "log4app.zip";
    /**
     * Name of the report file written into the log folder; its .txt suffix lets both filter
     * branches in uploadLogFile4app put it into the zip.
     */
    public static final String UPLOAD_APP_LOG_CONTENT_FILE = "app.txt";
    public static final String LOG_SERVER_APP_URL = "https://api.logs.example/logservice/app/log/common/";
    /**
     * Appended to the query text only when hashing in getQuery, so it affects the _s signature but
     * is never sent itself.
     */
    private static String LOG_APP_SALT = "LOG_APP_SALT_PLACEHOLDER" ;
    private static String CHARSET_NAME = "UTF-8";

    public FileManager(Context context) {
    }

    /**
     * Joins path and name with '/' and wraps the single result in a list, so the list always holds
     * exactly one entry.
     */
    private List<FileInfo> getSelectedFiles(String path, String fileName) {
        List<FileInfo> fileInfoList = new ArrayList<FileInfo>();
        final File f = new File(path+"/" + fileName);
        final FileInfo fileInfo = FileInfo.getFileInfo(f);
        fileInfoList.add(fileInfo);
        return fileInfoList;
    }

    /**
     * Fills len bytes from a fresh SecureRandom; getQuery uses 20 of them as a per-request nonce.
     */
    private static byte[] getRandomBytes(int len) {
        byte bytes[] = new byte[len];
        SecureRandom random = new SecureRandom();
        random.nextBytes(bytes);

        return bytes;
    }
    /**
     * Returns the 16-byte MD5 digest of src, or null if the MD5 algorithm cannot be obtained.
     */
    private static byte[] md5Digest(byte[] src) {
        byte[] b = null;
        java.security.MessageDigest md = null;
        try {
            md = java.security.MessageDigest.getInstance("MD5");
            b = md.digest(src);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return b;
    }


    /**
     * Fields are concatenated in a fixed order (_n, _t, extra_data, id, payload) and the signature
     * is computed over exactly that text, so the receiver must rebuild the same string to verify
     * it. id and payload are inserted without URL encoding, which is why callers pass payload
     * already in URL-safe base64.
     */
    private static String getQuery(String salt, String udid, String extraData,String payload)
            throws UnsupportedEncodingException {
        Log("getQuery: E");
        byte[] rand = getRandomBytes(20);
        // Unix time in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
        long t = (System.currentTimeMillis()/1000);
        String n = Base64Coder.encode(rand);
        // Swapping '+' and '/' for '-' and '_' and dropping '=' padding keeps the nonce free of
        // characters that have meaning in a form-encoded body.
        n = n.replace('+','-');
        n = n.replace('/','_');
        n = n.replace("=", "");
        String query = "_n=" + n +
                "&_t=" + String.valueOf(t) +
                "&extra_data=" + Base64Coder.encode(extraData.getBytes(CHARSET_NAME)).replace('+', '-').replace('/','_').replace("=", "") +
                "&id=" + udid +
                "&payload=" + payload;
        // signature: MD5 over the query followed by the salt, URL-safe base64 without padding
        byte[] sig = md5Digest((query+salt).getBytes(CHARSET_NAME));
        // The _s field is appended after hashing, so the signature never covers itself.
        query += "&_s=" + Base64Coder.encode(sig).replace('+','-').replace('/','_').replace("=", "");
        Log("getQuery: query="+query);
        return query;
    }

    /**
     * Writes query as an application/x-www-form-urlencoded body and reads the reply line by line.
     * A reply of "ok" comes back as "ok\n", and if writing or reading throws, the method returns
     * whatever was buffered, possibly "".
     */
    public static String doPostRequest(String url, String query) {
        Log("doPostRequest: enter");
        HttpURLConnection urlConnection = null;
        try {
            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStreamWriter writerOstem = new OutputStreamWriter(urlConnection.getOutputStream(),
                    CHARSET_NAME);
            writerOstem.write(query);
            writerOstem.flush();
            writerOstem.close();
        } catch (Exception e) {

        }
        StringBuffer buffer = new StringBuffer();
        try {
            InputStream is = urlConnection.getInputStream();
            BufferedReader read = new BufferedReader(new InputStreamReader(is, CHARSET_NAME));
            String line;
            while ((line = read.readLine()) != null) {
                buffer.append(line).append("\n");
            }
        } catch (Exception e) {

        } finally {
            // The connection is released in finally so it is dropped whether reading succeeded or
            // threw.
            if(urlConnection!=null){
                urlConnection.disconnect();
            }
        }

        Log("doPostRequest: buffer.toString="+buffer.toString());
        return buffer.toString();
    }


    /**
     * Returns the zip's absolute path on success, or "" if opening or zipping throws. Passing
     * false to FileOutputStream truncates any earlier archive at that path.
     */
    public String uploadLogFile(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() +
                File.separatorChar + "ZMI_Hear";
        String fileName = filePath + "/" +UPLOAD_APP_LOG_ZIP_FILE;
        FileOutputStream outstream = null;
        ZipOutputStream zipoutstream = null;
        try {
            File zipFilePath = new File(filePath);

            outstream = new FileOutputStream(fileName,false);
            zipoutstream = new ZipOutputStream(outstream);
            // Accepts only regular files ending in .log or .txt, which also keeps the zip being
            // written, stored in the same folder, out of its own contents.
            FileFilter filter = new FileFilter() {
                public boolean accept(File pathname) {
                    if (pathname.isFile()) {
                        if (pathname.getName().endsWith(".log") || pathname.getName().endsWith(".txt")) {
                            return true;
                        }
                    }
                    return false;
                }
            };
            IOUtils.zip(zipoutstream, zipFilePath, null, filter);
            zipoutstream.flush();
        } catch (Exception e) {
            ZMILogger.d(TAG, "Up error:" + e.toString());
            return "";
        } finally {
            IOUtils.closeQuietly(zipoutstream);
            IOUtils.closeQuietly(outstream);
        }
        return fileName;
    }

    /**
     * Returns true once the request has been enqueued and false if any step before that throws;
     * the server's answer arrives only through callback. IsLog chooses whether .log files are
     * bundled alongside the .txt files.
     */
    public static boolean uploadLogFile4app(final Context context, final String deviceid, final String version,
                                            final String problem, final String description, final String contact,
                                            final String wifiModel, final boolean IsLog, final okhttp3.Callback callback) {
        FileOutputStream outstream = null;
        ZipOutputStream zipoutstream = null;
        File logFile = null;
        Log("uploadLogFile4app: begin");
        boolean ret = true;
        SimpleDateFormat logTimeDF = new SimpleDateFormat("yyyy-MM-dd");
        long currTime = System.currentTimeMillis();
        String logTime = logTimeDF.format(new Date(currTime));

        String filePath = context.getFilesDir().getAbsolutePath() +
                File.separatorChar + "ZMI_Hear";
        String fileName = filePath + "/" +UPLOAD_APP_LOG_ZIP_FILE;
        try {

            FileOutputStream fos = null;
            try {
                // Each call rewrites the report file from scratch; fields appear in a fixed order,
                // each followed by a blank line.
                logFile = new File(filePath, UPLOAD_APP_LOG_CONTENT_FILE);
                fos = new FileOutputStream(logFile);
                String log = "Problem Type: "+problem+"\r\n";
                log+= "\r\n";
                log += "Problem description: "+description+"\r\n";
                log+= "\r\n";
                log += "Contact information: " + contact + "\r\n";
                log+= "\r\n";
                log += "Device id: " + deviceid + "\r\n";
                log+= "\r\n";
                log += "Version: "+version + "\r\n";
                log+= "\r\n";
                if(log != null && !log.isEmpty()) {
                    // getBytes() here uses the platform default charset, unlike the UTF-8 used for
                    // the query.
                    fos.write(log.getBytes());
                    fos.write("\r\n".getBytes());
                    fos.write("\r\n".getBytes());
                    fos.write("\r\n".getBytes());
                }
                fos.close();

                File zipFilePath = new File(filePath);

                outstream = new FileOutputStream(fileName,false);
                zipoutstream = new ZipOutputStream(outstream);
                FileFilter filter = new FileFilter() {
                    public boolean accept(File pathname) {
                        // With IsLog true both .log and .txt files are zipped; with false only
                        // .txt files, which still includes the report written above.
                        if (IsLog) {
                            if (pathname.isFile()) {
                                if (pathname.getName().endsWith(".log") || pathname.getName().endsWith(".txt")) {
                                    return true;
                                }
                            }
                            return false;
                        }else{
                            if (pathname.isFile()) {
                                if (pathname.getName().endsWith(".txt")) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                };
                IOUtils.zip(zipoutstream, zipFilePath, null, filter);
                zipoutstream.flush();
            } catch (Exception e) {
                ZMILogger.d(TAG, "Up error:" + e.toString());
            } finally {
                IOUtils.closeQuietly(zipoutstream);
                IOUtils.closeQuietly(outstream);
            }

            Log("Base64Coder.encodeFromFile: ");
            // The whole zip is read into memory as text here, which is what lets the finally block
            // delete the file before the asynchronous request runs.
            String payload = Base64Coder.encodeFromFile(fileName, 9);
            Log("Base64Coder.encodeFromFile: X");
            payload = payload.replace('+', '-');
            payload = payload.replace('/', '_');
            payload = payload.replace("=", "");
            // The device id is sent twice: as the last path segment of the URL and as the id field
            // of the signed query.
            String url = LOG_SERVER_APP_URL + deviceid;
            String content = "{\"version\":\""+escapeJson(version)+"\", \"title\":\"" +escapeJson(problem)+ "\", \"content\":\""
                    + escapeJson(description) +"\"}";


            int nContentLength = content.length();
            // Applied after JSON escaping, so a description "a\nb" is sent inside extra_data as
            // "a&#10;b".
            content = content.replace("\n", "&#10;");
            int nAfterLen = content.length();
            Log.d(TAG, "uploadFile: content=" + content);
            String query = getQuery(LOG_APP_SALT,deviceid,content,payload);

            // The body is the signed query string itself, sent as form-urlencoded text.
            RequestBody formBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                    query);
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Call call = okHttpClient.newCall(request);
            // enqueue returns immediately; OkHttp later calls onResponse or onFailure on the
            // supplied callback from its own thread.
            call.enqueue(callback);
        } catch (Exception e) {
            Log("uploadFile" + e);
            ret = false;
        } finally {
            // Runs whether or not the request was queued, removing the report and the zip so they
            // do not remain in the folder that later zips archive.
            if (logFile != null) {
                if (logFile.exists())
                    logFile.delete();
            }
            if (fileName != null) {
                File file = new File(fileName);
                if (file.exists())
                    file.delete();
            }
        }
        Log("uploadLogFile4app: end");
        return ret;
     }
    /**
     * 2048 * 1024 = 2,097,152 bytes.
     */
    public static final long UPLOAD_LOGS_SIZE_MAX = 2048*1024L;
}

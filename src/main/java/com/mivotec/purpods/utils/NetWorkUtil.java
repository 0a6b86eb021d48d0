/*
 * Sends plain HTTP requests with HttpURLConnection and builds signed OTA query URLs. doGet and
 * doPost each open a fresh connection and return the first line of a 200 response body. They
 * return an empty string on any other status or on a caught exception. combinOtaURL builds a
 * fixed-order query string and signs it with DEFAULT_TOKEN through encryptBASE64 and MD5.MD5_32,
 * then prefixes Constants.ZIMI_OTA_SERVER.
 */
package com.mivotec.purpods.utils;

import com.mivotec.purpods.file.Base64Coder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NetWorkUtil {

    private static final String TAG = "NetWorkUtil";

    /**
     * Appended after the query parameters only when computing the signature in combinOtaURL; it is
     * not part of the returned URL.
     */
    public static final String DEFAULT_TOKEN = "YOUR_DEFAULT_TOKEN";

    /**
     * Key fragments concatenated by combinOtaURL; CHANNEL has no leading ampersand because it
     * always starts the query.
     */
    public static final String TIMER="&time=";
    public static final String MD5S="&s=";
    public static final String CHANNEL="channel=";
    public static final String FILTERID="&filterID=";
    public static final String PROJECTNAME="&projectname=";
    public static final String VERSION="&version=";
    public static final String TOKEN="&token=";

    public static String doGet(String url) {
        InputStream in = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // getResponseCode sends the request; any status other than 200, including other 2xx
            // codes, falls through to the empty-string return.
            int code = connection.getResponseCode();
            if (code == connection.HTTP_OK) {
                in = connection.getInputStream();
                // Only the first line of the body is read, and readLine returns null for an empty
                // body, so callers can get null, one line, or an empty string.
                return new BufferedReader(new InputStreamReader(in)).readLine();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Sends params URL-encoded in the request body with 10-second timeouts; only IOException is
     * caught, so a null map throws out of the method.
     */
    public static String doPost(String url, HashMap<String, String> params) {
        InputStream in = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);

            //添加请求的参数
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            String param = "";
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                // String.valueOf turns a null key or value into the text "null"; pair order
                // follows HashMap iteration, which is unspecified.
                param += "&" + URLEncoder.encode(String.valueOf(next.getKey()), "UTF-8") + "=" + URLEncoder.encode(String.valueOf(next.getValue()), "UTF-8");
            }
            // Strips the leading ampersand: {a=1, b=x y} builds "&a=1&b=x+y" and becomes
            // "a=1&b=x+y"; an empty map leaves an empty body.
            if (!param.isEmpty()) param = param.substring(1);
            // 设置请求的内容
            connection.setDoOutput(true);
            // The body must be written before getResponseCode, because reading the response code
            // commits the request.
            connection.getOutputStream().write(param.getBytes());

            int code = connection.getResponseCode();
            if (code == connection.HTTP_OK) {
                in = connection.getInputStream();
                return new BufferedReader(new InputStreamReader(in)).readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String encryptBASE64(byte[] key) {
        return String.valueOf(Base64Coder.encode(key));
    }

    /**
     * An empty channel becomes "current" and an empty or "SN err!" filterID, compared
     * case-insensitively, becomes "0". For example, channel "", filterID "SN err!", projectname
     * "P" and version "V" give
     * "channel=current&filterID=0&projectname=P&time=<timestamp>&version=V". Values are inserted
     * without URL encoding.
     */
    public static String combinOtaURL(String projectname,String version,String channel,String filterID){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd--HH:mm:ss");
        // Local-time timestamp; the same string is both signed and sent, so the server can
        // recompute the signature.
        String timer= format.format(new Date().getTime());
        String realChannel = channel.isEmpty()?"current":channel;
        String realFilterID = (filterID.isEmpty()||filterID.equalsIgnoreCase("SN err!"))?"0":filterID;
        String params=CHANNEL+realChannel+FILTERID+realFilterID+PROJECTNAME+projectname+TIMER+timer+VERSION+version;
        // signature: MD5 of the Base64 of the params followed by the token
        String MD5LastStrng =params+"&"+DEFAULT_TOKEN;
        // getBytes uses the platform default charset, so non-ASCII values make the signed bytes
        // depend on the device charset.
        byte[] MD5BF = MD5LastStrng.getBytes();
        String base64str = NetWorkUtil.encryptBASE64(MD5BF);
        String md5=MD5.MD5_32(base64str);

        String baseOtaUrl = Constants.ZIMI_OTA_SERVER + "?";

        // The signature goes last, after the exact params string that was signed.
        String ota_url = baseOtaUrl+params+MD5S+md5;
        return ota_url;
    }

}

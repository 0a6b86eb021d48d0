/*
 * Stateless helpers that build seven-field cron strings and match them against a time, parse
 * numbers leniently, decode status bytes, map product ids to names, and choose localized asset and
 * document paths. cronTime and cronContain work as a pair. The first writes a cron string from a
 * stored schedule plus an hour and minute; the second checks a timestamp's minute-to-year fields
 * against it in the device's default time zone. Product lookups defer to BlueFormUtils and
 * BluetoothConstant, and their checks run in a fixed order, so the first matching branch wins.
 */
package com.mivotec.purpods.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;
import com.mivotec.purpods.utils.blue.BlueFormUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FormatUtils {
    
    private static final String TAG = "FormatUtils";

    /**
     * Rebuilds a cron string with the fields seconds, minute, hour, day of month, month, weekday
     * and year. Minute and hour are replaced by min and hour, and the other fields are kept from
     * circle_datetime. A missing or empty seconds field becomes "0"; the rest become "?". Example:
     * "0 30 8 ? * 1,2 *" with hour 9 and min 15 gives "0 15 9 ? * 1,2 *", and a null schedule
     * gives "0 15 9 ? ? ? ?".
     */
    public static String cronTime(String circle, String circle_datetime, int hour, int min) {
        String[] items = null;
        // Shorter inputs are padded to seven slots with nulls, which TextUtils.isEmpty treats as
        // empty, so reading items[3] to items[6] stays in range.
        if (circle_datetime != null) {
            items = circle_datetime.split(" ");
            if (items.length < 7) {
                String[] array = items;
                items = new String[7];
                System.arraycopy(array, 0, items, 0, array.length);
            }
        } else {
            items = new String[7];
        }
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(items[0])) {
            sb.append("0");
        } else {
            sb.append(items[0]);
        }
        sb.append(" ");
        sb.append(min);
        sb.append(" ");
        sb.append(hour);
        sb.append(" ");
        if (TextUtils.isEmpty(items[3])) {
            sb.append("?");
        } else {
            sb.append(items[3]);
        }
        sb.append(" ");
        if (TextUtils.isEmpty(items[4])) {
            sb.append("?");
        } else {
            sb.append(items[4]);
        }
        sb.append(" ");
        if (TextUtils.isEmpty(items[5])) {
            sb.append("?");
        } else {
            sb.append(items[5]);
        }
        sb.append(" ");
        if (TextUtils.isEmpty(items[6])) {
            sb.append("?");
        } else {
            sb.append(items[6]);
        }
        return sb.toString();
    }

    /**
     * True only when every field from minute to year present in cronStr matches the time. The
     * seconds field at index 0 is never compared, and fields past the seventh are ignored.
     * Example: "0 15 9 ? * 1 *" matches a Monday at 09:15, because "?" and "*" pass and week2Cron
     * gives 1 for Monday.
     */
    public static boolean cronContain(String cronStr, long time) {
        if (cronStr == null || cronStr.length() == 0) {
            return false;
        }
        Calendar calendar = Calendar.getInstance(getLocale());
        calendar.setTimeInMillis(time);
        String[] items = cronStr.split(" ");
        // A string with fewer than seven fields checks only the fields it has, so "0 15 9" matches
        // any day at 09:15.
        for (int idx = 1; idx < Math.min(items.length, 7); ++idx) {
            int value = 0;
            switch (idx) {
                case 1: {
                    value = calendar.get(Calendar.MINUTE);
                    break;
                }
                case 2: {
                    value = calendar.get(Calendar.HOUR_OF_DAY);
                    break;
                }
                case 3: {
                    value = calendar.get(Calendar.DAY_OF_MONTH);
                    break;
                }
                case 4: {
                    value = FormatUtils.month2Cron(calendar);
                    break;
                }
                case 5: {
                    value = FormatUtils.week2Cron(calendar);
                    break;
                }
                case 6: {
                    value = calendar.get(Calendar.YEAR);
                    break;
                }
            }
            if (!FormatUtils.containNumber(value, items[idx], true)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests one field against a number: "?" returns defaultValue and "*" matches anything. "a-b"
     * is an inclusive range, "start/step" walks upward from start, and anything else is a comma
     * list of exact values. Unparsable parts count as 0 through parseInt.
     */
    private static boolean containNumber(int number, String rangeStr, boolean defaultValue) {
        if ("?".equals(rangeStr)) {
            return defaultValue;
        }
        if ("*".equals(rangeStr)) {
            return true;
        }
        // The range test comes first, so a field holding both "-" and "/" is read as a range, and
        // the split must give exactly two parts. Example: "8-17" matches hour 12 but not 18.
        if (rangeStr.contains("-")) {
            String[] items = rangeStr.split("-");
            if (items.length != 2) {
                return false;
            }
            return FormatUtils.parseInt(items[0], 0) <= number
                    && FormatUtils.parseInt(items[1], 0) >= number;
        }

        if (rangeStr.contains("/")) {
            String[] items = rangeStr.split("/");
            if (items.length != 2) {
                return false;
            }
            int start = FormatUtils.parseInt(items[0], 0);
            int step = FormatUtils.parseInt(items[1], 0);
            // Example: "5/15" for minute 35 visits 5, 20 and 35, then matches. For minute 40 it
            // reaches 50, which is past 40, and returns false.
            while (true) {
                if (start == number) {
                    return true;
                }
                start += step;
                if (start > number) {
                    return false;
                }
            }
        }
        // Example: "1,3,5" matches 3; a single value such as "9" is a one-item list.
        String[] items = rangeStr.split(",");
        for (int idx = 0; idx < items.length; ++idx) {
            if (FormatUtils.parseInt(items[idx], 0) == number) {
                return true;
            }
        }
        return false;
    }

    public static void setLocale(String arg) {
    }

    /**
     * Supplies the device's default time zone for the calendar in cronContain.
     */
    public static TimeZone getLocale() {
        return TimeZone.getDefault();
    }

    /**
     * Calendar months run 0 to 11 and cron months 1 to 12, so January gives 1.
     */
    private static int month2Cron(Calendar calendar) {
        return 1 + calendar.get(Calendar.MONTH);
    }

    /**
     * Inverse of month2Cron: sets the zero-based month on the calendar and returns it, so cron 12
     * sets and returns 11.
     */
    private static int cron2Month(Calendar calendar, int cron) {
        int value = cron - 1;
        calendar.set(Calendar.MONTH, value);
        return value;
    }

    /**
     * Converts Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) to cron weekdays with
     * Sunday as 0. Saturday gives 6, and Monday falls to the default and gives 1.
     */
    private static int week2Cron(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        switch (day) {
            case 1:
                return 0;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                return 1;
            case 7:
                return 6;
        }
    }


    /**
     * Maps DAY_OF_WEEK to a Monday-first index: Monday, through the default, gives 0, and Sunday
     * gives 6.
     */
    private static int day2Index(int day) {
        switch (day) {
            case 1:
                return 6;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 6:
                return 4;
            default:
                return 0;
            case 7:
                return 5;
        }

    }

    /**
     * Turns a Monday-first index back into a cron weekday string: 0, through the default, gives
     * "1", and 6 gives "0".
     */
    private static String index2Cron(int day) {
        switch (day) {
            case 1:
                return "2";
            case 2:
                return "3";
            case 3:
                return "4";
            case 4:
                return "5";
            case 5:
                return "6";
            default:
                return "1";
            case 6:
                return "0";
        }
    }

    /**
     * Inverse of index2Cron: "0" gives 6 and "2" to "6" give 1 to 5. "1" and any other string fall
     * to the default 0.
     */
    private static int cron2Index(String s) {
        int value = 0;
        switch (s) {
            case "0":
                value = 6;
                break;
            default:
                value = 0;
                break;
            case "2":
                value = 1;
                break;
            case "3":
                value = 2;
                break;
            case "4":
                value = 3;
                break;
            case "5":
                value = 4;
                break;
            case "6":
                value = 5;
                break;
        }
        return value;
    }

    /**
     * Returns def instead of throwing for null or non-numeric text: "12" gives 12, and "1.5" gives
     * def.
     */
    public static int parseInt(String value, int def) {
        int num;
        try {
            num = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            num = def;
        }
        return num;
    }


    /**
     * The int default is widened to long. Null input also throws NumberFormatException here and
     * gives def.
     */
    public static long parseLong(String value, int def) {
        long num;
        try {
            num = Long.parseLong(value);
        } catch (NumberFormatException e) {
            num = def;
        }
        return num;
    }

    /**
     * Catches any Throwable, so null input, which makes Double.parseDouble throw
     * NullPointerException, also yields def.
     */
    public static double parseDouble(String value, double def) {
        double num;
        try {
            num = Double.parseDouble(value);
        } catch (Throwable e) {
            num = def;
        }
        return num;
    }


    /**
     * Gives null both for a missing key and for an explicit JSON null, cases where optString alone
     * would not return null.
     */
    public static String optString(JSONObject json, String key) {
        if (json.isNull(key))
            return null;
        return json.optString(key);
    }


    /**
     * Reads a raw resource line by line, joins the lines with nothing between them and parses the
     * result as HTML, so layout must come from tags rather than newlines. A negative id returns
     * null, and a read error stops reading and keeps the text read so far.
     */
    public static Spanned getRawTxt(Resources resources, int fileId) {
        if (fileId < 0) {
            return null;
        }
        InputStream is = resources.openRawResource(fileId);
        InputStreamReader inputReader = new InputStreamReader(is);
        BufferedReader bufReader = new BufferedReader(inputReader);
        StringBuilder sb = new StringBuilder();
        String line = "";
        while (true) {
            try {
                if ((line = bufReader.readLine()) == null) break;
            } catch (IOException e) {
                break;
            }
            sb.append(line);
        }
        try {
            bufReader.close();
        } catch (IOException e) {
            Log.e(TAG, "getRawTxt: close failed", e);
        }
        return Html.fromHtml(sb.toString());
    }

    /**
     * Clears the top bit of an unsigned byte value and returns the rest. Example: -100 becomes
     * 156, "10011100" becomes "00011100", giving 28. Values 0 to 127 come back unchanged.
     */
    public static int reviseBattery(int value) {
        String data = reviseBinaryIndexValue(value, 0, '0');
        return Integer.parseInt(data, 2);
    }

    /**
     * Gives the binary text of a byte value with its highest bit replaced by reviseValue. Only 128
     * to 255 have eight binary digits, so smaller values come back unchanged and without leading
     * zeros: 5 gives "101".
     */
    public static String reviseBinaryIndexValue(int value, int index, char reviseValue) {
        // A signed byte held in an int is shifted into 0 to 255, so -1 becomes 255.
        if (value < 0)
            value = value + 256;
        char[] binaryValueChars = Integer.toBinaryString(value).toCharArray();
        if (binaryValueChars.length == 8) {
            binaryValueChars[0] = reviseValue;
        }
        // Arrays.toString gives "[1, 0, ...]", and the regex strips brackets, commas and spaces to
        // leave the bare digits.
        return Arrays.toString(binaryValueChars).replaceAll("[\\[\\]\\s,]", "");
    }

    /**
     * Gives the highest bit of a byte value as 0 or 1: -1 becomes 255 and gives 1. Anything below
     * 128 has fewer than eight digits and gives 0.
     */
    public static int getBinaryState(int value) {
        if (value < 0)
            value = value + 256;
        char[] binaryValueChars = Integer.toBinaryString(value).toCharArray();
        if (binaryValueChars.length == 8) {
            return Integer.parseInt(String.valueOf(binaryValueChars[0]));
        }
        return 0;
    }

    /**
     * Display name for a product id, taken from string resources except the fixed "B508". Checks
     * run in order, and an unknown id gives an empty string.
     */
    public static String getModeName(Context context, int productId) {
        String mode = "";
        if (productId == BluetoothConstant.B508_PID) {
            mode = "B508";
        } else if (productId == BluetoothConstant.TW100_PID) {
            mode = context.getString(R.string.tw100_name);
        } else if (productId == BluetoothConstant.TW101_PID) {
            mode = context.getString(R.string.tw101_name);
        }else if(BlueFormUtils.getInstance().isT200(productId)){
            mode = context.getString(R.string.tw200_name);
        }else if(BlueFormUtils.getInstance().isT300(productId)){
            mode = context.getString(R.string.tw300_name);
        }
        return mode;
    }

    /**
     * Same matching as getModeName, but returns fixed lowercase type keys that do not depend on
     * the device language.
     */
    public static String requestForType(Context context, int productId) {
        String mode = "";
        if (productId == BluetoothConstant.B508_PID) {
            mode = "B508";
        } else if (productId == BluetoothConstant.TW100_PID) {
            mode = "tw100";
        } else if (productId == BluetoothConstant.TW101_PID) {
            mode = "tw101";
        }else if(BlueFormUtils.getInstance().isT200(productId)){
            mode = "tw200";
        }else if(BlueFormUtils.getInstance().isT300(productId)){
            mode = "tw300";
        }
        return mode;
    }

    public static boolean checkEmail(String email) {
        if (email == null || email.length() <= 0) {
            return false;
        }
        Pattern p = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(email);
        return m.find();
    }


    /**
     * Logged at error level on every call. The result is a language code such as "zh", not a full
     * locale.
     */
    public static String getLanguage(){
        String language = Locale.getDefault().getLanguage();
        Log.e(TAG, "getLanguage: "+language );
        return language;
    }
    public static String getPrivacyDown(){
        String language = getLanguage();
        if("zh".equals(language))
        {
            return "https://service.vendor.example/app/earbuds/privacy_zh.pdf";
        }
        return "https://service.vendor.example/app/earbuds/privacy_zh.pdf";
    }
    /**
     * Picks the local privacy page. The inland flag from BlueFormUtils forces the Chinese page
     * before the language is looked at. Otherwise the language code selects a page, and any code
     * without a branch gets the English one.
     */
    public static String getPrivacyHtml(){

        boolean isInland = BlueFormUtils.getInstance().isInland();
        if(isInland)
        {
            return "file:///android_asset/www/privacy-zh.html";
        }
        String language = getLanguage();
        if("zh".equals(language))
        {
            return "file:///android_asset/www/privacy-zh.html";
        }
        else if("ru".equals(language))
        {
            return "file:///android_asset/www/privacy-ru.html";
        }
        else if("ko".equals(language))
        {
            return "file:///android_asset/www/privacy-ko.html";
        }
        else if("us".equals(language))
        {
            return "file:///android_asset/www/privacy-us.html";
        }
        else if("de".equals(language))
        {
            return "file:///android_asset/www/privacy-de.html";
        }
        else if("es".equals(language))
        {
            return "file:///android_asset/www/privacy-es.html";
        }
        else if("fr".equals(language))
        {
            return "file:///android_asset/www/privacy-fr.html";
        }
        else if("it".equals(language))
        {
            return "file:///android_asset/www/privacy-it.html";
        }
        else if("ja".equals(language))
        {
            return "file:///android_asset/www/privacy-ja.html";
        }
        else if("pl".equals(language))
        {
            return "file:///android_asset/www/privacy-pl.html";
        }
        else if("pt".equals(language))
        {
            return "file:///android_asset/www/privacy-pt.html";
        }
        else if("th".equals(language))
        {
            return "file:///android_asset/www/privacy-th.html";
        }
        else if("uk".equals(language))
        {
            return "file:///android_asset/www/privacy-uk.html";
        }

        return "file:///android_asset/www/privacy-en.html";
    }
    public static String getAgreementDown(){
        String language = getLanguage();
        if("zh".equals(language))
        {
            return "https://service.vendor.example/app/earbuds/license-zh.pdf";
        }
        return "https://service.vendor.example/app/earbuds/license-zh.pdf";
    }
    /**
     * Same selection as getPrivacyHtml, for the license page: inland first, then language, with
     * English for any code without a branch.
     */
    public static String getAgreementHtml(){
        boolean isInland = BlueFormUtils.getInstance().isInland();
        if(isInland)
        {
            return "file:///android_asset/www/license-zh.html";
        }

        String language = getLanguage();

        if("zh".equals(language))
        {
            return "file:///android_asset/www/license-zh.html";
        }
        else if("ru".equals(language))
        {
            return "file:///android_asset/www/license-ru.html";
        }
        else if("ko".equals(language))
        {
            return "file:///android_asset/www/license-ko.html";
        }
        else if("us".equals(language))
        {
            return "file:///android_asset/www/license-us.html";
        }
        else if("de".equals(language))
        {
            return "file:///android_asset/www/license-de.html";
        }
        else if("es".equals(language))
        {
            return "file:///android_asset/www/license-es.html";
        }
        else if("fr".equals(language))
        {
            return "file:///android_asset/www/license-fr.html";
        }
        else if("it".equals(language))
        {
            return "file:///android_asset/www/license-it.html";
        }
        else if("ja".equals(language))
        {
            return "file:///android_asset/www/license-ja.html";
        }
        else if("pl".equals(language))
        {
            return "file:///android_asset/www/license-pl.html";
        }

        else if("th".equals(language))
        {
            return "file:///android_asset/www/license-th.html";
        }
        else if("uk".equals(language))
        {
            return "file:///android_asset/www/license-uk.html";
        }
        return "file:///android_asset/www/license-en.html";
    }


    /**
     * Picks a FAQ asset path by product, Chinese or English by language. T200 is tested before
     * T300, and any other product gets the Chinese T200 file.
     */
    public static String getFaq(int productId){
        if(BlueFormUtils.getInstance().isT200(productId)){
            String language = getLanguage();
            if("zh".equals(language))
            {
                return "faq/tw200_zh.json";
            }
            return "faq/tw200_en.json";
        }
        if(BlueFormUtils.getInstance().isT300(productId)){

            String language = getLanguage();
            if("zh".equals(language))
            {
                return "faq/tw300_zh.json";
            }
            return "faq/tw300_en.json";
        }
       return "faq/tw200_zh.json";
    }

    /**
     * T200 has Chinese and English PDFs and T300 has one PDF for every language. Any other product
     * gets the Chinese T200 PDF.
     */
    public static String getEarExp(int productId){

        if(BlueFormUtils.getInstance().isT200(productId)){

            String language = getLanguage();
            if("zh".equals(language))
            {
                return "pdf/pdf_tw200_zh.pdf";
            }

            return "pdf/pdf_tw200_en.pdf";
        }
        if(BlueFormUtils.getInstance().isT300(productId)){

            return "pdf/pdf_tw300.pdf";
        }
        return "pdf/pdf_tw200_zh.pdf";
    }
    /**
     * Unlike the rest of the class, an instance method. Compares the device manufacturer
     * case-insensitively, so "Xiaomi" counts.
     */
    public boolean isMIUI(){
        if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
            return true;
        }
        return false;
    }


    /**
     * 获取最后一个的固件版本号
     */
    public static String getLastFirmwareVersion(int productId){

        if(BlueFormUtils.getInstance().isT200(productId)){
            return "1.0.5.8";
        }
        return "0.0.0.0";
    }

    /**
     * Returns a non-empty description only for T200; other products get "".
     */
    public static String getDescription(int productId){

        if(BlueFormUtils.getInstance().isT200(productId)){
            return "循环升级";
        }

        return "";
    }
}

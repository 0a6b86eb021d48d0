package com.mivotec.purpods.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 限制输入框输入的内容
 */

public class NameLengthFilter implements InputFilter {
    String regEx = "[\\u4e00-\\u9fa5]";
    int MAX_EN;

    //输入的最大字符个数，中文字符按两个计算
    public NameLengthFilter(int mAX_EN) {
        MAX_EN = mAX_EN;
    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The span being replaced is dropped from dest before measuring, so replacing a selection
        // frees its length.
        String destKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int destInputLength = destKept.length() + getChineseCount(destKept);
        int sourceInputLength = (source.toString()).length() + getChineseCount(source.toString());

        if (destInputLength + sourceInputLength > MAX_EN) {
            String text = "";
            if (destInputLength < MAX_EN) {
                int count = 0;
                int index = 0;
                // Grows a prefix of source one character at a time and stops before it would pass
                // the cap. Example: with cap 10, kept text "abcdef" weighing 6 and three Chinese
                // characters typed, the prefixes weigh 2 then 4, reaching 10, so the first two are
                // kept.
                while (destInputLength + count < MAX_EN) {
                    index++;
                    CharSequence s = source.subSequence(0, index);
                    count = s.toString().length() + getChineseCount(s.toString());
                    if ((destInputLength + count) > (MAX_EN)) {
                        index--;
                        break;

                    }
                }
                // Text stays empty when nothing fits, and returning "" blocks the input.
                if (index != 0) {
                    text = source.subSequence(0, index).toString();
                }
            }

            return text;
        }
        // Returning source unchanged accepts the whole input.
        return source;
    }

    /**
     * Counts matches of the Chinese range; adding this count to the plain length makes each such
     * character weigh two.
     */
    private int getChineseCount(String str) {

        int count = 0;

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        while (m.find()) {
            count++;
        }
        return count;
    }
}

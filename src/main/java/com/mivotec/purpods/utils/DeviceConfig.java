/*
 * Maps a product ID to per-model help content: instruction image resource IDs, a FAQ file path
 * chosen by the UI language, and the list of gesture actions. Each method compares pid against the
 * BluetoothConstant IDs in order and returns null for any ID it does not list, so callers must
 * handle null.
 */
package com.mivotec.purpods.utils;

import android.content.Context;

import com.mivotec.purpods.R;
import com.mivotec.purpods.bluetooth.BluetoothConstant;

public class DeviceConfig {
    // 说明书
    public static int[] getInstructionsImg(int pid) {
        if (pid == BluetoothConstant.B508_PID) {
            return new int[]{
                    R.mipmap.instruction_0,
                    R.mipmap.instruction_1,
                    R.mipmap.instruction_2,
                    R.mipmap.instruction_3,
                    R.mipmap.instruction_4,
                    R.mipmap.instruction_5,
                    R.mipmap.instruction_6,
                    R.mipmap.instruction_7,
                    R.mipmap.instruction_8
            };
        } else if (pid == BluetoothConstant.TW100_PID) {
            return new int[]{
                    R.mipmap.instruction_0,
                    R.mipmap.instruction_1,
                    R.mipmap.instruction_2,
                    R.mipmap.instruction_3,
                    R.mipmap.instruction_4,
                    R.mipmap.instruction_5,
                    R.mipmap.instruction_6,
                    R.mipmap.instruction_7,
                    R.mipmap.instruction_8
            };
        } else if (pid == BluetoothConstant.TW101_PID) {
            return new int[]{
                    R.mipmap.instruction_0,
                    R.mipmap.instruction_1,
                    R.mipmap.instruction_2,
                    R.mipmap.instruction_3,
                    R.mipmap.instruction_4,
                    R.mipmap.instruction_5,
                    R.mipmap.instruction_6,
                    R.mipmap.instruction_7,
                    R.mipmap.instruction_8
            };
        }
        // Any pid other than the three listed ends here with null.
        return null;
    }

    // FAQ说明
    public static String getFaqJson(Context context, int pid) {
        // Only the language code of the configuration's locale is used; the country is ignored, so
        // Chinese in any region takes the zh branch.
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // Branches are tested in order with contains, and the first listed code found in the
        // language string wins. For example, language fr with the TW101 pid returns
        // faq/tw101_fr.json, while pt matches nothing and falls through to the English branch.
        if (language.contains("zh")) {
            if (pid == BluetoothConstant.B508_PID) {
                // Each non-English branch gives B508 the same unsuffixed file, faq/b508.json; only
                // the English fallback gives it faq/b508_en.json.
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_zh.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_zh.json";
            }
        } else if (language.contains("es")) {
            // 西班牙语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_es.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_es.json";
            }
        } else if (language.contains("de")) {
            // 德语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_de.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_de.json";
            }
        } else if (language.contains("fr")) {
            // 法语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_fr.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_fr.json";
            }
        } else if (language.contains("ja")) {
            // 日语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_ja.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_ja.json";
            }
        } else if (language.contains("ko")) {
            // 朝鲜语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_ko.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_ko.json";
            }
        } else if (language.contains("ru")) {
            // 俄语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_ru.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_ru.json";
            }
        } else if (language.contains("it")) {
            // 意大利语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_it.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_it.json";
            }
        } else if (language.contains("th")) {
            // 泰语
            if (pid == BluetoothConstant.B508_PID) {
                return "faq/b508.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_th.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_th.json";
            }
        } else {
            // 英语
            if (pid == BluetoothConstant.B508_PID) {
                // The else branch covers every language not listed above, not only English.
                return "faq/b508_en.json";
            } else if (pid == BluetoothConstant.TW100_PID) {
                return "faq/tw100_en.json";
            } else if (pid == BluetoothConstant.TW101_PID) {
                return "faq/tw101_en.json";
            }
        }
        // A matched language with an unlisted pid also ends here with null; it does not retry the
        // English branch.
        return null;
    }

    // 配置手势说明
    public static int[][] getGestureItems(int pid) {
        // Each row pairs an action code with the string resource that labels it. The codes run 0
        // to 5 and then 7, with 6 absent, and TW100 and TW101 share identical rows. Fresh arrays
        // are built on each call.
        if (pid == BluetoothConstant.TW100_PID) {
            return new int[][]{{0, R.string.wake_up_voice_assistant}, {1, R.string.play_pause}, {2, R.string.pre_song},
                    {3, R.string.next_song}, {4, R.string.increase_volume}, {5, R.string.decrease_volume},
                    {7, R.string.game_mode}};
        } else if (pid == BluetoothConstant.TW101_PID) {
            return new int[][]{{0, R.string.wake_up_voice_assistant}, {1, R.string.play_pause}, {2, R.string.pre_song},
                    {3, R.string.next_song}, {4, R.string.increase_volume}, {5, R.string.decrease_volume},
                    {7, R.string.game_mode}};
        }
        // B508 and any other pid get null, so no gesture list is offered for them.
        return null;
    }
}

/*
 * Turns text into pinyin with an ICU Transliterator from android.icu, which exists from API level
 * 24. It derives a full string and initials from the space-separated output. One instance is
 * shared through getInst, which creates it lazily under a lock.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音，查系统 ICU 的拼音表（Han-Latin 的数据文件）。
 */
public class HanziConver {

    private static HanziConver inst;
    /**
     * The compound ID first romanizes Han characters with tone marks, then Latin-ASCII strips the
     * marks. The output is plain letters with syllables separated by spaces.
     */
    private final Transliterator toPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static synchronized HanziConver getInst(Context context) {
        if (inst == null) {
            inst = new HanziConver();
        }
        return inst;
    }

    /** text 的拼音：[0] 全拼（不带空格和声调，小写），[1] 各字的首字母；不是汉字的照原样 */
    public String[] getPinYinFromFile(String text) {
        if (text == null || text.isEmpty()) {
            // Null or empty text gives two empty strings, never null.
            return new String[]{"", ""};
        }
        // Example: 张三 becomes "zhang san", so full is "zhangsan" and initials are "zs". Latin
        // input is lowercased too, and a run without spaces such as "Abc" counts as one word,
        // giving the initial "a".
        String spaced = toPinyin.transliterate(text).toLowerCase(Locale.ROOT).trim();
        StringBuilder full = new StringBuilder();
        StringBuilder initials = new StringBuilder();
        for (String word : spaced.split("\\s+")) {
            if (!word.isEmpty()) {
                full.append(word);
                initials.append(word.charAt(0));
            }
        }
        return new String[]{full.toString(), initials.toString()};
    }
}

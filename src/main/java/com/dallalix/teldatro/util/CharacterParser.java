/*
 * Keeps one shared pinyin4j output format, set to lower case without tones in the private
 * constructor, and uses it for every conversion.
 */
package com.dallalix.teldatro.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParser {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CharacterParser instance = new CharacterParser();

    private HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * Spells the Chinese characters of the text in lower-case pinyin without tones and keeps the
     * other characters as they are: "门店A" gives "mendianA".
     */
    public String getSpelling(String text) {
        StringBuilder sb = new StringBuilder();
        // text must not be null, as toCharArray is called on it.
        for (char c : text.toCharArray()) {
            String[] spellings = null;
            // ASCII characters skip the lookup; when pinyin4j gives no spelling for a character,
            // that character is appended as it is.
            if (c > 128) {
                try {
                    spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (spellings != null && spellings.length > 0) {
                // A character with several readings yields several spellings, and only the first
                // one is used.
                sb.append(spellings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

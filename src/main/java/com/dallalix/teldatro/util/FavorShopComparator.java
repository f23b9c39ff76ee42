/*
 * Sorts FavorShop items by their sort letter for an alphabetical index and derives such a letter
 * from a name. compare casts both arguments, so any other type throws ClassCastException.
 */
package com.dallalix.teldatro.util;

import com.dallalix.teldatro.model.FavorShop;

import java.util.Comparator;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class FavorShopComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSortLetter((FavorShop) lhs , (FavorShop) rhs);
    }

    public int compareSortLetter(FavorShop shop1 , FavorShop shop2){
        // "@" sorts before every other letter and "#" after every other letter; the rest use
        // String order, e.g. "@" vs "A" gives -1 and "#" vs "Z" gives 1.
        if(shop1.getSortLetter().equals(shop2.getSortLetter()))
            return 0;
        else if(shop1.getSortLetter().equals("@") || shop2.getSortLetter().equals("#"))
            return -1;
        else if(shop1.getSortLetter().equals("#") || shop2.getSortLetter().equals("@"))
            return 1;
        else
            return shop1.getSortLetter().compareTo(shop2.getSortLetter());
    }

    /**
     * 获取中文汉字首字母
     */
    public static String getPinyinInitial(String chinese){
        String pybf = new String();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Input must be non-empty. A character above 128 is looked up as Chinese, e.g. 北 has
        // pinyin bei and gives "B". Others are used as they are, e.g. 'a' gives "A". A character
        // with no pinyin reading gives the empty string.
        if(arr[0] > 128){
            try{
                String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[0], defaultFormat);
                if(temp != null){
                    pybf = String.valueOf(temp[0].charAt(0));
                }
            } catch (BadHanyuPinyinOutputFormatCombination e1){
                e1.printStackTrace();
            }
        } else {
            pybf = String.valueOf(arr[0]);
        }
        return pybf.toUpperCase().trim();
    }




}

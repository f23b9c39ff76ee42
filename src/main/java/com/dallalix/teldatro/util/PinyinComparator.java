package com.dallalix.teldatro.util;

import com.dallalix.teldatro.model.User;

import java.util.Comparator;

/**
 * Orders users by sort letter, with "@" first and "#" last, as FavorShopComparator does for shops.
 */
public class PinyinComparator implements Comparator<User> {

    @Override
    public int compare(User o1, User o2) {
        if (o1.getSortLetter().equals(o2.getSortLetter())) {
            return 0;
        } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
            return -1;
        } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetter().compareTo(o2.getSortLetter());
        }
    }
}

/*
 * Orders users by sort key, with "@" first, "#" last and all other keys by String.compareTo.
 */
package com.calleto.androidcssrdp.utils;

import com.calleto.androidcssrdp.entity.UserModel;

import java.util.Comparator;

public class UserModelPinyinComparator implements Comparator<UserModel> {

    @Override
    public int compare(UserModel o1, UserModel o2) {
        // Equal keys are checked first, so two "@" or two "#" keys compare as 0.
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        } else if (o1.getSortKey().equals("@")
                || o2.getSortKey().equals("#")) {
            return -1;
        } else if (o1.getSortKey().equals("#")
                || o2.getSortKey().equals("@")) {
            return 1;
        } else {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
    }

}

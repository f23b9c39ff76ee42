package com.dallalix.teldatro.util;

import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookCommentBo;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;

import java.util.regex.Pattern;

/**
 * Prepares handover books from the server for the lists: texts that hold a web address are
 * flagged, so the rows link them.
 */
public class HandoverBookConverter {

    private static final Pattern URL = Pattern.compile("^([\\w.])*(ftp:\\/\\/|www\\.|https?:\\/\\/){1}[a-zA-Z0-9\\u00a1-\\uffff0-]{2,}\\.[a-zA-Z0-9\\u00a1-\\uffff0-]{2,}(\\S*)");

    /**
     * Sets the link flags of the book, its comments and its sub-items, and returns the same book.
     * Missing texts or lists are skipped.
     */
    public static HandoverBookBo convert(HandoverBookBo bo) {
        if (bo.getContent() != null) {
            bo.setHasRegularExpresstion(isUrl(bo.getContent()));
        }
        if (bo.getComment() != null) {
            for (HandoverBookCommentBo commentBo : bo.getComment()) {
                if (commentBo.getContent() != null) {
                    commentBo.setHasRegularExpression(isUrl(commentBo.getContent()));
                }
            }
        }
        if (bo.getSubItems() != null) {
            for (HandoverBookSubItemBo subItemBo : bo.getSubItems()) {
                if (subItemBo.getChilds() != null) {
                    for (HandoverBookSubItemBo child : subItemBo.getChilds()) {
                        if (child.getContent() != null) {
                            child.setHasRegularExpresstion(isUrl(child.getContent()));
                        }
                    }
                }
            }
        }
        return bo;
    }

    private static boolean isUrl(String value) {
        return URL.matcher(value.replaceAll(" ", "")).matches();
    }
}

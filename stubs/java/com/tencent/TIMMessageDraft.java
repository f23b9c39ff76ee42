// Stand-in for the old Tencent IM SDK (not served on Maven Central): the unsent elements kept with a conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessageDraft {

    private final List<TIMElem> elems = new ArrayList<>();
    private final long timestamp = System.currentTimeMillis() / 1000;

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    /** When the draft was made, in seconds since 1970. */
    public long getTimestamp() {
        return timestamp;
    }
}

// Stand-in for the old Tencent IM SDK (not served on Maven Central): the users whose friendship is checked.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendCheckParam {

    List<String> identifiers = new ArrayList<>();

    public void setIdentifiers(List<String> identifiers) {
        this.identifiers = identifiers;
    }
}

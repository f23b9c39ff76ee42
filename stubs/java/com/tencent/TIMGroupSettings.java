// Stand-in for the old Tencent IM SDK (not served on Maven Central): which group data the SDK keeps.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupSettings {

    public class Options {
        private final List<String> customTags = new ArrayList<>();

        public void addCustomTag(String tag) {
            customTags.add(tag);
        }
    }

    private Options groupInfoOptions;

    public void setGroupInfoOptions(Options options) {
        groupInfoOptions = options;
    }
}

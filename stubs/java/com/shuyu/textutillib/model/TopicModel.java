// Stand-in for shuyu textUtilsLib (not served on Maven Central): a topic written as "#name#" in a RichEditText.
package com.shuyu.textutillib.model;

public class TopicModel {

    private final String topicName;

    public TopicModel(String topicName) {
        this.topicName = topicName;
    }
}

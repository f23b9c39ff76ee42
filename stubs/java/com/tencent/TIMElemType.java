// Stand-in for the old Tencent IM SDK (not served on Maven Central): the kinds of message element.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}

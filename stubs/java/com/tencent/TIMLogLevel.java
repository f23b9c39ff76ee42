// Stand-in for the old Tencent IM SDK (not served on Maven Central): the SDK's log levels.
package com.tencent;

public enum TIMLogLevel {
    OFF, ERROR, WARN, INFO, DEBUG
}

// Stand-in for the old Tencent IM SDK (not served on Maven Central): how a message is pushed to an offline receiver (no push here).
package com.tencent;

public class TIMMessageOfflinePushSettings {

    public enum NotifyMode {
        Normal, Custom
    }

    public static class AndroidSettings {
        private String title;
        private NotifyMode notifyMode = NotifyMode.Normal;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setNotifyMode(NotifyMode notifyMode) {
            this.notifyMode = notifyMode;
        }
    }

    public static class IOSSettings {
        private boolean badgeEnabled;

        public void setBadgeEnabled(boolean badgeEnabled) {
            this.badgeEnabled = badgeEnabled;
        }
    }

    private boolean enabled;
    private String descr;
    private AndroidSettings androidSettings;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setAndroidSettings(AndroidSettings androidSettings) {
        this.androidSettings = androidSettings;
    }
}

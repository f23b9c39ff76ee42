/*
 * Looks up per-build push settings keyed by application package name. getAppKey and getAppId share
 * the same eight package names and return an empty string for any other name. getPackageIndex and
 * getPackageSecret switch on a fixed package string rather than a parameter, so each always
 * returns the value of the branch that string selects.
 */
package com.dallalix.teldatro.util;

public class PushConfig {

    /**
     * 根据包名获取推送appkey
     */
    public static String getAppKey(String packageName){
        // Callers get this empty string for an unlisted package. packageName must not be null,
        // since a switch on a null String throws NullPointerException.
        String appkey = "";
        switch (packageName){
            case "com.dallalix.teldatro":
                appkey = "YOUR_APP_KEY_1";
                break;
            case "com.dallalix.ovoparklbx":
                appkey = "YOUR_APP_KEY_2";
                break;
            case "com.dallalix.teldatro.laiyifen":
                appkey = "YOUR_APP_KEY_3";
                break;
            case "com.dallalix.ovoparkzyy":
                appkey = "YOUR_APP_KEY_4";
                break;
            case "com.dallalix.teldatro.trendy":
                appkey = "YOUR_APP_KEY_5";
                break;
            case "com.dallalix.teldatro.mannings":
                appkey = "YOUR_APP_KEY_6";
                break;
            case "com.dallalix.teldatro.taiji":
                appkey = "YOUR_APP_KEY_7";
                break;
            case "com.dallalix.teldatro.rise":
                appkey = "YOUR_APP_KEY_8";
                break;
            default:break;
        }
        return appkey;
    }


    /**
     * 根据包名获取推送appid
     */
    public static String getAppId(String packageName){
        // Keyed by the same package names as getAppKey, so a package has both values or neither.
        String appid = "";
        switch (packageName){
            case "com.dallalix.teldatro":
                appid = "YOUR_APP_ID_1";
                break;
            case "com.dallalix.ovoparklbx":
                appid = "YOUR_APP_ID_2";
                break;
            case "com.dallalix.teldatro.laiyifen":
                appid = "YOUR_APP_ID_3";
                break;
            case "com.dallalix.ovoparkzyy":
                appid = "YOUR_APP_ID_4";
                break;
            case "com.dallalix.teldatro.trendy":
                appid = "YOUR_APP_ID_5";
                break;
            case "com.dallalix.teldatro.mannings":
                appid = "YOUR_APP_ID_6";
                break;
            case "com.dallalix.teldatro.taiji":
                appid = "YOUR_APP_ID_7";
                break;
            case "com.dallalix.teldatro.rise":
                appid = "YOUR_APP_ID_8";
                break;
            default:break;
        }
        return appid;
    }

    /**
     * 获取当前包的配置索引值
     */
    public static int getPackageIndex(){
        // Index values are not consecutive: 1, 2 and 7 are unused, and index 10 belongs to a
        // package that has no app key or id.
        int packageIndex = 0;
        // 当前应用包名
        switch ("com.dallalix.teldatro.laiyifen"){
            case "com.dallalix.teldatro":
                packageIndex = 0;
                break;
            case "com.dallalix.ovoparklbx":
                packageIndex = 4;
                break;
            case "com.dallalix.teldatro.laiyifen":
                packageIndex = 3;
                break;
            case "com.dallalix.ovoparkzyy":
                packageIndex = 5;
                break;
            case "com.dallalix.teldatro.trendy":
                packageIndex = 6;
                break;
            case "com.dallalix.teldatro.mannings":
                packageIndex = 8;
                break;
            case "com.dallalix.teldatro.taiji":
                packageIndex = 9;
                break;
            case "com.dallalix.teldatro.chenghejing":
                packageIndex = 10;
                break;
            case "com.dallalix.teldatro.rise":
                packageIndex = 11;
                break;
            default:break;
        }

        // 0 is both the first case's value and the start value, so an unlisted string would also
        // give 0.
        return packageIndex;
    }
    
    /**
     * 获取当前包对应的secret
     */
    public static String getPackageSecret(){
        String packageSecret;
        // 当前应用包名
        switch ("com.dallalix.teldatro.laiyifen"){
            case "com.dallalix.teldatro":
                packageSecret = "YOUR_APP_SECRET_1";
                break;
            case "com.dallalix.ovoparklbx":
                packageSecret = "YOUR_APP_SECRET_2";
                break;
            default:packageSecret = "YOUR_APP_SECRET_1";break;
        }
        
        return packageSecret;
    }
    
    
}

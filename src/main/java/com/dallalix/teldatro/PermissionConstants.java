package com.dallalix.teldatro;

/**
 * 权限常量管理类
 * 
 * 权限命名规则：{applicationId}.permission.{PERMISSION_NAME}
 */
public final class PermissionConstants {
    
    /**
     * 推送相关权限
     */
    public static final class PushPermissions {
        
        /**
         * 小米推送接收权限
         */
        public static final String MIPUSH_RECEIVE_PERMISSION = 
                "com.dallalix.teldatro.laiyifen.permission.MIPUSH_RECEIVE";
        
        /**
         * 极光推送消息权限
         */
        public static final String JPUSH_MESSAGE_PERMISSION = 
                "com.dallalix.teldatro.laiyifen.permission.JPUSH_MESSAGE";
    }
}

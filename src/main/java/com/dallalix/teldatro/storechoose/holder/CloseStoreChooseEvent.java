package com.dallalix.teldatro.storechoose.holder;

/**
 * 描述：门店选择完成，关闭选择页面
 */
public class CloseStoreChooseEvent {
}

/*
 * Callback for a tap on a search word that passes an integer word type.
 */
package com.dallalix.teldatro.listener;

public interface SearchClickListener {

    /**
     *  点击热搜词或是历史搜索词条
     */
    void onSearchKeyWordClick(int wordtype);
}

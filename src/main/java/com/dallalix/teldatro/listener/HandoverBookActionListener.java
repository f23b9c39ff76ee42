package com.dallalix.teldatro.listener;

import android.view.View;

import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.model.handover.PicBo;

import java.util.List;

/*****************************************************교대수첩시작*************************************************************/
public interface HandoverBookActionListener {

    /**
     * 编辑状态
     */
    void onBookAction(HandoverBookBo book, int position);

    /**
     *  点击图片
     */
    void onImagesClick(List<PicBo> picBoList, int position, boolean edit,View view);


    /**
     * Called with the edited content of book, along with page, start, end and position. Its start
     * and end come after the book, unlike onRangeChanged in HandoverBookListener, so match
     * arguments by name when implementing both.
     */
    void onBookUpdated(String content, int page, HandoverBookBo book, int start, int end, int position);

    /**
     * 图片删除
     * @param bookList 教代数据
     * @param pos 位置
     */
    void onBooksChanged(List<HandoverBookDialogModel> bookList, int pos);

    /**
     * 交代手册点击，跳转详情
     * @param book 交代手册
     */
    void onBookClick(HandoverBookBo book);
    
    /**
     * 更新页码
     * @param page 处理页码
     */
    void onPageChanged(int page);
    
    /**
     * 来源
     * @param type 来源类型
     */
    void onStatusChanged(int type);
    
    /**
     * 选中的标签发生变化
     * @param isSelected 标签是否选中
     * @param bookType 交代手册类型
     * @param position 交代手册位置
     */
    void onFlagChanged(boolean isSelected, int bookType, int position);
    
    /**
     * 搜索内容变化
     * @param text 搜索内容
     */
    void onTextChanged(String text);
    
    /**
     * 更新checkbox
     * @param start 选中数量
     * @param end 全部数量
     */
    void onProgressChanged(int start, int end);
}
/*****************************************************교대수첩끝*************************************************************/

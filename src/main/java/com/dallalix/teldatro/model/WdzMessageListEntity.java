/*
 * Wraps a message list with a type and, while constructing, sets the inherited last-message time
 * from the createTime of the list's final element. That string is trimmed of ".0", parsed with a
 * seconds-precision pattern and stored as whole seconds. If the list is empty, the time is null or
 * parsing fails, the inherited value is left unchanged.
 */
package com.dallalix.teldatro.model;

import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.teldatro.framework.util.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WdzMessageListEntity extends ConversationAndMsgBaseEntity {
    public int type = -1;
    public List<GetMessageListObj> list = new ArrayList<>();

    public WdzMessageListEntity(int type, List<GetMessageListObj> list){
        this.type = type;
        this.list = list;
        if(!CollectionUtils.isEmpty(list)){
            // The last element is taken as the one whose time represents the list.
            String time = list.get(list.size() - 1).getCreateTime();
            if(time != null){
                // String.replace removes every ".0" occurrence, so a trailing fraction such as
                // "…:45.0" becomes "…:45" and fits the pattern below.
                if(time.contains(".0")){
                    time = time.replace(".0","");
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = simpleDateFormat.parse(time);
                    // getTime gives milliseconds; dividing by 1000 truncates to whole seconds, so
                    // 1500 ms becomes 1.
                    setLastMsgTimeMills(date.getTime()/1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}

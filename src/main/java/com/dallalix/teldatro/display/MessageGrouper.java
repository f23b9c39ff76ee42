/*
 * Collects message objects into lists keyed by their message type, then turns those lists into an
 * ordered list of groups for display. group() is the main path: it clears both collections,
 * optionally seeds three placeholder messages, tags and adds each incoming message, and builds the
 * groups. Because groupsByType is a LinkedHashMap, groups come out in the order their type was
 * first added, so when placeholders are seeded the check, problem and work circle groups lead. The
 * lists inside groups are the same objects held in groupsByType, so later additions or removals
 * within an existing type show in the returned groups.
 */
package com.dallalix.teldatro.display;

import android.content.Context;
import android.text.TextUtils;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MessageGrouper {

    private List<List<GetMessageListObj>> groups = new ArrayList<>();
    private LinkedHashMap<Integer, List<GetMessageListObj>> groupsByType = new LinkedHashMap<>();
    /**
     * The three placeholders are created once and reused. Each group() call that asks for
     * placeholders rewrites their fields and adds the same instances again.
     */
    private GetMessageListObj checkPlaceholder = new GetMessageListObj();
    private GetMessageListObj problemPlaceholder = new GetMessageListObj();
    private GetMessageListObj workCyclePlaceholder = new GetMessageListObj();

    private void addPlaceholders(Context context) {
        checkPlaceholder.setCreateTime("");
        checkPlaceholder.setContent(context.getString(R.string.hand_capture_no_task));
        // An id of "-1" marks a placeholder. Calling removeMessage with any object that has this
        // id and the same type would remove the placeholder.
        checkPlaceholder.setId("-1");
        checkPlaceholder.setMessageType(NotifyTypes.CHECK_TASK_TYPE);

        problemPlaceholder.setCreateTime("");
        problemPlaceholder.setContent(context.getString(R.string.no_new_problem));
        problemPlaceholder.setId("-1");
        problemPlaceholder.setMessageType(NotifyTypes.PROBLEM_TYPE);

        workCyclePlaceholder.setCreateTime("");
        workCyclePlaceholder.setContent(context.getString(R.string.view_your_work_cycle));
        workCyclePlaceholder.setId("-1");
        workCyclePlaceholder.setObjectId(-1);
        workCyclePlaceholder.setMessageType(NotifyTypes.WORK_CIRCLE_TYPE);
    }

    public List<List<GetMessageListObj>> group(Context context, List<GetMessageListObj> dataList, boolean isNeedInitLocal) {
        clearAll();
        if (isNeedInitLocal) {
            addPlaceholders(context);
            addMessage(checkPlaceholder);
            addMessage(problemPlaceholder);
            addMessage(workCyclePlaceholder);
        }

        if (!CollectionUtils.isEmpty(dataList)) {
            // Iterates from the end, so within each type the list holds messages in the reverse of
            // their dataList order.
            for (int i = dataList.size() - 1; i >= 0; i--) {
                GetMessageListObj obj = dataList.get(i);
                // The messageType is overwritten from objectType. A key that NotifyTypes does not
                // know gives -1, and all such messages are grouped together under -1.
                int type = NotifyTypes.getTypeCode(obj.getObjectType());
                obj.setMessageType(type);
                addMessage(obj);
            }
        }
        return buildGroups();
    }

    public void addMessage(GetMessageListObj obj) {
        if (obj != null) {
            List<GetMessageListObj> objList = groupsByType.get(obj.getMessageType());
            if (CollectionUtils.isEmpty(objList)) {
                objList = new ArrayList<>();
                objList.add(obj);
                groupsByType.put(obj.getMessageType(), objList);
            } else {
                objList.add(obj);
            }
        }
    }

    public void removeMessage(GetMessageListObj obj) {
        if (obj != null) {
            List<GetMessageListObj> objList = groupsByType.get(obj.getMessageType());
            if (!CollectionUtils.isEmpty(objList)) {
                removeFromGroup(objList, obj);
            }
        }
    }

    public List<GetMessageListObj> getMessagesByType(int type) {
        return groupsByType != null ? groupsByType.get(type) : null;
    }

    /**
     * Appends to groups without clearing it first, so it must follow clearAll, as it does in
     * group(). A second call would add every list again.
     */
    public List<List<GetMessageListObj>> buildGroups() {
        for (Integer key : groupsByType.keySet()) {
            addGroup(groupsByType.get(key));
        }
        return groups;
    }

    public void clearAll() {
        groupsByType.clear();
        groups.clear();
    }

    private void addGroup(List<GetMessageListObj> list) {
        if (!CollectionUtils.isEmpty(list)) {
            groups.add(list);
        }
    }

    private void removeFromGroup(List<GetMessageListObj> list, GetMessageListObj data) {
        if (!CollectionUtils.isEmpty(list)) {
            for (GetMessageListObj obj : list) {
                // Matches by id ignoring case and removes only the first hit. The break is needed
                // because continuing a for-each after removing from the list would throw
                // ConcurrentModificationException.
                if (!TextUtils.isEmpty(obj.getId()) && obj.getId().equalsIgnoreCase(data.getId())) {
                    list.remove(obj);
                    break;
                }
            }
        }
    }
}

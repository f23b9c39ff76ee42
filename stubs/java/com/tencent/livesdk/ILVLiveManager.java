// Stand-in for the Tencent iLive SDK (not served on Maven Central): keeps the live settings and one room at a time. A room's IM group
// (an AVChatRoom whose id is the room number) is created by the host and joined by the audience through the IM stand-in; the room's
// view then shows the host's stream, a video view that plays nothing.
package com.tencent.livesdk;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import java.util.ArrayList;

public class ILVLiveManager {

    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    private ILVLiveConfig config;
    private String roomGroup;

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public int init(ILVLiveConfig config) {
        this.config = config;
        return 0;
    }

    public void setAvVideoView(com.tencent.ilivesdk.view.AVRootView view) {
        ILiveRoomManager.getInstance().initAvRootView(view);
    }

    public void createRoom(final int roomId, final ILVLiveRoomOption option, final ILiveCallBack callback) {
        TIMGroupManager.getInstance().createGroup("AVChatRoom", new ArrayList<String>(), String.valueOf(roomId), String.valueOf(roomId), new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess(String groupId) {
                entered(groupId, option, callback);
            }
        });
    }

    public void joinRoom(final int roomId, final ILVLiveRoomOption option, final ILiveCallBack callback) {
        TIMGroupManager.getInstance().applyJoinGroup(String.valueOf(roomId), "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError("IMSDK", code, desc);
            }

            @Override
            public void onSuccess() {
                entered(String.valueOf(roomId), option, callback);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void entered(String groupId, ILVLiveRoomOption option, ILiveCallBack callback) {
        roomGroup = groupId;
        if (ILiveRoomManager.getInstance().getRoomView() != null) {
            ILiveRoomManager.getInstance().getRoomView().renderVideoView(option.getHostId(), 1);
        }
        callback.onSuccess(0);
    }

    /** Leaves the room and its group; the room's view closes its video views. */
    @SuppressWarnings("unchecked")
    public void quitRoom(final ILiveCallBack callback) {
        if (ILiveRoomManager.getInstance().getRoomView() != null) {
            ILiveRoomManager.getInstance().getRoomView().clearUserView();
        }
        if (roomGroup == null) {
            return;
        }
        TIMGroupManager.getInstance().quitGroup(roomGroup, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("IMSDK", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(0);
                }
            }
        });
        roomGroup = null;
    }
}

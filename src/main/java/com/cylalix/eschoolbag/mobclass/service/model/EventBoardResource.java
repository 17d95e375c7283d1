/*
 * Holds the list of board resources the PC reports; getDesignItemModel returns that whole list as
 * held, or null when it is absent.
 */
package com.cylalix.eschoolbag.mobclass.service.model;

import java.util.List;

/**
 * PC端当前板书上的图片和视频(指令头7)
 */
public class EventBoardResource {

    List<DesignItemModel> designItemModelList;

    public List<DesignItemModel> getDesignItemModel() {
        return designItemModelList;
    }

    /**
     * 资源：id、类型(1图片 2视频 3直播)、来源、说明、所在板书、是否全屏、播放状态(0暂停 1播放 2停止)
     */
    public static class DesignItemModel {

        String selfId;
        int type;
        int sourceCategory;
        String additionalInfo;
        String boardId;
        /**
         * Full-screen state is held as a String, not a boolean.
         */
        String isFullScreen;
        int playerStatus;
    }
}

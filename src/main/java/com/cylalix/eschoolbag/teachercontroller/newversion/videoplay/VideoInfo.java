/*
 * Client-side state for one board video or stream, identified by selfId together with boardId. The
 * screen changes it directly as commands are sent, and VideoPlayCommond reads its ids to address
 * them.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.videoplay;

public class VideoInfo {
    
    String additionalInfo;
    
    String selfId;// 唯一标识 videoId
    
    String boardId; // 设备ID
    
    int playStatus; // 0:暂停1:播放,2:停止
    
    int type = 0;// 1:图片2:视频3:视频流
    
    boolean isFullScreen = false;// 全屏 FALSE 是非全屏,TRUE 是全屏
    boolean selected = false;
    
    /**
     * Copies only the name and the two state fields; ids, type and selected stay unchanged.
     */
    public void clone(VideoInfo mVideoInfo2) {
        additionalInfo = mVideoInfo2.additionalInfo;
        playStatus = mVideoInfo2.playStatus;
        isFullScreen = mVideoInfo2.isFullScreen;
    }

    @Override
    public String toString() {
        return " playStatus=" + playStatus + " isFullScreen=" + isFullScreen;
    }
    
}

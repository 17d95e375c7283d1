/*
 * Turns video actions into network commands. Each public action maps to a numeric code and calls
 * sendCommond, which wraps the video's boardId and selfId in a CommandData, serializes it with
 * Gson and passes the bytes to BaseCommand.sendData. The last code and video are remembered so
 * executeMutual can resend them with the module ids from a mutual-exclusion notice.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.videoplay;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.bean.MutualBean;
import com.cylalix.eschoolbag.teachercontroller.newversion.sendmsg.BaseCommand;
import com.cylalix.eschoolbag.teachercontroller.service.NetManagerService;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendOpenPicOrVideo;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendOpenPicOrVideoResponse;

public class VideoPlayCommond extends BaseCommand {
    
    /**
     * Stays -1 until the first successful send; executeMutual sends nothing while it is -1.
     */
    private int lastCommond = -1;
    private VideoInfo lastVideoInfo;

    public VideoPlayCommond(NetManagerService mService) {
        super(mService);
    }
    
    public void StartVideo(VideoInfo videoInfo) {// 开始
        sendCommond(610, videoInfo);
    }
    
    public void PauseVideo(VideoInfo videoInfo) {// 暂停
        sendCommond(611, videoInfo);
    }
    
    public void ResumeVideo(VideoInfo videoInfo) {// 恢复
        sendCommond(612, videoInfo);
    }
    
    public void StopVideo(VideoInfo videoInfo) {// 停止
        sendCommond(613, videoInfo);
    }
    
    public void MaximizeVideo(VideoInfo videoInfo) {// 放大视频
        sendCommond(614, videoInfo);
    }
    
    public void MinimizeVidel(VideoInfo videoInfo) {// 缩小视频
        sendCommond(615, videoInfo);
    }
    
    public void VideoSound(VideoInfo videoInfo) {// 视频音量调整
        sendCommond(615, videoInfo);
    }
    
    public void OpenSound(VideoInfo videoInfo) {// 开启声音
        sendCommond(615, videoInfo);
    }
    
    public void CloseSound(VideoInfo videoInfo) {// 关闭声音
        sendCommond(615, videoInfo);
    }
    
    public void SelectVideo(VideoInfo videoInfo) {// 选择视频
        sendCommond(616, videoInfo);
    }
    
    /**
     * lastCommond and lastVideoInfo are recorded only after sendData returns, so a send that
     * throws keeps the previous pair.
     */
    private void sendCommond(int commond, VideoInfo videoInfo) {
        Gson gson = new Gson();
        CommandData data = new CommandData(commond, new SendOpenPicOrVideo(
                videoInfo.boardId, videoInfo.selfId, "1"));
        // String.getBytes uses the platform default charset.
        sendData(gson.toJson(data).getBytes());
        lastCommond = commond;
        lastVideoInfo = videoInfo;
    }

    /**
     * Sends the same CommandData shape, but with the response payload that adds RunningModule and
     * ToStartModule. RunningModule is 0 when the activity saw no conflict.
     */
    public void executeMutual(MutualBean mutualBean) {
        if (lastCommond != -1) {
            Gson gson = new Gson();
            CommandData data = new CommandData(lastCommond, new SendOpenPicOrVideoResponse(
                    lastVideoInfo.boardId, lastVideoInfo.selfId, "1", mutualBean.RunningModule, mutualBean.ToStartModule));
            sendData(gson.toJson(data).getBytes());
        }
    }  

}

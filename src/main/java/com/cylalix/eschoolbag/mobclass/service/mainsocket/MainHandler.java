/*
 * Routes each command received from the PC side of the class to the right place by its numeric
 * header. The JSON content is turned into a bean with Gson, and then one of three things happens:
 * it is stored in the shared AppData singleton, or it (or a marker event) is posted on the default
 * EventBus for subscribers, or, for the two offline notices, the MainSocket singleton is released.
 * Data moves one way only, from RecvData through the switch to AppData, EventBus or the socket.
 * The handler keeps no state between calls.
 */
package com.cylalix.eschoolbag.mobclass.service.mainsocket;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.model.bean.BigFileListenPort;
import com.cylalix.eschoolbag.mobclass.model.bean.Board;
import com.cylalix.eschoolbag.mobclass.model.bean.FailedControlBean;
import com.cylalix.eschoolbag.mobclass.model.bean.MutualBean;
import com.cylalix.eschoolbag.mobclass.model.bean.PPTInfo;
import com.cylalix.eschoolbag.mobclass.model.bean.PPTList;
import com.cylalix.eschoolbag.mobclass.model.bean.ReplayNotifyMessage;
import com.cylalix.eschoolbag.mobclass.model.bean.SettingAnswerBean;
import com.cylalix.eschoolbag.mobclass.model.bean.StudentAnswer;
import com.cylalix.eschoolbag.mobclass.model.bean.StudentMonNotify;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventBoard;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventChooseName;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventLocalIP;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventOffline;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventPcControl;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventProjectionEnd;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventProjectionStart;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventQuit;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventTimer;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;
import com.cylalix.eschoolbag.mobclass.service.model.ClassDetail;
import com.cylalix.eschoolbag.mobclass.service.model.EventBoardResource;
import com.cylalix.eschoolbag.mobclass.service.model.RandomGroupData;
import com.cylalix.eschoolbag.mobclass.service.model.RecvData;
import com.cylalix.eschoolbag.mobclass.service.model.command.EventGroupAwards;
import com.cylalix.eschoolbag.mobclass.service.model.command.SelectedStudentId;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorksInfo;
import com.cylalix.eschoolbag.mobclass.service.model.command.WorksStudent;
import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkBoardBean;
import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkBoardPageBean;
import com.cylalix.eschoolbag.mobclass.ui.mark.bean.MarkErrorMessage;
import com.cylalix.eschoolbag.mobclass.util.CCLog;
import com.cylalix.eschoolbag.mobclass.util.CCToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainHandler {

    private String TAG = "MainHandler";

    /**
     * Runs once per received packet and returns after the one case matching the header. A header
     * with no case only gets logged. Exceptions thrown while parsing or reading a payload in most
     * cases are not caught here and propagate to the caller.
     */
    public void handleMessage(RecvData recvdata) {
        // Two Gson instances are used below: gson deserializes the JsonObject tree directly, while
        // gs re-parses its string form from toString().
        Gson gson = new Gson();
        //获取内容
        JsonObject commandcontent = recvdata.getCommandContent();
        Gson gs = new Gson();
        Log.i(TAG, "recvdata.getCommandHeader()：" + recvdata.getCommandHeader());

        // Building the log text is guarded so that a failure there can never stop the dispatch
        // below.
        try {
            CCLog.d("收到互动课通消息，" + recvdata.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (recvdata.getCommandHeader()) {
            case 1://0x0001 命令 客户端连接 PC端平板端响应
                // Header 1 is treated as a failed connection: the server's message is shown if
                // present, otherwise the default connect-failed string, which is also shown if
                // parsing throws.
                try {
                    FailedControlBean msg = gs.fromJson(commandcontent.toString(),
                            FailedControlBean.class);
                    if (msg != null && !TextUtils.isEmpty(msg.getMessage())) {
                        CCToast.toast(msg.getMessage());
                    } else {
                        CCToast.toast(R.string.connect_failed1);
                    }
                } catch (Exception e) {
                    CCToast.toast(R.string.connect_failed1);
                }
                // Reached on every path of the try above, so header 1 always ends with a quit
                // event.
                EventBus.getDefault().post(new EventQuit(true));
                break;
            case 2://0x0002 命令 文件传输 host
                Log.i("sss", commandcontent.toString());
                //大文件接收端口的相关信息
                BigFileListenPort bigFileListenPort = gs.fromJson(commandcontent.toString(), BigFileListenPort.class);
                // Stored before EventLocalIP is posted, so a subscriber that reads AppData when
                // the event arrives finds the new port data.
                AppData.getData().setBigFileListenPort(bigFileListenPort);

                EventBus.getDefault().post(new EventLocalIP(true));
                break;
            case 3://0x0003 终端控制命令（启动应用、批量应用控制等）
                EventBus.getDefault().post(new EventPcControl(true));
                break;
            case 4://0x0004 消息命令（所有的互动命令）
                CCLog.d("sendData ...   { 互斥命令接收" + commandcontent.toString());
                // All interaction commands arrive under header 4 as one MutualBean type;
                // subscribers must tell them apart from its fields.
                MutualBean mutualBean = gs.fromJson(commandcontent.toString(), MutualBean.class);
                CCLog.d(mutualBean.toString());
                //TODO 这里要加以判断区分
                EventBus.getDefault().post(mutualBean);
                break;
            case 5: {//0x0005命令（PC端发送签到bean，含有学生列表等内容)
                Log.i(TAG, "commandcontent：" + commandcontent.toString());
                // The payload must carry classDetailedInfo with a studentList, because the log
                // line dereferences both before the list is stored.
                ClassDetail content = gson.fromJson(commandcontent, ClassDetail.class);
                Log.i(TAG, "gson：" + content.getClassDetailedInfo().getStudentList().size() + "   " + content.toString());
                List<ClassHeartBeatStudentBean> ClassHeartBeatStudentBeanList = content.getClassDetailedInfo().getStudentList();
                // Replaces the class roster held in AppData; cases 0x1e and 0x78 later resolve
                // student names through AppData.getSNameById.
                AppData.getData().setCurrentClassStudents(ClassHeartBeatStudentBeanList);
                Log.i(TAG, "ClassHeartBeatStudentBean：" + ClassHeartBeatStudentBeanList.toString());

            }
            break;

            case 7://0x0007命令（PC端自由讲学资源)
            {
                Log.i(TAG, "7   commandcontent：" + commandcontent.toString());

                EventBoardResource picvideo = gson.fromJson(commandcontent, EventBoardResource.class);
                // The log line requires designItemModel to be present; the whole resource object
                // is then posted unchanged.
                Log.i(TAG, "picvideo  " + picvideo.getDesignItemModel().size() + picvideo.toString());
                EventBus.getDefault().post(picvideo);
            }
            break;

            // The labels are hex literals whose decimal values match the digits in the trailing
            // comments: 0xa is 10, 0x14 is 20, 0x1e is 30, 0x28 is 40, 0x32 is 50.
            case 0xa: {//0x0010命令[学生端电子板书命令]
                Board board = gs.fromJson(commandcontent.toString(), Board.class);
                // The board is only stored here and no event is posted; header 0xb is the one that
                // posts EventBoard.
                AppData.getData().setBoard(board);
            }
            break;
            case 0xb://0x0011命令[学生端请求电子板书命令]
                EventBus.getDefault().post(new EventBoard(true));
                break;
            case 0x14://0x0020 接收PC端回传的作品观摩数据
            {
                Log.v("tqs", "接收到PC端回传的作品观摩数据:" + commandcontent.toString());
                WorksInfo commandBean = gs.fromJson(commandcontent.toString(), WorksInfo.class);
                EventBus.getDefault().post(commandBean);
            }
            break;
            case 0x15://0x0021 命令 已提交作品学生集合
            {
                CCLog.d("已提交作品学生集合接收成功");
                WorksStudent commandBean = gs.fromJson(commandcontent.toString(), WorksStudent.class);
                // Only some cases check the parsed bean for null before posting; WorksInfo in 0x14
                // is posted without that check.
                if (commandBean != null) {
                    EventBus.getDefault().post(commandBean);
                }
            }
            break;
            case 0x1e://0x0030 接收选中的学生ID，并显示学生名称
            {
                SelectedStudentId commandBean = gs.fromJson(commandcontent.toString(), SelectedStudentId.class);
                // Turns the received ID into a display name through AppData, and the name, not the
                // ID, is what subscribers receive; 0x78 follows the same path.
                String studentName = AppData.getData().getSNameById(commandBean.getSelectedStudentId());
                EventBus.getDefault().post(new EventChooseName(studentName));
            }
            break;
            // Seven headers share this branch. Their content is never parsed, and each one posts
            // the same ReplayNotifyMessage("0"). The number in the log text is 0xa2 in decimal,
            // 162.
            case 0x1f://0x0031
            case 0x79://0x0079
            case 0x83://0x0083 命令 客户端单选接收PC端下发提交答案
            case 0x8d://0x008d 命令 客户端多选接收PC端下发提交答案
            case 0x97://0x0097 命令 客户端判断接收PC端下发提交答案
            case 0xa1://0x00a1 命令 客户端填空接收PC端下发提交答案
            case 0xa2://0x00a2
                CCLog.d("162命令收到");
                EventBus.getDefault().post(new ReplayNotifyMessage("0"));
                break;
            case 0x28://0x0040 锁定学生屏幕
                CCLog.d("Lock 锁定学生屏幕通知");
                // Only the AppData flag changes for lock and unlock; nothing is posted, so the UI
                // must read the flag itself.
                AppData.getData().setLocked(true);
                break;
            case 0x29://0x0041 解锁学生屏幕
                CCLog.d("Lock 解锁学生屏幕通知");
                AppData.getData().setLocked(false);
                break;
            case 0x32://0x0050命令[客户端PPT控制]
            {
                Log.i("eee", "PPT控制  " + commandcontent.toString());
                // 0x32 and 0x33 both parse and post a PPTInfo, so a subscriber cannot tell from
                // the event type which header it came from.
                PPTInfo pptInfo = gs.fromJson(commandcontent.toString(),
                        PPTInfo.class);
                if (pptInfo != null) {
                    EventBus.getDefault().post(pptInfo);
                }
            }
            break;
            case 0x33://0x0051命令[客户端PPT控制]
            {
                PPTInfo pptInfo_new = gs.fromJson(commandcontent.toString(),
                        PPTInfo.class);
                if (pptInfo_new != null) {
                    EventBus.getDefault().post(pptInfo_new);
                }
            }
            break;
            case 0x34://0x0052命令[客户端PPT列表信息]
            {
                // Uses the tree-based gson like cases 5 and 7, without a round trip through the
                // JSON string.
                PPTList commandBean = gson.fromJson(commandcontent, PPTList.class);
                if (commandBean != null) {
                    Log.d(TAG, "handleMessage: post pptlist");
                    EventBus.getDefault().post(commandBean);
                }
            }
            break;
            // 0x003c is 60. The timer payload is ignored and only a marker event is posted.
            case 0x003c://0x003c[计时器命令(0x003c)]
                EventBus.getDefault().post(new EventTimer(true));
                break;
            case 0x0064://收到PC端分组奖励通知
            {
                String groupAwardsNotifyStr = commandcontent.toString();
                Log.d(TAG, "GroupAwardsNotify received!=======>" + groupAwardsNotifyStr);
                // Creates a third Gson for this one case and posts the result without a null
                // check.
                EventGroupAwards eventGroupAwards = new Gson().fromJson(groupAwardsNotifyStr, EventGroupAwards.class);
                EventBus.getDefault().post(eventGroupAwards);
            }
            break;
            case 0x78://0x0078命令[PC端随机选择的学生ID]
            {
                SelectedStudentId commandBean = gs.fromJson(commandcontent.toString(), SelectedStudentId.class);
                String studentName = AppData.getData().getSNameById(commandBean.getSelectedStudentId());
                EventBus.getDefault().post(new EventChooseName(studentName));
            }
            break;

            case 0x82://0x0082开始学生答题接收PC端下发
            {
                Log.i("eee", "学生答题  " + commandcontent.toString());
                StudentAnswer studentAnswer = gs.fromJson(commandcontent.toString(),
                        StudentAnswer.class);
                if (studentAnswer != null) {
                    EventBus.getDefault().post(studentAnswer);
                }
            }
            break;
            case 0xa3://0x00a3类型 通知学生端进入互动答题
            {
                CCLog.d("进入互动答题接收通知");
                SettingAnswerBean answerBean = gs.fromJson(commandcontent.toString(),
                        SettingAnswerBean.class);
                if (answerBean != null) {
                    // The answer type and count are read only for the log line; the bean is posted
                    // as received.
                    int answerType = answerBean.getAnswerType();
                    int answerTimes = answerBean.getAnswerTimes();
                    CCLog.d("service中的答题类型" + answerType + "答题次数" + answerTimes);
                    EventBus.getDefault().post(answerBean);

                }
            }
            break;
            case 0xa4://0x00a4  类型 学生演示通知
            {
                CCLog.d("学生演示通知");
                StudentMonNotify notify = new StudentMonNotify("true");
                try {
                    // Blocks the thread that calls handleMessage for 500 ms before posting, which
                    // delays any message handled after it on that thread. An interrupt cuts the
                    // wait short and the notify is still posted.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(notify);
            }
            break;
            case 0xa5://0x00a5 随机分组通知分组信息
            {
                // The random grouping result goes to subscribers as parsed; nothing is stored in
                // AppData.
                RandomGroupData randomGroupData = gs.fromJson(commandcontent.toString(),
                        RandomGroupData.class);
                if (randomGroupData != null) {
                    EventBus.getDefault().post(randomGroupData);
                }
            }
            break;
            case 0xaa://0x00aa 命令 通知客户端本地板书
            {
                // The three mark-board cases (0xaa, 0xab, 0xac) parse their own bean type and post
                // it only when parsing gives a non-null object.
                MarkBoardBean markBoardBean = gs.fromJson(commandcontent.toString(), MarkBoardBean.class);
                if (markBoardBean != null) {
                    EventBus.getDefault().post(markBoardBean);
                }
            }
            break;
            case 0xab://0x00ab 教师笔迹推送
            {
                MarkBoardPageBean markBoardPageBean = gs.fromJson(commandcontent.toString(), MarkBoardPageBean.class);
                if (markBoardPageBean != null) {
                    EventBus.getDefault().post(markBoardPageBean);
                }
            }
            break;
            case 0xac://0x00ac 命令 通知教师笔迹推送不成功
            {
                MarkErrorMessage markErrorMessage = gs.fromJson(commandcontent.toString(), MarkErrorMessage.class);
                if (markErrorMessage != null) {
                    EventBus.getDefault().post(markErrorMessage);
                }
            }
            break;
            case 0xc8://0x00c8 开始投影
            {
                // Projection start carries its payload in the event itself, while 0xc9 below posts
                // only a marker.
                EventProjectionStart eventProjectionStart = gs.fromJson(commandcontent.toString(), EventProjectionStart.class);
                EventBus.getDefault().post(eventProjectionStart);
            }
            break;
            case 0xc9://0x00c9 结束投影
            {
                EventBus.getDefault().post(new EventProjectionEnd(true));
            }
            break;
            // 0x385 is 901, a confirmed logoff. Both events are posted and the toast is shown
            // before the socket is released.
            case 0x385://0x0385 确认下线通知
                EventBus.getDefault().post(new EventOffline(true));
                EventBus.getDefault().post(new EventQuit(true));

                CCToast.toastOnce(R.string.class_over);

                // Releases the shared socket from inside its own message handling; any code that
                // runs after this case must not rely on the connection.
                MainSocket.getSocket().release();
                break;
            // 0x386 is 902, being forced offline. It posts the same two events as 901 but releases
            // the socket before showing its toast.
            case 0x386://0x0386 被挤下线（无信号）
                EventBus.getDefault().post(new EventOffline(true));
                EventBus.getDefault().post(new EventQuit(true));
                MainSocket.getSocket().release();
                CCToast.toastOnce(R.string.connect_failed2);
                break;
        }
    }
}

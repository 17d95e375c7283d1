/*
 * Three lookup tables turn integer codes into Chinese activity names for logging and display. One
 * table covers codes sent from the phone, one covers PC activity numbers, and one covers outbound
 * command codes. Any code not listed returns null. The same activity has a different code in each
 * table; for example, "屏幕广播" is 100, 7 and 6 respectively.
 */
package com.cylalix.eschoolbag.teachercontroller.util;

public class MutualUtil {

    /**
     * 互动课堂动态轮询接口命令逻辑
     */
    public static String comparisonCommand(int command) {

        // Stays null for any code without a case, for example 130 or 0.
        String activityName = null;
        LogUtil.lsw("手机端发送命令" + command);
        switch (command) {

            // The codes are sparse and not in order (100, 110, 120, 140, 141, 153 and 71), so a
            // value between them, such as 105, is not a partial match and also gives null.
            case 100:
                activityName = "屏幕广播";
                break;
            case 110:
                activityName = "学生演示";
                break;
            case 120:
                activityName = "分享屏幕";
                break;

            case 140:
                activityName = "学生重启";
                break;
            case 141:
                activityName = "学生关机";
                break;
            case 153:
                activityName = "学生抢答";
                break;
            case 71:
                activityName = "互动投票";
                break;


            default:
                break;
        }

        return activityName;
    }

    /**
     * PC动态轮询接口命令逻辑
     */
    public static String pccomparisonCommand(int activityno) {
        // Code 0 gives the name "暂无操作", which callers receive as a real string and not as null.
        // Codes outside 0 to 7, such as 8 or -1, give null.
        String activityName = null;
        switch (activityno) {
            case 0:
                activityName = "暂无操作";
                break;
            case 1:
                activityName = "退出班级";
                break;
            case 2:
                activityName = "互动投票";
                break;
            case 3:
                activityName = "学生抢答";
                break;
            case 4:
                activityName = "学生关机";
                break;
            case 5:
                activityName = "学生演示";
                break;
            case 6:
                activityName = "分享屏幕";
                break;
            case 7:
                activityName = "屏幕广播";
                break;

            default:
                break;
        }
        return activityName;

    }

    /**
     * 根据用于发送的 命令码转换命令名称
     */
    public static String getCommandName(int command) {
        String commandName = null;
        // No default branch. Codes outside 1 to 14 fall through and leave the result null.
        switch (command) {
            case 1:
                commandName = "作品观摩";
                break;
            case 2:
                commandName = "学生抢答";
                break;
            case 3:
                commandName = "学生答题";
                break;
            case 4:
                commandName = "随堂检测";
                break;
            case 5:
                commandName = "弹幕";
                break;
            case 6:
                commandName = "屏幕广播";
                break;
            case 7:
                commandName = "学生演示";
                break;
            case 8:
                commandName = "文件传输";
                break;

            case 9:
                commandName = "播放图片";
                break;

            case 10:
                commandName = "播放视频";
                break;

            case 11:
                commandName = "遥控器翻页板书";
                break;

            case 12:
                commandName = "发送PPT";
                break;

            // Code 13 returns the same name as code 12, so a name cannot be turned back into a
            // single code.
            case 13:
                commandName = "发送PPT";
                break;
            case 14:
                commandName = "发送板书";
                break;


        }
        return commandName;
    }
}

/*
 * Holds only integer constants, codes 0x1 to 0xE (1 to 14), one for each kind of submitted or
 * pushed content. The receiver matches an incoming code against these values. SendPPT (0xC) and
 * SendBoard (0xE) carry the same Chinese label but are separate codes.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 标记递交的内容是下面哪一种，需要客户端自己判断
 *
 */
public class MutualCommand2 {
	public static final int StudentWork = 0x1;                // 学生作品列表
	public static final int StudentRespond = 0x2;             // 学生答题列表
	public static final int StudentAnswer = 0x3;              // 学生答案列表
	public static final int ClassTest = 0x4;                  // 课堂测试列表
	public static final int Barrage = 0x5;                    // 弹幕
	public static final int ScreenBroadcast = 0x6;            // 屏幕广播
	public static final int StudentMonitor = 0x7;             // 同屏监看
	public static final int FileTransfer = 0x8;               // 文件传输
	public static final int PlayImage = 0x9;                  // 播放图片
	public static final int PlayVideo = 0xA;                  // 播放视频
	public static final int TurnBoardPage = 0xB;              // 翻书
	public static final int SendPPT = 0xC;                    // 发包
	public static final int TurnPPtPage = 0xD;                // 翻PPT
	public static final int SendBoard = 0xE;                  // 发包
}

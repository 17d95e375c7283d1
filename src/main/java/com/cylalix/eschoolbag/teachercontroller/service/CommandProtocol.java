/*
 * Defines the integer codes for classroom commands: lesson paging and video control in the 600s,
 * live streaming in the 700s, and hexadecimal codes for whiteboard sending, writing collection,
 * voting, statistics, rankings, screen sharing and monitoring, device control, awards, countdown,
 * student picking, video and map messages, pictures, student answers and PPT. The decimal codes
 * are static final, while the hexadecimal ones are plain static fields. That means they are not
 * compile-time constants and cannot serve as switch case labels. Comparison copies many of the
 * hexadecimal values as literals into its authorized list, so a code renumbered here must be
 * changed there as well.
 */
package com.cylalix.eschoolbag.teachercontroller.service;

/**
 * Every constant holds a distinct value. Blocks mostly start at a multiple of ten in decimal:
 * 0x000A is 10, 0x0014 is 20 and 0x01F4 is 500. A new code should take a free slot inside its
 * block and must not collide with the decimal 600 and 700 ranges.
 */
public class CommandProtocol {
	
	
	/**************************************处理信息**********************************************/
	public static final int PreviousEdu				=	600;		//上一课
	
	public static final int NextEdu					=	601;		//下一课
	
	/**************************************处理视频**********************************************/
	public static final int StartVideo				=	610;		//开始视频，不传输视频后续才能控制
	
	/**
	 * The video codes climb by one from StartVideo at 610 up to SelectVideo at 616, which keeps
	 * the whole group inside 610 to 619.
	 */
	public static final int PauseVideo				=	611;		//暂停视频，电子白板控制
	
	public static final int ResumeVideo				=	612;		//恢复视频，电子白板控制
	
	public static final int StopVideo				=	613;		//停止视频，电子白板控制
	
	public static final int MaximizeVideo			=	614;		//最大化视频，电子白板控制
	
	public static final int MinimizeVidel			=	615;		//最小化视频，电子白板控制
	
	public static final int SelectVideo				=	616;		//选择视频，电子白板控制
	
	/**************************************直播视频**********************************************/
	public static final int StartLiveStream				=	700;		//开始直播
	
	/**
	 * Live streaming takes 700 and 701, a block apart from the 610 to 616 video codes.
	 */
	public static final int EndLiveStream				=	701;		//结束直播
	
	/************************************电子白板*************************************************/
	public static int SendBoardToAllStudents = 0x0001;//发送至全体学生
	
	/**
	 * The writing codes 0x0002 to 0x0008 share the first block with SendBoardToAllStudents, and
	 * 0x0009 is not assigned to any constant.
	 */
	public static int StartWritingCollect = 0x0002;//开始书写收集
	
	public static int ZoomInWriting = 0x0003;//放大书写,电子白板控制
	
	public static int StopWritingCollect = 0x0004;//结束书写收集
	
	public static int SwitchWritingQuestionIndex = 0x0005;//切换书写题目序号,电子白板控制
	
	public static int WorksComparation = 0x0006;	//学生作品对比	
	
	public static int OpenWorkWindow = 0x0007;		//开启学生作品对比窗口	
	
	public static int HideWorkWindow = 0x0008;		//隐藏学生作品对比窗口	
	
	/**
	 * The vote block starts at 0x000A, which is 10 in decimal. Codes 0x0011 to 0x0013 are skipped
	 * before OpenSetVoteAnswer at 0x0014.
	 */
	public static int StartInteractiveVote = 0x000A;//开始互动抢答	
	
	public static int WatchVoteDetail = 0x000B;		//查看抢答详情
	
	public static int WatchVoteDetailByGroup = 0x000C;		//查看抢答详情按小组排列
	
	public static int WatchVoteDetailByPersonal = 0x000D;	//查看抢答详情按个人排列
	
	public static int WatchVoteDetailBySelectItem = 0x000E;	//查看抢答结果通过选项颜色显示
	
	public static int WatchVoteDetailByShowAnswer = 0x000F;	//显示抢答答案
	
	public static int WatchVoteDetailByHideAnswer = 0x0010;	//隐藏抢答答案
	
	public static int OpenSetVoteAnswer = 0x0014;			//设置抢答答案
	
	public static int SwitchVoteSelectItemType2Digital = 0x0015;	//切换为数字选项
	
	public static int SwitchVoteSelectItemType2Alphabet = 0x0016;	//切换为字母选项
	
	public static int SetVoteAnswer = 0x0017;	//设置抢答答案
	
	public static int SetVoteScore = 0x0018;	//积分设置
	
	public static int StopInteractiveVote = 0x0019;	//结束互动抢答
	
	public static int StatisticalAnalysis = 0x001E;	//统计分析
	
	public static int StatisticalAnalysisBySelection = 0x001F;	//按选择情况统计
	
	public static int StatisticalAnalysisByGroupCorrectRate = 0x0020;	//按小组的正确率
	
	public static int StudentScoreRanking = 0x0028;	//学员分数排行榜
	
	public static int StudentScoreRankingByGroup = 0x0029;	//按小组排行
	
	public static int StudentScoreRankingByPersonal = 0x002A;	//按个人排行
	
	public static int InteractiveVoteOnceAgain = 0x0032;	//再抢一次	
	
	/**
	 * These vote-time codes at 0x003C to 0x0041 (60 to 65) are separate from the countdown-timer
	 * window codes that begin at 0x0208 (520).
	 */
	public static int SetTime = 0x003C;	//设置倒计时
	
	public static int SetTimeIn2Min = 0x003D;	//2分钟倒计时
	
	public static int SetTimeIn3Min = 0x003E;	//3分钟倒计时
	
	public static int SetTimeIn5Min = 0x003F;	//5分钟倒计时
	
	public static int SetTimeIn10Min = 0x0040;	//10分钟倒计时
	
	public static int SetTimeInfinite = 0x0041;	//不设置时间
	
	public static int HideInteractiveVoteToolBar = 0x0046;	//隐藏互动抢答工具条
	
	public static int ShowInteractiveVoteToolBar = 0x0047;	//显示互动抢答工具条
	
	public static int HideMoreWindow = 0x0050;	//隐藏更多操作窗口
	
	public static int ShowMoreWindow = 0x0051;	//显示更多操作窗口
	
	public static int OpenSendBoardToSelectedStudents = 0x005A;	//定向发送电子白板
	
	public static int CloseSendBoardToSelectedStudents = 0x005B;	//关闭定向发送电子白板
	
	public static int SendBoardToSelectedStudents = 0x005C;	//发送窗口至选中的学生
	
	public static int StartTeacherScreenShare = 0x0064;	//开始教师屏幕分享
	
	public static int StopTeacherScreenShare = 0x0065;	//结束教师屏幕分享
	
	public static int StartStudentScreenMonitor = 0x006E;	//开始学生屏幕监控
	
	public static int SwitchSelectedStudentToBigType = 0x006F;	//切换选中学生为大窗口
	
	public static int SwitchAllStudentsToSmallType = 0x0070;	//切换全体学生为小窗口
	
	public static int StopStudentScreenMonitor = 0x0071;	//结束学生屏幕监控
	
	public static int StartStudentScreenShare = 0x0078;	//开始学生屏幕分享
	
	public static int StopStudentScreenShare = 0x0079;	//结束学生屏幕分享
	
	public static int LockStudentScreen = 0x0082;	//锁定学屏幕
	
	public static int RestoreStudentScreen = 0x0083;	//解除锁定学屏幕
	
	/**
	 * RebootStudents and ShutdownStudents, at 0x008C and 0x008D, are in Comparison's authorized
	 * list, so isInclude returns true for them.
	 */
	public static int RebootStudents = 0x008C;	//重启所有学生平板电脑
	
	public static int ShutdownStudents = 0x008D;   //关闭所有学生平板电脑
	
	public static int StartUniqueAnswer = 0x0096;   //开始拍照唯一回答
	
	public static int UniqueAnswerOnceAgain = 0x0097;   //再来一次
	
	public static int StopUniqueAnswer = 0x0098;   //结束拍照唯一回答
	
	public static int StartUniqueView = 0x0099;   //查看唯一回答
	
	/**
	 * UploadImage (0x0190, 400) and SwitchBoardIndex (0x019A, 410) are not in Comparison's
	 * authorized list, so isInclude returns false for both.
	 */
	public static int UploadImage = 0x0190;

	public static int SwitchBoardIndex = 0x019A;

	/************************************奖励机制*************************************************/
	public static int OpenGroupAwards = 0x01F4;   //打开小组奖励机制
	
	/**
	 * The award block spans 0x01F4 to 0x01F9 (500 to 505), and none of these codes are in
	 * Comparison's authorized list.
	 */
	public static int AddOneGroup = 0x01F5;   //添加一组
	
	public static int RemoveOneGroup = 0x01F6;   //删除一组
	
	public static int AddAwardForSelectedGroup = 0x01F7;  //给选中的小组+分
	
	public static int RemoveAwardForSelectedGroup = 0x01F8;  //给选中的小组-分
	
	public static int CloseGroupAwards = 0x01F9;  //关闭小组奖励机制
	/************************************倒计时*************************************************/
	public static int OpenCountdownTimer = 0x0208;  //打开倒计时
	
	public static int CountdownTimerResume = 0x0209;  //继续
	
	public static int CountdownTimerPause = 0x020A;  //暂停
	
	public static int CountdownTimerStop = 0x020B;  //停止
	
	public static int CloseCountdownTimer = 0x020C;  //关闭倒计时
	
	public static int OpenTimerView = 0x020D;  //打开计时器，只显示计时器界面
	
	/************************************抽学生*************************************************/
	public static int OpenPickPerson = 0x0226;  //抽学生
	
	public static int StartPick = 0x0227;  //点击随机挑人按钮
	
	public static int ClosePickPerson = 0x0228;  //抽学生停止
	
	/**
	 * Comparison lists CloseWindow through the field itself, as it does MapToBoard, LeftNavigate
	 * and RightNavigate. Changing its value in this source therefore changes that list too.
	 */
	public static int CloseWindow = 0x0229;  //关闭所有小屏幕窗口
	
	/************************************发送视频信息**********************************************/
	//老师向学生发送发视频信息
	public static int SendVideoInfo = 0x0230;
	
	//学生取消加载视频 老师控制选中的学生的消息
	public static int CanleVideoLoade = 0x0231; 
	
	//地图发送到白板
	public static int MapToBoard= 0x023A; 
	
	//地图向左导航
	public static int LeftNavigate= 0x023B; 
	
	//地图向右导航
	public static int RightNavigate= 0x023C; 
	
	/**************************************抓拍图片**********************************************/

	public static int EnlargePicture				=		0x00A0;		// 放大抓拍图片

	/**
	 * The picture codes 0x00A0 and 0x00A1 (160 and 161) follow the 0x0096 block numerically, even
	 * though they are declared here between the 0x023x and 0x0244 codes.
	 */
	public static int StopPictureBrowse				=		0x00A1;		// 结束图片浏览，关闭放大窗口
	
	/**************************************学生问答**********************************************/
	public static int OpenStudentAnswer				=		0x0244;		// 开启回答窗口
	
	/**
	 * The answer block runs from 0x0244 to 0x024B, which is 580 to 587 in decimal.
	 */
	public static int SetAnswerMode					=		0x0245;		// 设置答案模式
	
	public static int StartStudentAnswer			=		0x0246;		// 开始回答
	
	public static int StopStudentAnswer				=		0x0247;		// 结束回答
	
	public static int SetStudentAnswer				=		0x0248;		// 设定答案
	
	public static int StudentAnswerAgain			=		0x0249;		// 再回答一次
	
	public static int CheckStudentAnswerCount		=		0x024A;		// 查看回答类型个数，上下切换
	
	public static int CloseStudentAnswer			=		0x024B;		// 关闭回答窗口
	/*****************************************学生问答end*************************************/
	
	public static int OpenPPT						=		0x024E;		// 学生接收PPT消息打开PPT

	/**
	 * OpenPPT, SwitchPPTPage and ClosePPT take 0x024E to 0x0250 (590 to 592), and the step codes
	 * continue at 0x0251.
	 */
	public static int SwitchPPTPage					=		0x024F;		// 发送消息切换PPT页面
	
	public static int ClosePPT						=		0x0250;		// 关闭PPT
	
	/**************************************PPT**********************************************/
	public static int PrePPTStep					=		0x0251;		// 教师切换上一步动画消息
	
	/**
	 * NextPPTStep at 0x0252 (594) is the highest hexadecimal code, still below PreviousEdu at 600.
	 */
	public static int NextPPTStep					=		0x0252;		// 教师切换下一步动画消息
}

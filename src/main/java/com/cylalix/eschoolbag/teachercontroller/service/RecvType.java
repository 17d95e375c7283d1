package com.cylalix.eschoolbag.teachercontroller.service;

/**
 * Codes received from the other end. They reuse numbers from CommandProtocol: both 1 here and
 * SendBoardToAllStudents are 1. A code therefore means nothing without knowing which direction it
 * travelled.
 */
public class RecvType {
	
		/**
		 * remote control failed
		 */
		public static final int RemoteControlFailNotify = 1;
		
		/**
		 * notify father can upload video
		 */
		public static final int UploadVideoNotify = 2;
		
		/**
		 * start local control
		 */
		public static final int StartLocalControlNotify = 3;
		
		/**
		 * current classes be local control
		 */
		public static final int CurrentClassActivity = 4;
		
		/**
		 * update the whole student list
		 */
		public static final int StudentListInfo = 5;
		
		/**
		 * upload the picture and video
		 */
		public static final int PicAndVideo = 7;
		
		/**
		 * receive import ppt succeed
		 */
		public static final int ImportPPT = 8;
		
		/**
		 * update one board
		 */
		public static final int UpdateBoardNotify = 10;
		
		/**
		 * student writing status update notify
		 */
		public static final int StudentWritingStatusNotify = 20;
		
		/**
		 * get student writing collect
		 */
		public static final int WrittingStudentNotify = 21;
		
		/**
		 * unique vote result update
		 */
		public static final int UniqueVoterNotify = 30;
		
		/**
		 * notify student screen locked
		 */
		public static final int LockStudentScreenNotify = 40;
		/**
		 * notify student screen unlocked
		 */
		public static final int UnlockStudentScreenNotify = 41;
		
		/**
		 * notify ppt information
		 */
		public static final int NotifyPPTInfo = 50;
		
		/**
		 * notify stop the timing activity
		 */
		public static final int NotifyStopTiming = 60;
		
		/**
		 * notify group awards update
		 */
		public static final int GroupAwardsNotify = 100;
		
		/**
		 * notify picked person
		 */
		public static final int PickedPersonNotify = 120;
		/**
		 * notify the student list when student-answer operate
		 */

		public static final int NotifyStudentAnswer = 130;
		/**
		 * prevent student from doing and answer
		 */
		public static final int BanActivityNotify = 162;
		/**
		 * Open the InteractiveVote
		 */
		public static final int OpenInterVoteNotify = 163;
		
		/**
		 * This is the highest code in the table. 6, 9 and most values between the tens are
		 * unassigned.
		 */
		public static final int StudentMonitor = 164;
	
}

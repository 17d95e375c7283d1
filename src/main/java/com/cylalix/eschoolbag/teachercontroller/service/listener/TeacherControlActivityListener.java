package com.cylalix.eschoolbag.teachercontroller.service.listener;

import com.cylalix.eschoolbag.teachercontroller.bean.Board;
import com.cylalix.eschoolbag.teachercontroller.service.model.PicAndVideo;

import java.util.List;

/**
 * Extends OnReceivedListener, so implementers must also handle onReceivedStatus and
 * onReceivedNetStatus.
 */
public interface TeacherControlActivityListener extends OnReceivedListener {
	/**
	 * 连接成功Toast退出
	 */
	void connected();

	void quitClass();

	/**
	 * loading progress
	 * @param progress
	 */
	void loading_gress(int progress);

	/**
	 * received progress
	 * @param progress
	 */
	void onReceiveProgress(int progress);

	/**
	 * 添加空白板
	 * @param board
	 */
	void onAddBoard(Board board);

	/**
	 * 删除空白板
	 * @param board
	 */
	void onDelBoard(Board board);

	/**
	 * 选中当前板
	 *
	 * @param index
	 * @param boardId
	 */
	void onBoardIndex(int index, String boardId);

	/**
	 * 接收到白板信息
	 * @param board
	 */
	void onRecevieBoardData(Board board);

	void onRecordLocalIp();

	void onReconnectFail();

	void onReconnectTip();

	/**
	 * The listener receives only the file count about the import.
	 */
	void onRevIsImportPPT(int fileCount);

	/**
	 * Each item is a PicAndVideo inner DesignItemModel, bound to an enclosing PicAndVideo
	 * instance.
	 */
	void onRevPicAndVideo(List<PicAndVideo.DesignItemModel> currentLocalMap);
}

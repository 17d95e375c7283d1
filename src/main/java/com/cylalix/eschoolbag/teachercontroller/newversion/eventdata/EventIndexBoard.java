/*
 * Groups a BoardItem with its boardId string and an int picNum.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.eventdata;

import com.cylalix.eschoolbag.teachercontroller.bean.BoardItem;

public class EventIndexBoard {
	public BoardItem boardItem;
	public String boardId;
	public int picNum;
}

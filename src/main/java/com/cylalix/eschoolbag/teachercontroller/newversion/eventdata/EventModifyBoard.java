/*
 * Pairs a BoardItem with its boardId string in two public fields.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.eventdata;

import com.cylalix.eschoolbag.teachercontroller.bean.BoardItem;

public class EventModifyBoard {
	public BoardItem boardItem;
	public String boardId;
}

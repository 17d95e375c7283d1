/*
 * Holds a list of integer group awards and a minimum group count. The constructor and setters
 * store the given list reference as is, with no copy and no check.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

import java.util.List;

public class GroupAwards {
	List<Integer> GroupAwardsList;
	int MinGroupCount;

	public GroupAwards(List<Integer> groupAwardsList, int minGroupCount) {
		super();
		GroupAwardsList = groupAwardsList;
		MinGroupCount = minGroupCount;
	}

	public List<Integer> getGroupAwardsList() {
		return GroupAwardsList;
	}

	public void setGroupAwardsList(List<Integer> groupAwardsList) {
		GroupAwardsList = groupAwardsList;
	}

	public int getMinGroupCount() {
		return MinGroupCount;
	}

	public void setMinGroupCount(int minGroupCount) {
		MinGroupCount = minGroupCount;
	}


}

/*
 * Wraps a WorkChapterBean as a tree node. Annotations from the tree widget package mark which
 * fields hold the node id, the parent id, the end flag and the payload. The static
 * getParentChapterId looks for the top-level ancestor in a flat list of nodes by matching parentId
 * against _id.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

import net.cylalix.app.eyu.widget.tree.TreeNodeEnd;
import net.cylalix.app.eyu.widget.tree.TreeNodeId;
import net.cylalix.app.eyu.widget.tree.TreeNodeObject;
import net.cylalix.app.eyu.widget.tree.TreeNodePid;

public class WorkChapterNode implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field's role in the tree comes from its annotation, so each annotation must stay on the
	 * field that holds that value.
	 */
	@TreeNodeId
	private String _id;
	@TreeNodePid
	private String parentId;
	@TreeNodeEnd
	private boolean isEnd;
	@TreeNodeObject
	private WorkChapterBean bean;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public boolean isEnd() {
		return isEnd;
	}

	public void setIsEnd(boolean isEnd) {
		this.isEnd = isEnd;
	}

	public WorkChapterBean getBean() {
		return bean;
	}

	public void setBean(WorkChapterBean bean) {
		this.bean = bean;
	}

	// Walks up the tree until a top-level chapter (depth 1 or parent "0") is reached
	public static String getParentChapterId(List<WorkChapterNode> chapterList,
			WorkChapterNode node) {
		// If the node itself is top level, its node _id is returned. When an ancestor is top
		// level, the ancestor bean's chapterId is returned instead, so the two cases read
		// different fields.
		if (node.bean.getDepth() == 1 || "0".equals(node.getParentId())) {
			return node._id;
		} else {
			// A linear scan per level, and the first node whose _id equals the parentId is used.
			// For the chain A (depth 1) ← B ← C, a call with C finds B, recurses with B, finds A
			// and returns A's chapterId.
			for (WorkChapterNode tempnode : chapterList) {
				if (tempnode._id.equals(node.getParentId())) {
					if (tempnode.bean.getDepth() == 1
							|| "0".equals(tempnode.getParentId())) {
						return tempnode.getBean().getChapterId();
					} else {
						return getParentChapterId(chapterList, tempnode);
					}
				}
			}
			// Reached when no node in the list has the parent's id, so a parent missing from the
			// list gives null.
			return null;
		}
	}
}

/*
 * Wraps a list of DesignItemModel entries, each holding an item's id, integer type and source
 * category, extra info text, board id, full-screen flag and player status. The constructor and
 * setter store the list reference as given, and getDesignItemModel returns that same reference.
 * DesignItemModel is an inner, non-static class, so each one is created through an existing
 * PicAndVideo instance.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model;

import java.util.List;

public class PicAndVideo {
	List<DesignItemModel> designItemModelList;
	

	public List<DesignItemModel> getDesignItemModel() {
		return designItemModelList;
	}

	public void setDesignItemModel(List<DesignItemModel> designItemModelList) {
		this.designItemModelList = designItemModelList;
	}

	public PicAndVideo(List<DesignItemModel> designItemModelList) {
		super();
		this.designItemModelList = designItemModelList;
	}

	@Override
	public String toString() {
		return "PicAndVideo [designItemModel=" + designItemModelList + "]";
	}



	/**
	 * Being non-static, this class keeps a hidden reference to its enclosing PicAndVideo, so
	 * outside code must write outer.new DesignItemModel(...) to build one.
	 */
	public class DesignItemModel {
		
        String selfId;
		int type;
		int sourceCategory;
		String additionalInfo;
		String boardId;
		/**
		 * Held as a String rather than a boolean and reachable only through its own getter and
		 * setter; the five-argument constructor leaves it null.
		 */
		String isFullScreen;
		/**
		 * Stays -1 until setPlayerStatus is called, because neither constructor sets it.
		 */
		int playerStatus = -1;
		
		public void setPlayerStatus(int playerStatus) {
			this.playerStatus = playerStatus;
		}
		
		public int getPlayerStatus(){
			return playerStatus;
		}
	
		

		/**
		 * @param isFullScreen the isFullScreen to set
		 */
		public void setIsFullScreen(String isFullScreen) {
			this.isFullScreen = isFullScreen;
		}

		/**
		 * @return the isFullScreen
		 */
		public String getIsFullScreen() {
			return isFullScreen;
		}

		public DesignItemModel() {

		}
		
		

		public DesignItemModel(String selfId, int type, int sourceCategory,
				String additionalInfo, String boardId) {
			super();
			this.selfId = selfId;
			this.type = type;
			this.sourceCategory = sourceCategory;
			this.additionalInfo = additionalInfo;
			this.boardId = boardId;
		}

		public String getSelfId() {
			return selfId;
		}

		public void setSelfId(String selfId) {
			this.selfId = selfId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getSourceCategory() {
			return sourceCategory;
		}

		public void setSourceCategory(int sourceCategory) {
			this.sourceCategory = sourceCategory;
		}

		public String getAdditionalInfo() {
			return additionalInfo;
		}

		public void setAdditionalInfo(String additionalInfo) {
			this.additionalInfo = additionalInfo;
		}

		public String getBoardId() {
			return boardId;
		}

		public void setBoardId(String boardId) {
			this.boardId = boardId;
		}

		@Override
		public String toString() {
			// Leaves out isFullScreen and playerStatus, so two items that differ only in those
			// fields print the same.
			return "DesignItemModel [selfId=" + selfId + ", type=" + type
					+ ", sourceCategory=" + sourceCategory + ", additionalInfo="
					+ additionalInfo + ", boardId=" + boardId + "]";
		}

	}
}

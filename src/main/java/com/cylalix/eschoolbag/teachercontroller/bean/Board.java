/*
 * Holds one board-notes push as Jackson fills it from JSON: the current and previous page indices,
 * the current board id, the page count, the pages to add or modify, and the ids to delete.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * PC推送的板书数据(指令头10)：当前页、页数，以及新增/修改的板书页和删除的板书id。
 * 先由Jackson解析(jpegData为Base64)，忽略未知字段。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Board {

    public int currentBoardIndex;
    public int previousBoardIndex;
    public String currentBoardId;
    public int boardCount;
    /**
     * The three lists start empty, so a message that omits one of them still leaves a list that
     * can be iterated.
     */
    public List<BoardItem> addList = new ArrayList<BoardItem>();
    public List<BoardItem> modifyList = new ArrayList<BoardItem>();
    public List<String> deleteIdList = new ArrayList<String>();

    /**
     * Jackson uses this no-argument constructor to create the object before it sets the fields.
     */
    public Board() {

    }

    public int getCurrentBoardIndex() {
        return currentBoardIndex;
    }

    public int getPreviousBoardIndex() {
        return previousBoardIndex;
    }

    public String getCurrentBoardId() {
        return currentBoardId;
    }

    public int getBoardCount() {
        return boardCount;
    }

    public List<BoardItem> getAddList() {
        return addList;
    }

    public List<BoardItem> getModifyList() {
        return modifyList;
    }

    public List<String> getDeleteIdList() {
        return deleteIdList;
    }

}

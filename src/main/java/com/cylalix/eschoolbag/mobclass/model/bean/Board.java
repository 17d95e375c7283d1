/*
 * Four package-private fields and no methods of its own.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC端电子板书信息(指令头10)：当前页下标、上一页下标、当前页id、总页数
 */
public class Board {

    int currentBoardIndex;
    int previousBoardIndex;
    String currentBoardId;
    int boardCount;
}

/*
 * Holds one board page from Board's add or modify list: its index, its id, and JPEG bytes that
 * Jackson decodes from Base64.
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 一页板书：页码、板书id和JPEG图片数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BoardItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public int index;
    public String boardId;
    public byte[] jpegData;

}

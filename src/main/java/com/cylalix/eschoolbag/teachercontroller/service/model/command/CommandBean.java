/*
 * The list field is public, so the parsed ids are read directly without a getter.
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

import java.util.List;

/**
 * PC返回的已提交作品学生id集合(指令头21)
 */
public class CommandBean {

	public List<String> commandContent;

}

/*
 * Prints the exception's stack trace, including any chained causes, into an in-memory writer and
 * returns the text for logging.
 */
package com.cylalix.eschoolbag.teachercontroller.service;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 把异常堆栈转成字符串，用于打印日志
 */
public class StackMsgUtil {

	public static String getStackMsg(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

}

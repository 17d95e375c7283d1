/*
 * Wraps one integer flag for the PPT import command. The getter and setter expose it, and toString
 * renders it as ImportPPT [IsPPTImporting=n].
 */
package com.cylalix.eschoolbag.teachercontroller.service.model.command;

/**
 * 导入PPT
 *
 */
public class ImportPPT<T> {
	int IsPPTImporting;

	public ImportPPT(int isPPTImporting) {
		super();
		IsPPTImporting = isPPTImporting;
	}

	public int getIsPPTImporting() {
		return IsPPTImporting;
	}

	public void setIsPPTImporting(int isPPTImporting) {
		IsPPTImporting = isPPTImporting;
	}

	@Override
	public String toString() {
		return "ImportPPT [IsPPTImporting=" + IsPPTImporting + "]";
	}

}

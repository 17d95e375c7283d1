/*
 * Carries the PC's mutual-exclusion reply in three public fields. toString prints all three, e.g.
 * MutualBean [IsMutual=true, RunningModule=2, ToStartModule=5].
 */
package com.cylalix.eschoolbag.teachercontroller.bean;

import java.io.Serializable;

/**
 * PC返回的互斥信息(指令头4)：是否互斥、正在运行的模块、将要打开的模块
 */
public class MutualBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean IsMutual;
    public int RunningModule;
    public int ToStartModule;

    @Override
    public String toString() {
        return "MutualBean [IsMutual=" + IsMutual + ", RunningModule=" + RunningModule
                + ", ToStartModule=" + ToStartModule + "]";
    }

}

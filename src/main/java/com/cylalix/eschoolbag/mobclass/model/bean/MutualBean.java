/*
 * Public fields only; both modules are given as integer codes.
 */
package com.cylalix.eschoolbag.mobclass.model.bean;

/**
 * PC返回的互斥信息(指令头4)：是否互斥、正在运行的模块、将要打开的模块
 */
public class MutualBean {

    public boolean IsMutual;
    public int RunningModule;
    public int ToStartModule;
}

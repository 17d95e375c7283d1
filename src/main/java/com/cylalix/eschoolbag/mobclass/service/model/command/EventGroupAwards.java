/*
 * Holds award scores for each group and a minimum group count; this class gives them no accessors.
 */
package com.cylalix.eschoolbag.mobclass.service.model.command;

import java.util.List;

/**
 * PC端分组奖励通知(指令头0x64)：各组分数、最少组数
 */
public class EventGroupAwards {

    List<Integer> GroupAwardsList;
    int MinGroupCount;
}

package net.cylalix.app.eyu.ui.work.bean;

import java.io.Serializable;

/** 作业列表里的一项。 */
public class NewHomeWorkItem implements Serializable {
}

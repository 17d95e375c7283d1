package net.cylalix.app.eyu.entity;

/**
 * 学段（资料页只有这个类型的字段，没有用到内容）。
 */
public class XueduanBean {
}

package net.cylalix.app.eyu.entity;

/**
 * 个人的四张图片（资料页只有这个类型的字段，没有用到内容）。
 */
public class PersonFourPictures {
}

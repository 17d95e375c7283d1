package net.cylalix.app.eyu.recast.module.api.service;

/**
 * 通讯录（contact7）的接口（地址 HttpActions.AAM_URL）：机构、班级、用户信息。各接口由用到它的页面加上。
 */
public interface ContactService {
}

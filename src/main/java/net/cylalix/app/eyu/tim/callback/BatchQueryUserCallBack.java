/*
 * Callback interface whose two methods each receive a whole List of JyUser, not single users.
 */
package net.cylalix.app.eyu.tim.callback;

import net.cylalix.app.eyu.entity.JyUser;

import java.util.List;

/**
 * 一批用户的信息：先给缓存里有的，再给服务器的。
 */
public interface BatchQueryUserCallBack {

    void loadFromCache(List<JyUser> list);

    void refreshFromServer(List<JyUser> list);
}

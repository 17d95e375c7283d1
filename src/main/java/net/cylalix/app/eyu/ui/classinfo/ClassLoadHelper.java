/*
 * Clears the cached class contact list under one key, so the list is fetched again when next
 * needed. The change path and the list refresh perform the same delete.
 */
package net.cylalix.app.eyu.ui.classinfo;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;

/**
 * 班级的缓存：班级变了（改名、解散、退出）后清掉缓存的班级通讯录，下次打开时重新取。
 */
public class ClassLoadHelper {

    /** 缓存的班级通讯录（TabClassFragment） */
    private static final String CLASS_CONTACTS = "eyu.contact.class";

    public static void clearServiceCache(ClassEntity classEntity) {
        clearServiceCache(classEntity, null);
    }

    /** 清掉后把班级编号交给 callBack（可为 null） */
    public static void clearServiceCache(ClassEntity classEntity, ChatUtils.CallBack<String> callBack) {
        EyuApplication.I.delCache(CLASS_CONTACTS);
        // The delete runs before the callback, so the callback sees the cache already gone. A null
        // class hands the callback null.
        if (callBack != null) {
            callBack.doNext(classEntity == null ? null : classEntity.getClassId());
        }
    }

    /** 班级列表要重新取：清掉缓存的班级通讯录 */
    public static void getClassList() {
        // Nothing is fetched here; the list is rebuilt by whoever next reads the now-missing
        // cache.
        EyuApplication.I.delCache(CLASS_CONTACTS);
    }
}

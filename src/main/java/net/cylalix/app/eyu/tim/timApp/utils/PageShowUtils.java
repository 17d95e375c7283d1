/*
 * Reports whether the logged-in user is a student by comparing the user's type code with
 * UserType.STUDENT's code "0"; with no user it returns false.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.UserType;

/** 页面按登录用户的身份显示哪些部分。 */
public class PageShowUtils {

    /** 显示学生看的页面（没有发布、创建的入口）：登录的是学生 */
    public static boolean shouldShowStudentPage() {
        JyUser user = EyuApplication.I.getJyUser();
        return user != null && UserType.STUDENT.toString().equals(user.getUsertype());
    }
}

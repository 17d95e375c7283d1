/*
 * Holds the PC teacher software version as a shared static int. setCurrentClassInfo sets it from a
 * ClassInfo version string by removing the dots and padding the digits on the right with zeros to
 * four characters.
 */
package com.cylalix.eschoolbag.teachercontroller.newversion.data;

import android.util.Log;

import com.cylalix.eschoolbag.teachercontroller.util.ClassInfo;

/**
 * Desc: 新旧版本区分类。
 */
public class NewVersion {

    public final static int Version21 = 2100;   //PC对应2.1版本的值
    public final static int Version22 = 2200;

    /**
     * Starts at Version21 and changes only when setCurrentClassInfo parses a version; any
     * exception, such as a non-numeric string, leaves it as it was.
     */
    public static int pcVersion = Version21;  //当前PC的版本号


    /**
     * Desc: 设置当前PC的版本值(比如2.1)
     */
    public static void setCurrentClassInfo(ClassInfo classInfo) {
        try {
            // Example: "2.1" becomes "21", then "2100", which equals Version21; a string already
            // four or more digits long is kept whole.
            String strVersion = classInfo.getTeacherSoftwareVersion().replace(".", "").trim();   //比如得到21字符串
            while (strVersion.length() < 4) {
                StringBuffer sb = new StringBuffer(strVersion);
                sb.append("0");
                strVersion = sb.toString();
            }
            int version = Integer.parseInt(strVersion);  //转成int值
            Log.d("GlobalApplication", "getCurrClassVersion: version=" + version);
            pcVersion = version;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * A lazily created, shared holder of classroom state. MainSocket reads the current class from it
 * to choose the address and the encryption mode. Messages from the PC fill the port, students,
 * board and lock fields.
 */
package com.cylalix.eschoolbag.mobclass;

import com.cylalix.eschoolbag.mobclass.model.bean.BigFileListenPort;
import com.cylalix.eschoolbag.mobclass.model.bean.Board;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassHeartBeatStudentBean;
import com.cylalix.eschoolbag.mobclass.service.heartbeat.bean.ClassSuperBean;

import java.util.List;

/**
 * 当前课堂的数据：选中的课堂(来自心跳)，以及连接后PC端发来的大文件端口、学生、板书、锁屏状态
 */
public class AppData {

    private static AppData sData;

    private ClassSuperBean currentClass;
    private BigFileListenPort bigFileListenPort;
    private List<ClassHeartBeatStudentBean> currentClassStudents;
    private Board board;
    private boolean locked;

    /**
     * Synchronized so that concurrent first calls still share one instance; the setters themselves
     * are not synchronized.
     */
    public static synchronized AppData getData() {
        if (sData == null) {
            sData = new AppData();
        }
        return sData;
    }

    public ClassSuperBean getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(ClassSuperBean currentClass) {
        this.currentClass = currentClass;
    }

    public BigFileListenPort getBigFileListenPort() {
        return bigFileListenPort;
    }

    public void setBigFileListenPort(BigFileListenPort bigFileListenPort) {
        this.bigFileListenPort = bigFileListenPort;
    }

    public void setCurrentClassStudents(List<ClassHeartBeatStudentBean> currentClassStudents) {
        this.currentClassStudents = currentClassStudents;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 根据学生id查学生姓名，查不到返回null
     */
    public String getSNameById(String sId) {
        // Reads the field once, so a release during the loop cannot null the list under it.
        List<ClassHeartBeatStudentBean> students = currentClassStudents;
        if (students != null) {
            for (ClassHeartBeatStudentBean student : students) {
                // Students with a null id never match, and the first match wins when ids repeat.
                if (student.getsId() != null && student.getsId().equals(sId)) {
                    return student.getsName();
                }
            }
        }
        return null;
    }

    /**
     * 断开连接时清除PC端发来的数据，选中的课堂保留(重连时使用)
     */
    public void release() {
        bigFileListenPort = null;
        currentClassStudents = null;
        board = null;
        // Lock state goes back to unlocked rather than staying as the PC last sent it.
        locked = false;
    }
}

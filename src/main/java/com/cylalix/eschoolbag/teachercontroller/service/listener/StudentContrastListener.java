/*
 * A single callback that hands one CommandBean to the implementer.
 */
package com.cylalix.eschoolbag.teachercontroller.service.listener;

import com.cylalix.eschoolbag.teachercontroller.service.model.command.CommandBean;

public interface StudentContrastListener {
    void onStudentContrast(CommandBean m);
}

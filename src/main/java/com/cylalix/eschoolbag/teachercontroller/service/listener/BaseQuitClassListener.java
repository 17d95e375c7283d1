/*
 * Declares a single no-argument callback, baseQuitClass, for implementers to provide.
 */
package com.cylalix.eschoolbag.teachercontroller.service.listener;

public interface BaseQuitClassListener {
    void baseQuitClass();
}

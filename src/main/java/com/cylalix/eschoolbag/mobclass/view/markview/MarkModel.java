/*
 * Two input modes for the mark view: PEN drawing and ZOOM.
 */
package com.cylalix.eschoolbag.mobclass.view.markview;

public enum MarkModel {
    PEN, ZOOM;
}

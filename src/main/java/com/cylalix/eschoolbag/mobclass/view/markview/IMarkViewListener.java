/*
 * Callbacks through which a mark view reports page turns, zoom changes, pen strokes and touch
 * start and end to its owner.
 */
package com.cylalix.eschoolbag.mobclass.view.markview;

import java.util.List;

public interface IMarkViewListener {
    public void onLastPage();

    public void onNextPage();

    public void onZoom(int status, float scale, float rage, float centX, float centY, float density);

    public void onPen(int status, MarkMouseInfo.Point point, List<MarkMouseInfo.Point> points);

    public void onTouchDown();

    public void onTouchUp(boolean isMyEvent);

}

package com.cylalix.eschoolbag.mobclass.view.markview;

import android.graphics.Path;

/**
 * 一笔笔迹的路径(板书坐标)
 */
public class MarkPath extends Path {
}

package net.cylalix.app.eyu.widget.graffiti;

import android.graphics.Bitmap;

/**
 * 涂鸦板（在图片上画）告诉页面的事。
 */
public interface GraffitiListener {

    /** 图片已显示，可以画了 */
    void onReady();

    /** 出错：错误码和说明 */
    void onError(int code, String msg);

    /** 开始了一笔（笔迹有了变化） */
    void onStartModified();

    /** 文字被选中（isEmpty：没有文字） */
    void onSelectedText(boolean isEmpty);

    /** 文字被加上或改了（oldText：原来的文字） */
    void onEditText(boolean isModify, String oldText);

    /**
     * 存好了：bitmap 是笔迹那一层，bitmapEraser 是底图，最后一个数由画板定（试卷页是页码，
     * 在图片上画时是旋转的角度）
     */
    void onSaved(Bitmap bitmap, Bitmap bitmapEraser, int position);
}

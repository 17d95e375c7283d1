/*
 * Loads one image from a url off the main thread, then builds a GraffitiView on it and adds it to
 * the layout. Until that view exists, each editing call does nothing or returns false or null. The
 * pen and eraser setters only store their flags, which are applied when the view is built. The
 * load starts in onCreateView and is disposed in onDestroyView, so it is tied to the fragment's
 * view.
 */
package net.cylalix.app.eyu.ui.mark;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.review.GraffitiView;
import net.cylalix.app.eyu.ui.review.ImageLoadUtils;
import net.cylalix.app.eyu.widget.graffiti.GraffitiListener;

/**
 * 在一张网上的图片上画：下载图片后放进涂鸦板。一开始就是手写（能画）。图片没显示前，画笔、
 * 橡皮的设置先记下，显示后用上。
 */
public class GraffitiImageFragment extends Fragment {

    /**
     * Null when the fragment was created without arguments, and then nothing is downloaded and the
     * toast is shown.
     */
    private String url;
    /**
     * Handed to GraffitiView when it is built, so a listener set after the image shows reaches
     * saveBitmapDirect but not the view itself.
     */
    private GraffitiListener listener;
    /**
     * Stays null until the image shows, and for good if the load fails.
     */
    private GraffitiView graffitiView;
    private LinearLayout layout;
    private ProgressBar progressBar;
    /**
     * These start as drawing with the pen, and the setters change them so the values survive until
     * the view exists.
     */
    private boolean canPaint = true;
    private boolean eraser = false;
    /**
     * Held so the download can be cancelled when the view is destroyed.
     */
    private Disposable loading;

    /**
     * The url travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static GraffitiImageFragment newInstance(String url) {
        GraffitiImageFragment fragment = new GraffitiImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(GraffitiListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graffiti_image, container, false);
        layout = view.findViewById(R.id.layout);
        progressBar = view.findViewById(R.id.progressBar1);
        url = getArguments() == null ? null : getArguments().getString("url");
        progressBar.setVisibility(View.VISIBLE);
        // 下载在 io 线程，取不到时 Observable 里没有图片
        loading = Observable.<Bitmap>create(e -> {
            // Runs on an io thread, and a null bitmap simply means nothing is emitted.
            Bitmap bitmap = url == null ? null : ImageLoadUtils.getBitmap(getContext(), url);
            if (bitmap != null) {
                e.onNext(bitmap);
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(list -> {
                    progressBar.setVisibility(View.GONE);
                    // An empty list means the image could not be fetched, and then no GraffitiView
                    // is made.
                    if (list.isEmpty()) {
                        Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    graffitiView = new GraffitiView(getContext(), 0, list.get(0), null, listener);
                    // Applies the flags the setters stored while the image was still loading.
                    graffitiView.setCanPaint(canPaint);
                    graffitiView.setEraserModel(eraser);
                    layout.addView(graffitiView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }, Throwable::printStackTrace);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (loading != null) {
            // Disposing stops a late result from touching views that no longer exist.
            loading.dispose();
        }
        super.onDestroyView();
    }

    /** 画过（有没撤销的笔） */
    public boolean isPictureGraffitied() {
        return graffitiView != null && graffitiView.isModified();
    }

    /** 画过或转过 */
    public boolean isPictureModified() {
        // Rotating an image without drawing makes this true while isPictureGraffitied stays false.
        return graffitiView != null && (graffitiView.isModified() || graffitiView.getRotateDegree() != 0);
    }

    /** 撤销 */
    public void undoTuYa() {
        // Only undoes when there is a stroke that has not been undone.
        if (isPictureGraffitied()) {
            graffitiView.undo();
        }
    }

    /** 恢复 */
    public void antiUndoTuYa() {
        // Only redoes when the view reports that something can be redone.
        if (isCanAntiUndo()) {
            graffitiView.antiUndo();
        }
    }

    public boolean isCanAntiUndo() {
        return graffitiView != null && graffitiView.isCanAntiUndo();
    }

    /**
     * 存：把显示的样子（转过的）的笔迹层和图片交给 listener.onSaved(笔迹, 图片, 角度)，在调用的线程上
     * （页面在工作线程上调）。
     */
    public void saveBitmapDirect() {
        // Needs both the view and the listener, and otherwise nothing is saved and nothing is
        // reported.
        if (graffitiView != null && listener != null) {
            listener.onSaved(graffitiView.getGraffitiBitmap(), graffitiView.getBitmap(), graffitiView.getRotateDegree());
        }
    }

    /** 顺时针转 90° */
    public void rotatePicture() {
        if (graffitiView != null) {
            // Adds 90 to the current angle each time, so four calls pass 90, 180, 270 and 360.
            graffitiView.rotate(graffitiView.getRotateDegree() + 90);
        }
    }

    public void setCanPaint(boolean canPaint) {
        // Stored first so the value is applied later if the view does not exist yet.
        this.canPaint = canPaint;
        if (graffitiView != null) {
            graffitiView.setCanPaint(canPaint);
        }
    }

    public void setEraserModel(boolean eraser) {
        // Stored first for the same reason, so the eraser state set before loading ends is not
        // lost.
        this.eraser = eraser;
        if (graffitiView != null) {
            graffitiView.setEraserModel(eraser);
        }
    }

    /** 删掉所有笔迹 */
    public void clearPath() {
        if (graffitiView != null) {
            // Removes the strokes but leaves the rotation as it is.
            graffitiView.deletePaint();
        }
    }

    /** 显示的图片（转过的，不含笔迹）；图片显示前为 null */
    public Bitmap getBitmap() {
        return graffitiView == null ? null : graffitiView.getBitmap();
    }
}

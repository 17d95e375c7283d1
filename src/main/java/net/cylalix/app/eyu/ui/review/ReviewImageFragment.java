/*
 * Shows one exam page image inside a GraffitiView the user can draw on, optionally overlaid with
 * an earlier graffiti layer. newInstance stores the page data in the fragment arguments, and
 * initViews reads them back. initData then loads both bitmaps on an io thread and builds the view
 * on the main thread once loading completes. The public methods forward drawing, erasing, undo,
 * rotation and saving to that view. Until the view exists they do nothing or fall back to stored
 * values.
 */
package net.cylalix.app.eyu.ui.review;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.graffiti.GraffitiListener;
import net.cylalix.edu.common.util.EmptyUtils;
import net.cylalix.edu.common.widget.BaseLazyFragment;

public class ReviewImageFragment extends BaseLazyFragment {
    private GraffitiView graffitiView;
    private LinearLayout layout;
    private ExamImageInfo imageUrl;
    private boolean isGraffiti;
    private ProgressBar progressBar;
    private GraffitiListener listener;
    private MarkInfo.ResultBean tuya;
    private int position;

    /**
     * Arguments go in a Bundle, so the page data survives the fragment being recreated; the
     * listener is not stored there, so setListener must be called again on a new instance.
     */
    public static ReviewImageFragment newInstance(int position, boolean isGraffiti, ExamImageInfo imageUrl, MarkInfo.ResultBean tuya) {
        ReviewImageFragment fragment = new ReviewImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putBoolean("isGraffiti", isGraffiti);
        bundle.putSerializable("imageUrl", imageUrl);
        bundle.putSerializable("tuya", tuya);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graffiti_image, container, false);
        layout = view.findViewById(R.id.layout);
        progressBar = view.findViewById(R.id.progressBar1);
        // initData reads these fields, so they must be filled before it runs.
        imageUrl = (ExamImageInfo) getArguments().getSerializable("imageUrl");
        tuya = (MarkInfo.ResultBean) getArguments().getSerializable("tuya");
        isGraffiti = getArguments().getBoolean("isGraffiti");
        position=getArguments().getInt("position");
        return view;
    }


    public void setListener(GraffitiListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
        if (!EmptyUtils.isEmpty(imageUrl)) {
            progressBar.setVisibility(View.VISIBLE);
            // The order of emission is the contract. The background is sent first and the overlay
            // second, because onNext stores the first bitmap as the background. In RxJava 2,
            // emitting null signals an error. decodeByteArray returns null for bytes it cannot
            // decode, and onError then hides the progress bar and shows the error toast.
            Observable.create((ObservableEmitter<Bitmap> e) -> {
                if (!TextUtils.isEmpty(imageUrl.getImagePath())) {
                    // Any path starting with http, https included, is fetched. Anything else is
                    // taken as a data URI, and the text after "base64," is decoded. A path without
                    // that marker makes index 1 out of bounds, and the thrown exception reaches
                    // onError through the emitter.
                    if (imageUrl.getImagePath().startsWith("http")){
                        Bitmap backBitmap = ImageLoadUtils.getBitmap(getContext(), imageUrl.getImagePath());
                        e.onNext(backBitmap);
                    }else {
                        Bitmap backBitmap = base64ToBitmap(imageUrl.getImagePath().split("base64,")[1]);
                        e.onNext(backBitmap);
                    }

                    // A remote graffiti image takes precedence over inline base64 in the comments;
                    // with neither, only the background is emitted and frontBitmap stays null.
                    if (tuya != null && !TextUtils.isEmpty(tuya.getGraffitiImgUrl())){
                        Bitmap frontBitmap = ImageLoadUtils.getBitmap(getContext(), tuya.getGraffitiImgUrl());
                        e.onNext(frontBitmap);
                    }else if (tuya != null && !TextUtils.isEmpty(tuya.getComments())){
                        Bitmap frontBitmap = base64ToBitmap(tuya.getComments().split("base64,")[1]);
                        e.onNext(frontBitmap);
                    }
                }
                // Also reached when the path is empty and nothing was emitted, so onComplete finds
                // no background and shows the error toast.
                e.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                Bitmap backBitmap;
                Bitmap frontBitmap;
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(@NonNull Bitmap bitmap) {
                    if (backBitmap == null) {
                        backBitmap = bitmap;
                    } else {
                        frontBitmap = bitmap;
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Results arrive asynchronously, so the page's activity may be gone or
                    // finishing by then; the views are touched only while it is alive.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        progressBar.setVisibility(View.GONE);
                        if (backBitmap != null) {
                            graffitiView = new GraffitiView(getContext(),position, backBitmap, frontBitmap, listener);
                            graffitiView.setCanPaint(isGraffiti);
                            //之前是否旋转过
                            if (imageUrl.getRoate() != 0) {
                                graffitiView.rotate(imageUrl.getRoate());
                            }
                            progressBar.setVisibility(View.GONE);
                            layout.addView(graffitiView);
                        } else {
                            Toast.makeText(getActivity(), "图片无法显示", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }

    //convert base64 to bitmap
    private  Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input, and inside the emitter
        // that also ends in onError.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public void setCanPaint(boolean canPaint) {
        // The view exists only after loading succeeds, so calls made before that, or after a
        // failed load, are ignored.
        if (graffitiView != null) {
            graffitiView.setCanPaint(canPaint);
        }
    }

    public void setEraserModel(boolean eraser) {
        if (graffitiView != null) {
            graffitiView.setEraserModel(eraser);
        }
    }

    /**
     * 删除画板所有笔迹
     */
    public void clearPath() {
        if (graffitiView != null) {
            graffitiView.deletePaint();
        }
    }


    /**
     * 存储图片
     */
    public void savaTuya() {
        // Saves only when the view reports a change through isModified.
        if (isPictureGraffitied()) {
            graffitiView.save();
        }
    }

    public boolean isPictureGraffitied() {
        return graffitiView != null && graffitiView.isModified();
    }


    /**
     * 旋转图片
     */
    public void rotatePicture() {
        if (graffitiView != null) {
            // The sum is passed on without wrapping, so from 270 the next call asks for 360.
            int degree = graffitiView.getRotateDegree() + 90;
            graffitiView.rotate(degree);
        }
    }


    /**
     * 获取旋转度数
     */
    public int getDegree() {
        // Before the view exists, the stored rotation of the image is returned instead.
        return graffitiView != null ? graffitiView.getRotateDegree() : imageUrl.getRoate();
    }

    public boolean isPictureModified() {
        // Unlike isPictureGraffitied, a non-zero rotation alone also counts as a change.
        return graffitiView != null && (graffitiView.isModified() || graffitiView.getRotateDegree() != 0);
    }

    /**
     * 撤销
     */
    public void undoTuYa() {
        if (isPictureGraffitied()) {
            graffitiView.undo();
        }
    }

    /**
     * 恢复
     */
    public void antiUndoTuYa() {
        if (isCanAntiUndo()) {
            graffitiView.antiUndo();
        }
    }

    public boolean isCanAntiUndo() {
        return graffitiView != null && graffitiView.isCanAntiUndo();
    }

    public Bitmap getBitmap() {
        // Requires a loaded view; before loading completes graffitiView is null and this call
        // throws.
        return graffitiView.getBitmap();
    }

    public ExamImageInfo getImageUrl() {
        return imageUrl;
    }
}

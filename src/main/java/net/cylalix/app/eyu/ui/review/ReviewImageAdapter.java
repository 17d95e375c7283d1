/*
 * Feeds a view pager one ReviewImageFragment per exam image, so the page count equals the size of
 * the image list. Each page's fragment receives the shared graffiti flag and listener, the image
 * at that position, and the graffiti record whose index equals the position. getItem caches each
 * fragment it creates, so later calls for that position return the same instance and callers can
 * act on the live page.
 */
package net.cylalix.app.eyu.ui.review;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.widget.graffiti.GraffitiListener;
import net.cylalix.edu.common.util.EmptyUtils;

public class ReviewImageAdapter extends FragmentStatePagerAdapter {
    private boolean isGraffiti;
    private GraffitiListener listner;
    private List<ExamImageInfo> imgList;
    private List<ReviewImageFragment> fragments;
    private List<MarkInfo.ResultBean> tuyaList;


    ReviewImageAdapter(FragmentManager fm, boolean isGraffiti, GraffitiListener listner, List<ExamImageInfo> list,  List<MarkInfo.ResultBean> tuyaList) {
        super(fm);
        this.isGraffiti = isGraffiti;
        this.listner = listner;
        this.imgList = list;
        this.tuyaList = tuyaList;

        fragments = new ArrayList<>();
    }

    @Override
    public ReviewImageFragment getItem(int pos) {
        ReviewImageFragment fragment;
        // The cache is indexed by position. Slots for positions not yet requested hold null, so
        // asking for 2 first stores it at index 2.
        if (fragments.size() <= pos || fragments.get(pos) == null) {
            //寻找当前页码的涂鸦
            MarkInfo.ResultBean tuya = null;
            if (tuyaList != null)
                for (MarkInfo.ResultBean bean : tuyaList) {
                    // There is no break, so if several records share an index the last one in the
                    // list wins; with no match, tuya stays null.
                    if (pos == bean.getIndex())
                        tuya = bean;
                }
            ExamImageInfo examImageInfo = null;
            if (EmptyUtils.isNotEmpty(imgList)&&imgList.size()>pos){
                examImageInfo=imgList.get(pos);
            }
            fragment = ReviewImageFragment.newInstance(pos, isGraffiti, examImageInfo, tuya);
            fragment.setListener(listner);
            while (fragments.size() <= pos) {
                fragments.add(null);
            }
            fragments.set(pos, fragment);

        } else {
            fragment = fragments.get(pos);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // imgList must be non-null here, unlike in getItem, which tolerates an empty or short list
        // by passing null image info.
        return imgList.size();
    }


}

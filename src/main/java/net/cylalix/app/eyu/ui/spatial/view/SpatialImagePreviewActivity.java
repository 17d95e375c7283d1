/*
 * Shows a set of images in a full-screen pager built in code: a black FrameLayout holds a
 * ViewPager and a page counter at the bottom centre. The three public launch overloads all go
 * through one private launch. That launch puts the urls, optional placeholder drawables, start
 * index and counter flag into the Intent, and onCreate reads them back. Each page is a new
 * ImageView loaded through Universal Image Loader, and a tap on it closes the screen. The counter
 * text follows onPageSelected.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 看大图：左右滑动翻看一组图片（网址或本机路径），从第 index 张开始，点一下关掉。
 * 可给每张图一个加载不了时显示的图（defaultPic），showIndicator 时显示“第几张/共几张”。
 */
public class SpatialImagePreviewActivity extends BaseActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_DEFAULT_PICS = "defaultPics";
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_SHOW_INDICATOR = "showIndicator";

    public static void launch(Context context, ArrayList<String> urls, int index) {
        launch(context, false, urls, null, index);
    }

    public static void launch(Context context, boolean showIndicator, ArrayList<String> urls, int index) {
        launch(context, showIndicator, urls, null, index);
    }

    public static void launch(Context context, ArrayList<String> urls, ArrayList<Integer> defaultPics, int index) {
        launch(context, false, urls, defaultPics, index);
    }

    private static void launch(Context context, boolean showIndicator, ArrayList<String> urls,
                               ArrayList<Integer> defaultPics, int index) {
        Intent intent = new Intent(context, SpatialImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        // A null defaultPics list is put as a null extra; onCreate then reads null and uses the
        // app's default options on every page.
        intent.putIntegerArrayListExtra(EXTRA_DEFAULT_PICS, defaultPics);
        intent.putExtra(EXTRA_INDEX, index);
        intent.putExtra(EXTRA_SHOW_INDICATOR, showIndicator);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final ArrayList<Integer> defaultPics = getIntent().getIntegerArrayListExtra(EXTRA_DEFAULT_PICS);
        // Null urls give zero pages, so instantiateItem is never called and urls.get is never
        // reached.
        final int count = urls == null ? 0 : urls.size();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The 24dp gap from the bottom is converted to pixels by screen density.
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        // A hidden counter still gets its text updated; the flag only changes its visibility.
        indicator.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_INDICATOR, false) ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // count is fixed when the screen is created, so the page count never changes
                // afterwards.
                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView itself, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(SpatialImagePreviewActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                DisplayImageOptions options = EyuApplication.defaultOptions();
                // A page gets its own placeholder only when the list reaches that position and the
                // entry there is non-null; with two pictures and three urls, the third page uses
                // the defaults. cloneFrom keeps the other default settings and replaces only the
                // loading, failure and empty-uri images.
                if (defaultPics != null && position < defaultPics.size() && defaultPics.get(position) != null) {
                    int pic = defaultPics.get(position);
                    options = new DisplayImageOptions.Builder().cloneFrom(options)
                            .showImageOnLoading(pic).showImageOnFail(pic).showImageForEmptyUri(pic).build();
                }
                ImageLoader.getInstance().displayImage(uri(urls.get(position)), image, options);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The ViewPager calls this for pages it drops, and the ImageView must be removed
                // from the container here.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so with five images the second page reads "2/5".
                indicator.setText((position + 1) + "/" + count);
            }
        });
        // The requested index is clamped to 0..count-1. An index of 7 with five urls opens the
        // last page (index 4), and -2 opens the first. With count 0, min gives -1 and max raises
        // it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), count - 1));
        pager.setCurrentItem(index);
        // The counter is set here directly because moving to the page that is already current,
        // such as index 0, may not call onPageSelected.
        indicator.setText((index + 1) + "/" + count);
    }

    /** 本机路径加上 file:// */
    private static String uri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }
}

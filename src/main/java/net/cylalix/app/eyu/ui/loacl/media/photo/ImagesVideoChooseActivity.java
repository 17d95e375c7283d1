/*
 * Extends the shared multiple-pick grid so that phone videos are listed after the images and a
 * video is never picked together with anything else. A set of video paths decides both how a tap
 * changes the selection and which result key is sent back.
 */
package net.cylalix.app.eyu.ui.loacl.media.photo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.pick.MultiplePickActivity;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.pick.ImageItem;
import net.cylalix.app.eyu.pick.VideoUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 选择图片和视频：相册里的图片（最多 max_count 张）或一个视频。选了视频回 videos（路径），否则回 urls。
 */
public class ImagesVideoChooseActivity extends MultiplePickActivity {

    /**
     * Holds the video paths added by loadImages, and being in this set is the only way a path
     * counts as a video.
     */
    private final Set<String> videos = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.center_title)).setText("选择图片和视频");
        // Set up front so any exit before onPicked gives the caller RESULT_CANCELED with an empty
        // intent.
        setResult(RESULT_CANCELED, new Intent());
    }

    @Override
    protected int pickLimit() {
        // Uses the base limit when the caller passes no max_count.
        return getIntent().getIntExtra("max_count", super.pickLimit());
    }

    /** 图片在前，视频在后 */
    @Override
    protected void loadImages() {
        super.loadImages();
        // Cleared so that each reload rebuilds the set from the current video query.
        videos.clear();
        for (ImageItem item : VideoUtils.getImageItems(this)) {
            videos.add(item.getPath());
            allPaths.add(item.getPath());
        }
    }

    /** 视频只能单独选一个：选视频时清掉别的，选图片时去掉已选的视频 */
    @Override
    protected void onCell(String path) {
        // A tap on a path that is already selected goes to super unchanged.
        if (!selectedPaths.contains(path)) {
            boolean video = videos.contains(path);
            // Loops over a copy because entries are removed from selectedPaths inside the loop.
            // For example, with two images selected, tapping a video removes both; with one video
            // selected, tapping an image removes only the video.
            for (String chosen : new ArrayList<String>(selectedPaths)) {
                if (video || videos.contains(chosen)) {
                    selectedPaths.remove(chosen);
                }
            }
        }
        super.onCell(path);
    }

    @Override
    protected void onPicked(String[] paths) {
        Intent data = new Intent();
        // Checking only the first path is enough, because a video is always alone in the
        // selection; paths must hold at least one entry.
        if (videos.contains(paths[0])) {
            data.putExtra("videos", paths[0]);
        } else {
            ArrayList<String> urls = new ArrayList<String>();
            for (String path : paths) {
                urls.add(path);
            }
            data.putStringArrayListExtra("urls", urls);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}

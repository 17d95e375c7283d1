/*
 * Keeps a static self reference to the most recently created instance, so other code can read the
 * current chapter id and name from its arguments while it exists.
 */
package net.cylalix.app.eyu.ui.resources;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 资源页：当前打开的教材章节（参数 chapterId、chapterName）。在的时候 self 指向它，
 * 上传资源时从这里取章节。
 */
public class ResourcesFragment extends Fragment {

    public static ResourcesFragment self;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears self only when it still points here, so a newer instance created before this one
        // is destroyed keeps its reference.
        if (self == this) {
            self = null;
        }
    }

    public String getCurChapterId() {
        // Returns "" without arguments; with arguments that lack the key, getString gives null.
        return getArguments() == null ? "" : getArguments().getString("chapterId");
    }

    public String getCurChapterName() {
        return getArguments() == null ? "" : getArguments().getString("chapterName");
    }
}

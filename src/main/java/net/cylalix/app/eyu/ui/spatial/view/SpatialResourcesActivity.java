/*
 * Hosts a ResourcesSpatialFragment in the activity_spatial_resources layout and exposes the space
 * owner's user id from the launching intent through getUserId_2.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.os.Bundle;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.module.resource.ResourcesSpatialFragment;
import net.cylalix.app.eyu.ui.BaseActivity;

/**
 * 空间里一个用户的资源：整页是 ResourcesSpatialFragment。extra userId 是这个空间的用户（空间主人）。
 */
public class SpatialResourcesActivity extends BaseActivity {

    public static final String EXTRA_USER_ID = "userId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spatial_resources);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.spatial_resources_container, new ResourcesSpatialFragment())
                    .commit();
        }
    }

    /** 空间主人的用户编号 */
    public String getUserId_2() {
        // Returns null when the intent carries no userId extra.
        return getIntent().getStringExtra(EXTRA_USER_ID);
    }
}

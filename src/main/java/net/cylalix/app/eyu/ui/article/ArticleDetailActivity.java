/*
 * Article detail screen. launchSelf starts it from another activity with articleId and
 * platformCode as string extras. onCreate passes the screen to SimplePage.show with the title 文章详情
 * and reads neither extra itself.
 */
package net.cylalix.app.eyu.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.SimplePage;

/** 文章详情：显示打开它时带来的参数。 */
public class ArticleDetailActivity extends BaseActivity {

    public static void launchSelf(Activity activity, String articleId, String platformCode) {
        activity.startActivity(new Intent(activity, ArticleDetailActivity.class)
                .putExtra("articleId", articleId).putExtra("platformCode", platformCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SimplePage.show(this, "文章详情");
    }
}

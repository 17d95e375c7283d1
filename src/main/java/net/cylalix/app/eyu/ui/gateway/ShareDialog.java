/*
 * Shows a dialog with one button that hands the image file at imagePath to the system share
 * chooser and then closes the dialog.
 */
package net.cylalix.app.eyu.ui.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.cylalix.app.eyu.util.MiscUtils;

import java.io.File;

/** 分享一张图片（imagePath）：交给系统的分享。 */
public class ShareDialog extends Dialog {

    public ShareDialog(final Activity activity, String title, String desc, String url, final String imagePath, int type) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The padding is in pixels, not dp, so the visible gap changes with screen density.
        root.setPadding(48, 48, 48, 48);
        Button share = new Button(activity);
        share.setText("分享图片");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = MiscUtils.getCameraUri(activity, new File(imagePath));
                // The read-grant flag gives the app the user picks read access to the uri, which
                // it needs to open the image.
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser makes the system show the app picker every time, even when a
                // default share target is set.
                activity.startActivity(Intent.createChooser(send, "分享到"));
                // Dismissed right after starting the chooser, so the dialog is already gone when
                // the user comes back.
                dismiss();
            }
        });
        root.addView(share);
        setContentView(root);
    }
}

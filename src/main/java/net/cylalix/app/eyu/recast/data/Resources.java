/*
 * Maps file extensions to icons, launches pickers for adding images or videos to textbook chapters
 * or netdisk folders, marks a title with a trailing collect icon, and resolves a resource's
 * download URL through an asynchronous detail request. Every member is static and keeps no state;
 * the int and String constants are codes for callers to compare against. All five launchers put a
 * limit of 9, and the four textbook and netdisk ones also pass the user id and the target chapter
 * or catalog id as named extras for the receiving screen. Each branch of the download lookup's
 * error and end handlers passes the callback a URL, falling back to the netdisk download address
 * plus the id.
 */
package net.cylalix.app.eyu.recast.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.loacl.media.video.VideoChooseActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONException;
import org.json.JSONObject;

public class Resources {

    /**
     * Category codes; no constant uses 5, so the values do not form a contiguous range.
     */
    public static final int RESOURCE_TYPR_NETDISK = 0;
    public static final int RESOURCE_TYPR_MY_TEXTBOOK = 1;
    public static final int RESOURCE_TYPR_SHARE = 2;
    public static final int RESOURCE_TYPR_BOUTIQUE = 3;
    public static final int RESOURCE_TYPR_PROVINCIAL = 4;
    public static final int RESOURCE_TYPE_OTHER = 6;
    public static final int RESOURCE_TYPE_CIRCLE = 7;
    public static final int RESOURCE_TYPE_GROUPCHAT = 8;
    public static final int RESOURCE_TYPE_WEBVIEW = 9;


    public static final int SUB_TYPR_RECENT = 0;
    public static final int SUB_TYPR_MY_RESOURCE = 1;

    public static final int EDIT_NO = 0;
    public static final int EDIT_LABEL = 1;

    /**
     * Format codes are strings; the URL code is "0" while the rest share the FMT prefix.
     */
    public static final String FORMAT_URL = "0";
    public static final String FORMAT_OFFICE = "FMT01";
    public static final String FORMAT_IMAGE = "FMT02";
    public static final String FORMAT_AUDIO = "FMT03";
    public static final String FORMAT_VIDEO = "FMT04";
    public static final String FORMAT_ANIMATION = "FMT05";
    public static final String FORMAT_OTHER = "FMT06";
    public static final String FORMAT_ZIP = "FMT07";

    /**
     * Returns a mipmap id for an extension, or the generic "other" icon when fileExt is null or
     * matches no branch.
     */
    public static int getResourceIcon(String fileExt) {
        int fileImage = R.mipmap.icon_work_extra_other;

        if (null == fileExt) {
            return fileImage;
        }

        // Lower-casing makes the match case-insensitive, so "JPEG" becomes "jpeg" and gets the
        // image icon.
        String file_ext = fileExt.toLowerCase();
        if (file_ext.equals("doc") || file_ext.equals("docx")) {
            fileImage = R.mipmap.guidance_icon_doc;
        } else if (file_ext.equals("ppt") || file_ext.equals("pptx")) {
            fileImage = R.mipmap.icon_work_extra_ppt;
        } else if (file_ext.equals("xls") || file_ext.equals("xlsx")) {
            fileImage = R.mipmap.icon_work_extra_xls;
        } else if (file_ext.equals("mp3")) {
            fileImage = R.mipmap.icon_work_extra_audio;
        } else if (file_ext.equals("mp4") || file_ext.equals("avi")) {
            fileImage = R.mipmap.icon_work_extra_video;
        } else if (file_ext.equals("pdf")) {
            fileImage = R.mipmap.icon_work_extra_pdf;
        } else if (file_ext.equals("png") || file_ext.equals("bmp") || file_ext.equals("gif")
                || file_ext.equals("jpg") || file_ext.equals("jpeg") || file_ext.equals("image")) {
            fileImage = R.mipmap.icon_work_extra_image;
        } else if (file_ext.equals("txt")) {
            fileImage = R.mipmap.icon_work_extra_txt;
        } else if (file_ext.equals("html")) {
            fileImage = R.mipmap.icon_work_extra_html;
        } else if (file_ext.equals("tir")) {
            fileImage = R.mipmap.icon_work_extra_courseware;
        } else if (file_ext.equals("url")) {
            fileImage = R.mipmap.icon_work_extra_link;
        } else if (file_ext.equals("zip")) {
            fileImage = R.mipmap.icon_work_extra_zip;
        }

        return fileImage;
    }

    /**
     * Implicit intent: the activity is resolved only by this action string, so the receiver must
     * declare it and read these exact extra keys.
     */
    public static void openCustomGalleryFromTextbookRes(Context context, String useId, String courseChapterId, String courseChapterName) {
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_JIAXIAOBANG_jiaxiaobang");
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", useId);
        intent.putExtra("courseChapterId", courseChapterId);
        intent.putExtra("courseChapterName", courseChapterName);
        context.startActivity(intent);
    }

    public static void openVideoChooseFromTextbookRes(Context context, String useId, String courseChapterId, String courseChapterName) {
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_JIAXIAOBANG_jiaxiaobang");
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", useId);
        intent.putExtra("courseChapterId", courseChapterId);
        intent.putExtra("courseChapterName", courseChapterName);
        context.startActivity(intent);
    }

    /**
     * The netdisk variant passes parentCatalogId instead of the chapter id and name.
     */
    public static void openCustomGalleryFromNetdiskRes(Context context, String useId, String parentId) {
        Intent intent = new Intent("net.cylalix.app.eyu.ACTION_MULTIPLE_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_jiaxiaobang");
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", useId);
        intent.putExtra("parentCatalogId", parentId);
        context.startActivity(intent);
    }

    public static void openVideoChooseFromNetdiskRes(Context context, String useId, String parentId) {
        // Explicit component plus an action, so VideoChooseActivity always opens and the action
        // only tells it which mode to use.
        Intent intent = new Intent(context, VideoChooseActivity.class);
        intent.setAction("net.cylalix.app.eyu.ACTION_VIDEO_PICK_TO_RESOURCES_NET_DISK_JIAXIAOBANG_jiaxiaobang");
        intent.putExtra("limit", 9);
        intent.putExtra("UserId", useId);
        intent.putExtra("parentCatalogId", parentId);
        intent.putExtra("maxLength", 600000L);
        // 500 * 1024 * 1024L is 524288000, computed as a long because of the L on the last factor.
        intent.putExtra("maxSize", 500 * 1024 * 1024L);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because the result is returned to that activity's onActivityResult under
     * requestCode; no user or target ids are passed.
     */
    public static void openSelectedVideoChoose(Activity context, int requestCode) {
        Intent intent = new Intent(context, VideoChooseActivity.class);
        intent.setAction("net.cylalix.app.eyu.ACTION_VIDEO_PICK");
        intent.putExtra("limit", 9);
        intent.putExtra("maxLength", 600000L);
        intent.putExtra("maxSize", 500 * 1024 * 1024L);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * @description 显示 收藏 小图标.
     */
    public static CharSequence addCollectTag(Context context, String title) {
        //图片要显示成什么样子
        ImageSpan null_img = new ImageSpan(context, R.drawable.collect_tag,
                ImageSpan.ALIGN_BASELINE);
        //用 SpannableString 类包装我们的 字符串
        String strAll = title + "  ";
        int strLength = strAll.length();
        // Two spaces are appended and the span covers only the last one: "Abc" becomes "Abc  " of
        // length 5, and index 4 to 5 shows the collect icon while index 3 stays a visible gap.
        SpannableString ss = new SpannableString(strAll);
        //用 null_img 替代末尾的空格显示
        ss.setSpan(null_img, strLength - 1, strLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The range 0 to strLength covers the whole string, so the spanned text is returned
        // unchanged.
        return ss.subSequence(0, strLength);
    }

    public static void getDownloadUrlById(final String resId, @NonNull final ChatUtils.CallBack<String> callBack) {
        // A new manager is created per call, so concurrent lookups do not share a listener.
        final BaseWebLoadManager mWebLoadManager = new BaseWebLoadManager();
        mWebLoadManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }
            @Override
            public void OnError(String ex) {
                // On a network error the callback still receives the fallback download URL built
                // from the id.
                callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL+resId);
            }

            @Override
            public void OnEnd(String result) {
                // A null body skips parsing and goes straight to the fallback URL.
                if (result != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        // Only the exact result code "000000" is read for data; any other code
                        // uses the fallback.
                        if ("000000".equals(resultCode)) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            // A missing data object gives null, and an absent key gives an empty
                            // string; both end in the fallback below.
                            String downloadUrl = data != null ? data.optString("downloadUrl") : null;
                            String imagePath = downloadUrl;
                            if (TextUtils.isEmpty(imagePath)) {
                                imagePath = HttpActions.NETDISK_FILEDOWNLOAD_URL + resId;
                            }
                            callBack.doNext(imagePath);
                        } else {
                            callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL+resId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON is logged and then the fallback is sent, so the caller is
                        // not left waiting.
                        callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL+resId);
                    }
                }else {
                    callBack.doNext(HttpActions.NETDISK_FILEDOWNLOAD_URL+resId);
                }
            }
        });
        // The request address is the gateway base plus this fixed path plus the resource id.
        String detailUrl = HttpActions.NETDISK_CMS_GATEWAY + "/cms-gateway/resourceDetail/";
        mWebLoadManager.startLoadGet(detailUrl + resId, null);
    }

}

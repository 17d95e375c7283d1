package net.cylalix.app.eyu.ui.gateway;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import net.cylalix.app.eyu.commonapi.CommonApi;
import net.cylalix.app.eyu.entity.ChooseAreaBean;
import net.cylalix.app.eyu.entity.ChooseItemBean;
import net.cylalix.app.eyu.entity.ContactSelectedBean;
import net.cylalix.app.eyu.entity.Grade;
import net.cylalix.app.eyu.entity.GradeInfo;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForCityManagerActivity;
import net.cylalix.app.eyu.ui.contact.ChooseRangeForManagerActivity;
import net.cylalix.app.eyu.utils.Base64;
import net.cylalix.app.eyu.utils.ToastUtil;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener {

    /**
     * This list is static, so its items and their chosen flags outlive a single instance of this
     * activity. The loaders reuse it when it is not empty.
     */
    public static ArrayList<ChooseItemBean> chooseItemBeanList = new ArrayList<>();
    private ArrayList<ContactSelectedBean> mDisplayList;
    private String rangelevel;
    private ArrayList<Grade> mAllGradeList;
    private WebView mWebView;
    private JyUser mJyUser;

    MediaPlayer player;
    Handler audioHandler;

    /**
     * Only acts while a player exists. Setting the field to null after release makes repeat calls
     * do nothing. Message what=2 goes to audioHandler only after stop and release have both
     * succeeded. Any exception is logged and not rethrown.
     */
    public void IstopAudio() {
        if (player != null) {
            try {
                player.stop();
                player.release();
                player = null;
                Message info = new Message();
                info.what = 2;
                audioHandler.sendMessage(info);
            } catch (Exception ex) {
                Log.e("mmm", "IstopAudio:  " + ex.toString());
            }
        }
    }

    /**
     * Returns null when the file cannot be opened or read. The buffer size comes from available().
     * Only the bytes the single read returns are encoded, so an empty file gives the encoding of
     * zero bytes. The stream is closed in every case.
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int lenght = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, lenght, 0);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * 选择范围返回
     */
    private void chooseRangeFinish(String content) {
        rangeBean rangeBean = new rangeBean();
        rangeBean.setLevel(rangelevel);
        StringBuilder rangestr = new StringBuilder();
        // 根据返回结果进行处理，显示和返回给H5使用
        switch (rangelevel) {
            case "3":
                if (chooseItemBeanList != null && chooseItemBeanList.size() > 0) {
                    ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                    ArrayList<rangeBean.SchoolsBean> srbcList = new ArrayList<>();
                    for (int i = 0; i < chooseItemBeanList.size(); i++) {
                        if (chooseItemBeanList.get(i).getType().equals("area")) {
                            if (chooseItemBeanList.get(i).isChoose()) {
                                // A chosen area whose name contains "市直属" is sent as all of its
                                // child schools rather than as an area. It gets one display entry
                                // under its own name.
                                if (chooseItemBeanList.get(i).getName().contains("市直属")) {
                                    for (int i2 = 0; i2 < chooseItemBeanList.get(i).getList().size();
                                         i2++) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(i2).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(i2)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                    }
                                    rangestr.append(chooseItemBeanList.get(i).getOrganame());
                                    rangestr.append("、");
                                } else {
                                    rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                                    rbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                    rbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                    rbcb.setAreacode(chooseItemBeanList.get(i).getAreacode());
                                    arbcList.add(rbcb);
                                    rangestr.append(rbcb.getName());
                                    rangestr.append("、");
                                }
                            } else if (chooseItemBeanList.get(i).getList().size() > 0) {
                                for (int j = 0; j < chooseItemBeanList.get(i).getList().size(); j++) {
                                    if (chooseItemBeanList.get(i).getList().get(j).isChoose()) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(j).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(j)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                        rangestr.append(srbcb.getName());
                                        rangestr.append("、");
                                    }
                                }
                            }

                        } else if (chooseItemBeanList.get(i).getType().equals("school")) {
                            if (chooseItemBeanList.get(i).isChoose()) {
                                rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                srbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                srbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                // Top-level school items carry no area, so they take the area code
                                // and name of the current user.
                                srbcb.setAreaCode(mJyUser.getAreaCode());
                                srbcb.setAreaName(mJyUser.getAreaName());
                                srbcList.add(srbcb);
                                rangestr.append(srbcb.getName());
                                rangestr.append("、");
                            }
                        }
                    }
                    // A list is set only when it has entries, so the JSON leaves out empty
                    // categories.
                    if (arbcList.size() > 0) {
                        rangeBean.setAreas(arbcList);
                    }
                    if (srbcList.size() > 0) {
                        rangeBean.setSchools(srbcList);
                    }

                }
                break;
            case "4":
                if (chooseItemBeanList != null && chooseItemBeanList.size() > 0) {
                    ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                    ArrayList<rangeBean.SchoolsBean> srbcList = new ArrayList<>();
                    for (int i = 0; i < chooseItemBeanList.size(); i++) {
                        if (chooseItemBeanList.get(i).getType().equals("area")) {
                            if (chooseItemBeanList.get(i).isChoose()) {
                                if (chooseItemBeanList.get(i).getName().contains("市直属")) {
                                    for (int i2 = 0; i2 < chooseItemBeanList.get(i).getList().size();
                                         i2++) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(i2).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(i2)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                    }
                                    rangestr.append(chooseItemBeanList.get(i).getOrganame());
                                    rangestr.append("、");
                                } else {
                                    rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                                    rbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                    rbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                    rbcb.setAreacode(chooseItemBeanList.get(i).getAreacode());
                                    arbcList.add(rbcb);
                                    rangestr.append(rbcb.getName());
                                    rangestr.append("、");
                                }
                            } else if (chooseItemBeanList.get(i).getList().size() > 0) {
                                for (int j = 0; j < chooseItemBeanList.get(i).getList().size(); j++) {
                                    if (chooseItemBeanList.get(i).getList().get(j).isChoose()) {
                                        rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                        srbcb.setId(chooseItemBeanList.get(i).getList().get(j).getOrgaid());
                                        srbcb.setName(chooseItemBeanList.get(i).getList().get(j)
                                                .getOrganame());
                                        srbcb.setAreaCode(chooseItemBeanList.get(i).getAreacode());
                                        srbcb.setAreaName(chooseItemBeanList.get(i).getName());
                                        srbcList.add(srbcb);
                                        rangestr.append(srbcb.getName());
                                        rangestr.append("、");
                                    }
                                }
                            }

                        } else if (chooseItemBeanList.get(i).getType().equals("school")) {
                            if (chooseItemBeanList.get(i).isChoose()) {
                                rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                                srbcb.setId(chooseItemBeanList.get(i).getOrgaid());
                                srbcb.setName(chooseItemBeanList.get(i).getOrganame());
                                srbcb.setAreaCode(mJyUser.getAreaCode());
                                srbcb.setAreaName(mJyUser.getAreaName());
                                srbcList.add(srbcb);
                                rangestr.append(srbcb.getName());
                                rangestr.append("、");
                            }
                        }
                    }
                    if (arbcList.size() > 0) {
                        rangeBean.setAreas(arbcList);
                    }
                    if (srbcList.size() > 0) {
                        rangeBean.setSchools(srbcList);
                    }
                }
                break;
            case "5":
                if (mAllGradeList != null && mAllGradeList.size() > 0) {
                    ArrayList<rangeBean.ClassesBean> rbcList = new ArrayList<>();
                    for (int i = 0; i < mAllGradeList.size(); i++) {
                        if (mAllGradeList.get(i).getList() != null && mAllGradeList.get(i).getList()
                                .size() > 0) {
                            for (int j = 0; j < mAllGradeList.get(i).getList().size(); j++) {
                                if (mAllGradeList.get(i).getList().get(j).isChoose()) {
                                    rangeBean.ClassesBean rbcb = new rangeBean.ClassesBean();
                                    rbcb.setId(mAllGradeList.get(i).getList().get(j).getClassId());
                                    rbcb.setName(mAllGradeList.get(i).getList().get(j).getClassName());
                                    rbcList.add(rbcb);
                                }
                            }
                        }
                    }
                    // At this level the display text comes from mDisplayList, not from the chosen
                    // classes. The two can differ.
                    if (mDisplayList != null && mDisplayList.size() > 0) {
                        for (int i = 0; i < mDisplayList.size(); i++) {
                            rangestr.append(mDisplayList.get(i).getName());
                            rangestr.append("、");
                        }
                    }

                    rangeBean.setClasses(rbcList);
                }
                break;
            case "8":
                if (mDisplayList != null && mDisplayList.size() > 0) {
                    ArrayList<rangeBean.ClassesBean> rbcList = new ArrayList<>();
                    ArrayList<rangeBean.PeoplesBean> peorbcList = new ArrayList<>();
                    rangeBean.ClassesBean rbcb;
                    for (int i = 0; i < mDisplayList.size(); i++) {
                        if (mDisplayList.get(i).isOrganize()) {
                            rbcb = new rangeBean.ClassesBean();
                            rbcb.setId(mDisplayList.get(i).getId());
                            rbcb.setName(mDisplayList.get(i).getName());
                            rbcList.add(rbcb);
                            rangestr.append(rbcb.getName());
                            rangestr.append("、");
                        } else {
                            rangeBean.PeoplesBean rbcb2 = new rangeBean.PeoplesBean();
                            rbcb2.setId(mDisplayList.get(i).getId());
                            rbcb2.setName(mDisplayList.get(i).getName());
                            peorbcList.add(rbcb2);
                            rangestr.append(rbcb2.getName());
                            rangestr.append("、");
                        }
                    }
                    if (rbcList.size() > 0) {
                        rangeBean.setClasses(rbcList);
                    }
                    if (peorbcList.size() > 0) {
                        rangeBean.setPeoples(peorbcList);
                    }
                }
                break;
        }
        String sRange = rangestr.toString();
        // This whole-range check runs outside the non-empty guards above. An empty list counts as
        // everything chosen, so it also takes this branch.
        if (rangelevel.equals("3")) {
            boolean mChooseAll = true;
            for (int i = 0; i < chooseItemBeanList.size(); i++) {
                if (!chooseItemBeanList.get(i).isChoose()) {
                    mChooseAll = false;
                    break;
                }
            }
            // 如果选中了全市
            if (mChooseAll) {
                rangeBean.setAllText("全市");
                ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                rbcb.setId(mJyUser.getOrgid());
                rbcb.setName(mJyUser.getAreaName());
                rbcb.setAreacode(mJyUser.getAreaCode());
                arbcList.add(rbcb);
                rangeBean.setAreas(arbcList);
                rangeBean.setSchools(null);
                if (mJyUser.getAreaName() != null && !mJyUser.getAreaName().equals("")) {
                    sRange = mJyUser.getAreaName();
                } else {
                    sRange = "全市";
                }
            }
        } else if (rangelevel.equals("4")) {
            boolean mChooseAll = true;
            for (int i = 0; i < chooseItemBeanList.size(); i++) {
                if (!chooseItemBeanList.get(i).isChoose()) {
                    mChooseAll = false;
                    break;
                }
            }
            // 如果选中了全区
            if (mChooseAll) {
                rangeBean.setAllText("全区");
                ArrayList<rangeBean.AreasBean> arbcList = new ArrayList<>();
                rangeBean.AreasBean rbcb = new rangeBean.AreasBean();
                // Unlike level "3", schools are set to an empty list here, so the JSON holds
                // "schools": [] rather than no key.
                ArrayList<rangeBean.SchoolsBean> srbcList = new ArrayList<>();
                srbcList.clear();
                rbcb.setId(mJyUser.getOrgid());
                rbcb.setName(mJyUser.getAreaName());
                rbcb.setAreacode(mJyUser.getAreaCode());
                arbcList.add(rbcb);
                rangeBean.setAreas(arbcList);
                rangeBean.setSchools(srbcList);
                if (mJyUser.getAreaName() != null && !mJyUser.getAreaName().equals("")) {
                    sRange = mJyUser.getAreaName();
                } else {
                    sRange = "全区";
                }
            }

        } else if (rangelevel.equals("5")) {
            boolean mAllSchoolChoose = true;
            for (int i = 0; i < mAllGradeList.size(); i++) {
                // Only each grade's own flag is read here. The class flags used in the switch
                // above are not checked.
                if (!mAllGradeList.get(i).isChoose()) {
                    mAllSchoolChoose = false;
                    break;
                }
            }
            // 如果选中了全校，只加一个机构
            if (mAllSchoolChoose) {
                rangeBean.setAllText("全校");
                ArrayList<rangeBean.SchoolsBean> srbList = new ArrayList<>();
                rangeBean.SchoolsBean srbcb = new rangeBean.SchoolsBean();
                srbcb.setId(mJyUser.getOrgid());
                srbcb.setName(mJyUser.getOrganame());
                srbcb.setAreaCode(mJyUser.getAreaCode());
                srbcb.setAreaName(mJyUser.getAreaName());
                srbList.add(srbcb);
                rangeBean.setSchools(srbList);
                rangeBean.setClasses(null);
                sRange = mJyUser.getOrganame();
            }
        }
        // Every name was appended with a trailing "、". The last one is removed, so "A、B、" becomes
        // "A、B".
        if (sRange.endsWith("、")) {
            sRange = sRange.substring(0, sRange.length() - 1);
        }
        // Plain Gson leaves null fields out of the JSON. So a list that was never set, or was set
        // to null, has no key at all, while an empty list is written as [].
        String finalMsg = toJson(rangeBean);
        // Calls the page function with two string arguments: the JSON for the range, then the
        // display text.
        String script = "javascript:chooseRangeFinish (" + toJsStringLiteral(finalMsg) + ","
                + toJsStringLiteral(sRange) + ")";
        Log.d("HKX", script);
        mWebView.loadUrl(script);
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        // This capacity is only a lower bound, because each escaped character takes six
        // characters.
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 获取选择范围的Bean
     */
    private void getRangeJsonString(String level, String content) {
        Log.e("getRangeJsonString", Thread.currentThread().getName());
        // WebView must be used on the UI thread, so the page call is posted there. The level
        // dispatch below runs on the calling thread.
        runOnUiThread(() -> mWebView.loadUrl("javascript:ischooseRange()"));
        // Levels "3" and "4" share the same loader. Levels other than 3, 4, 5 and 8 only trigger
        // the page call above.
        if (level.equals("3") || level.equals("4")) {
            getDefSendCityManagerRangeData(content);
        } else if (level.equals("5")) {
            getDefSendManagerRangeData(content);
        } else if (level.equals("8")) {
            getDefSendTeacherRangeData(content);
        }
    }

    /**
     * 给市级管理人员发消息，获取范围数据。
     */
    private void getDefSendCityManagerRangeData(String content) {
        if (content.equals("") || chooseItemBeanList == null || chooseItemBeanList.size() <= 0) {
            runOnUiThread(() -> CommonApi.getInstance()
                    .getAreasOrSchools(this, this, new CommonApi.CallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Any result code other than "000000" goes to onFail, which only
                                // notifies the page.
                                if (!"000000".equals(jsonObject.get("result"))) {
                                    throw new Exception("返回数据异常");
                                }
                                // Both lists are cleared before parsing so selections from an
                                // earlier load do not mix with the new items.
                                mDisplayList.clear();
                                chooseItemBeanList.clear();
                                Gson gsonsax = new GsonBuilder().serializeNulls().create();
                                ChooseAreaBean chooseAreaBean = gsonsax
                                        .fromJson(result, ChooseAreaBean.class);
                                if (chooseAreaBean.getAdminType().equals("areaAdmin")) {
                                    // 在区域列表最前面加上“市直属”
                                    ChooseAreaBean.AreaListBean alb = new ChooseAreaBean.AreaListBean();
                                    alb.setAreaName("市直属");
                                    alb.setOrgaid(mJyUser.getOrgid());
                                    alb.setAreaCode(mJyUser.getAreaCode());
                                    chooseAreaBean.getAreaList().add(0, alb);
                                    buildAreaName(chooseAreaBean);
                                } else if (chooseAreaBean.getAdminType().equals("cityAdmin")) {
                                    buildSchoolName(chooseAreaBean);
                                }
                                // Any admin type other than "areaAdmin" or "cityAdmin", or an
                                // empty list, leaves no items. Then a toast is shown and no
                                // chooser is opened.
                                if (chooseItemBeanList != null && chooseItemBeanList.size() > 0) {
                                    Intent intent = new Intent(SystemWebActivity.this,
                                            ChooseRangeForCityManagerActivity.class);
                                    intent.putExtra("displayList", mDisplayList);
                                    startActivityForResult(intent, 13);
                                } else {
                                    ToastUtil.showLongToast(SystemWebActivity.this,
                                            "未获取到下级机构列表，请稍候重试！");
                                }
                                // The page is called again on every outcome, both success and
                                // failure.
                                mWebView.loadUrl("javascript:ischooseRange()");
                            } catch (Exception e) {
                                onFail(e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            mWebView.loadUrl("javascript:ischooseRange()");
                        }
                    }));
            return;
        }

        dismissdialog();
        Intent intent = new Intent(this, ChooseRangeForCityManagerActivity.class);
        intent.putExtra("displayList", mDisplayList);
        intent.putExtra("chooseItemBeanList", chooseItemBeanList);
        startActivityForResult(intent, 13);
    }

    /**
     * Replaces the shared items with unchosen "area" items, using orgaid as both id and orgaid. It
     * returns early on a null or empty list and leaves the existing items in place. The type
     * strings must match the checks in chooseRangeFinish.
     */
    private void buildAreaName(ChooseAreaBean mCacheList) {
        if (mCacheList.getAreaList() == null || mCacheList.getAreaList().size() == 0)
            return;
        chooseItemBeanList.clear();
        ChooseItemBean bean;
        for (int i = 0; i < mCacheList.getAreaList().size(); i++) {
            bean = new ChooseItemBean();
            bean.setOrgaid(mCacheList.getAreaList().get(i).getOrgaid());
            bean.setOrganame(mCacheList.getAreaList().get(i).getAreaName());
            bean.setAreacode(mCacheList.getAreaList().get(i).getAreaCode());
            bean.setId(mCacheList.getAreaList().get(i).getOrgaid());
            bean.setName(mCacheList.getAreaList().get(i).getAreaName());
            bean.setChoose(false);
            bean.setType("area");
            chooseItemBeanList.add(bean);
        }
    }

    /**
     * The organize flag copies the item's chosen state. At level "8", that flag decides whether an
     * entry is sent as a class or as a person.
     */
    private void addSelectedBean(ChooseItemBean Sbean) {
        ContactSelectedBean bean = new ContactSelectedBean();
        bean.setId(Sbean.getId());
        bean.setName(Sbean.getName());
        bean.setOrganizeId(Sbean.getOrgaid());
        bean.setOrganize(Sbean.isChoose());
        bean.setType(Sbean.getType());
        mDisplayList.add(bean);
    }

    /**
     * Same as buildAreaName, but it builds "school" items and takes the area code from each
     * school's city code.
     */
    private void buildSchoolName(ChooseAreaBean mCacheList) {
        if (mCacheList.getSchoolList() == null || mCacheList.getSchoolList().size() == 0)
            return;
        chooseItemBeanList.clear();
        ChooseItemBean bean;
        for (int i = 0; i < mCacheList.getSchoolList().size(); i++) {
            bean = new ChooseItemBean();
            bean.setOrgaid(mCacheList.getSchoolList().get(i).getOrgaid());
            bean.setOrganame(mCacheList.getSchoolList().get(i).getOrganame());
            bean.setAreacode(mCacheList.getSchoolList().get(i).getCitycode());
            bean.setId(mCacheList.getSchoolList().get(i).getOrgaid());
            bean.setName(mCacheList.getSchoolList().get(i).getOrganame());
            bean.setChoose(false);
            bean.setType("school");
            chooseItemBeanList.add(bean);
        }
    }

    /**
     * 给学校管理人员发消息，获取范围数据。
     */
    private void getDefSendManagerRangeData(String content) {
        if (content.equals("") || mAllGradeList == null || mAllGradeList.size() <= 0) {
            runOnUiThread(() -> CommonApi.getInstance()
                    .getGradeList(this, this, new CommonApi.CallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (!"000000".equals(jsonObject.get("result")))
                                    throw new Exception("数据返回异常");
                                mAllGradeList.clear();
                                mDisplayList.clear();
                                // 把年级和班级进行处理
                                ArrayList<Grade> list = Grade
                                        .parseJSON(jsonObject.getString("list"));
                                // If nothing is left after filtering, the user gets a toast and
                                // the page call, and no chooser is opened.
                                filterGradeData(list);
                                if (mAllGradeList == null || mAllGradeList.size() <= 0) {
                                    ToastUtil.showLongToast(SystemWebActivity.this,
                                            "未获取到下级机构列表，请稍候重试！");
                                    mWebView.loadUrl("javascript:ischooseRange()");
                                    return;
                                }
                                Intent intent = new Intent(SystemWebActivity.this,
                                        ChooseRangeForManagerActivity.class);
                                intent.putExtra("grades", mAllGradeList);
                                intent.putExtra("displayList", mDisplayList);
                                startActivityForResult(intent, 12);
                            } catch (Exception e) {
                                onFail(e.getMessage());
                            }
                        }

                        @Override
                        public void onFail(String result) {
                            mWebView.loadUrl("javascript:ischooseRange()");
                        }
                    }));
            return;
        }

        dismissdialog();
        Intent intent = new Intent(this, ChooseRangeForManagerActivity.class);
        intent.putExtra("grades", mAllGradeList);
        intent.putExtra("displayList", mDisplayList);
        startActivityForResult(intent, 12);
    }

}

package net.cylalix.app.eyu.ui.gateway;
import android.content.Intent;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import net.cylalix.app.eyu.tim.presentation.event.MessageCustomEvent;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity;
import net.cylalix.app.eyu.ui.mark.NativeMarkActivity;
import net.cylalix.app.eyu.ui.review.NativeCorrectionActivity;
import net.cylalix.app.eyu.utils.MessageSenderUtils;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;
import net.cylalix.edu.common.util.EmptyUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SystemWebActivity extends BaseActivity implements DownloadListener {

    private WebView mWebView;

    /**
     * js接口类
     */
    private class JInterface {

        /**
         * 发送自定义消息
         * //jsonString 为数组 [{"peer" :"" , "type": ""}]，type 为 1 时单聊，否则群聊；data 为消息内容
         */
        @JavascriptInterface
        public void sendCustomMessage(String jsonString, String data) {
            try {
                if (EmptyUtils.isNotEmpty(jsonString)) {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    if (EmptyUtils.isNotEmpty(jsonArray)) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String peer = object.optString("peer");
                            int type = object.optInt("type");
                            TIMConversation conversation = TIMManager.getInstance().getConversation(type == 1 ? TIMConversationType.C2C : TIMConversationType.Group, peer);
                            TIMMessage message = new TIMMessage();
                            TIMCustomElem customElem = new TIMCustomElem();
                            customElem.setData(data.getBytes());
                            message.addElement(customElem);
                            MessageSenderUtils.getInstance().sendMessage(conversation, message, new MessageSenderUtils.SendMessageCallBack() {
                                @Override
                                public void onSuccess(TIMMessage msg) {

                                }

                                @Override
                                public void onFail(int code, String desc) {

                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取群成员
         *
         * @param groupId 群ID
         */
        @JavascriptInterface
        public void getGroupMember(String groupId) {
            MessageCustomEvent.getGroupMembers(groupId, contacts -> {
                String contactJson = "[]";
                if (EmptyUtils.isNotEmpty(contacts)) {
                    contactJson = MGson.newGson().toJson(contacts);
                }
                String rContactsData = contactJson;
                runOnUiThread(() -> {
                    // 作为转义后的 JS 字符串字面量传入
                    mWebView.evaluateJavascript("javascript:mothed.getGroupMemberCallBack(" + JSONObject.quote(rContactsData) + ")", s -> Log.e("", s));
                });
            });
        }

        @JavascriptInterface
        public void openRecentlyContacts(boolean discuss) {
            runOnUiThread(() -> ChooseContactActivity.launchForResult(SystemWebActivity.this, true, discuss));
        }

        @JavascriptInterface
        public void getByAnswerSheetItemIdWeb(String examId, String answerSheetItemId, String personId, String qNum) {
            int type = 1;
            Intent intent = new Intent(SystemWebActivity.this, NativeCorrectionActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("examId", examId);
            intent.putExtra("answerSheetItemId", answerSheetItemId);
            intent.putExtra("personId", personId);
            intent.putExtra("questionNumber", qNum);
            startActivity(intent);
        }

        /**
         * 人人面版阅卷
         *
         * @param examId           考试id
         * @param answerSheetItemId 考试试题id
         * @param personId         学生id
         * @param personName       学生姓名
         * @param sheetId          答题卡id
         */
        @JavascriptInterface
        public void getByPerson(String examId, String answerSheetItemId, String personId, String personName, String sheetId) {
            Intent intent = new Intent(SystemWebActivity.this, NativeCorrectionActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("examId", examId);
            intent.putExtra("answerSheetItemId", answerSheetItemId);
            intent.putExtra("personId", personId);
            intent.putExtra("personName", personName);
            intent.putExtra("sheetId", sheetId);
            startActivity(intent);
        }

        /**
         * 题库分页批阅
         *
         * @param examId              试卷ID
         * @param answerSheetItemId   题目ID
         * @param personId            学生ID
         * @param qNum                序号
         */
        @JavascriptInterface
        public void getByAnswerSheetItemId(String examId, String answerSheetItemId, String personId, String qNum) {
            Intent intent = new Intent(SystemWebActivity.this, NativeCorrectionActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("examId", examId);
            intent.putExtra("answerSheetItemId", answerSheetItemId);
            intent.putExtra("personId", personId);
            intent.putExtra("questionNumber", qNum);
            startActivity(intent);
        }

        //h5调用原生画图组件
        @JavascriptInterface
        public void callNativePaint(String jsonData) {
            Intent intent = new Intent(SystemWebActivity.this, NativeMarkActivity.class);
            intent.putExtra("param", jsonData);
            startActivityForResult(intent, 22);

        }

    }

}

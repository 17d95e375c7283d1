/*
 * Collects one session's usage record for upload. The constructor copies user identity from the
 * static TYEvent fields and reads device details, addEvent counts how often each integer event
 * type occurs, start and end stamp the session times, and toJson turns everything into one
 * JSONObject. Callers construct the bean, call start, add events, call end and then call toJson,
 * but nothing enforces this order. Fields that are still null when toJson runs are left out of the
 * output, because org.json's put removes a key when it is given null.
 */
package com.cylalix.eschoolbag.teachercontroller.TYEvent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1 参数默认由TYEvent调用者赋值
 * 1 调用new eventBean（）开始事件记录
 * 2 传入对应的数字
 * 3、end记录
 * 4、toJson 得到jsonobject json日志
 */
public class EventBean {
    //uer相关
    public String userId;//    用户编号
    public String platformCode;//  所属平台编码
    public String userSessionId;//    用户session标识
    public String loginPlatformCode;//    登录平台编码



    //设备相关
    public String systemVersion = "";//    系统版本号
    public String terminalType = "";//    终端类型
    public String mobileBrand = "";//    手机品牌
    public String mobileID = "";//    手机唯一标识
    public String applyVersion = "";//    应用的版本
    public String exceptionTime = "";//    发生异常的时间

    //错误信息
    public String exceptionInfo = "no exception";//    异常错误信息,无异常时固定为“no exception”

    //过程数据
    public String startTime;//    启动时间
    public String endTime;//    关闭时间
    /**
     * Maps event type to its count. It stays null until the first addEvent, so toJson must check
     * for null before iterating.
     */
    public Map<Integer,Integer> dataMap; //  数据信息


    /**
     * User fields are copied once, here, so later changes to the TYEvent statics do not reach an
     * existing bean.
     */
    public EventBean(Context context){
        initUserInfo();
        initSysInfo(context);
    }
    //初始化用户信息
    private void initUserInfo() {
        userId = TYEvent.userid;
        platformCode = TYEvent.platformCode;
        userSessionId = TYEvent.userSessionId;
        loginPlatformCode = TYEvent.loginPlatformCode;
    }
    /**
     * Each lookup has its own try block, so a failure in one leaves only that field at its ""
     * default and the rest still fill in.
     */
    private void initSysInfo(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        systemVersion = Build.VERSION.RELEASE;
        terminalType = "Android";
        mobileBrand = Build.MODEL;
        // Without the phone-state permission this throws SecurityException, and mobileID keeps ""
        // so the ANDROID_ID fallback below applies.
        try {
            mobileID = mTelephonyMgr.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // TextUtils.isEmpty treats null and "" the same, so a device ID that is null or
            // missing is replaced by ANDROID_ID.
            if (TextUtils.isEmpty(mobileID))
            {
                mobileID = androidId;
            }
        } catch (Exception e) {

        }
        try {
            PackageManager pm = context.getPackageManager();
            applyVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
    /**
     * Increments the counter for type, creating the map on first use. Example: addEvent(3) twice,
     * then addEvent(5) once, gives {3=2, 5=1}.
     */
    public void addEvent(int type){
        if (dataMap==null){
            dataMap = new HashMap<Integer,Integer>();
        }
        // Map.get returns null for a type not seen yet, and unboxing that null would throw, so a
        // missing key counts as 0.
        int tempData = dataMap.get(type)==null?0:dataMap.get(type);
        tempData = tempData+1;
        dataMap.put(type,tempData);
    }


    public void start(String startTime) {
        this.startTime = startTime;
    }

    public void end(String endTime) {
        this.endTime = endTime;
        // The exception time is recorded as the session end time.
        this.exceptionTime = endTime;
    }

    /**
     * Builds the upload JSON. The data array holds one {dataType, num} object per map entry, in
     * HashMap iteration order rather than call order. If a JSONException occurs, it is printed and
     * the partly filled object is still returned.
     */
    public JSONObject toJson(){
        JSONObject json = new JSONObject();
        try {
            json.put("userId",userId);
            json.put("platformCode",platformCode);
            json.put("userSessionId",userSessionId);
            json.put("loginPlatformCode",loginPlatformCode);
            json.put("systemVersion",systemVersion);
            json.put("terminalType",terminalType);
            json.put("mobileBrand",mobileBrand);
            json.put("mobileID",mobileID);
            json.put("applyVersion",applyVersion);
            // exceptionTime is written from endTime, and exceptionInfo is written as the literal
            // "no exception" rather than from the fields.
            json.put("exceptionTime",endTime);
            json.put("exceptionInfo","no exception");
            JSONArray ar = new JSONArray();
            if(dataMap!=null) {
                Iterator<Map.Entry<Integer, Integer>> ite = dataMap.entrySet().iterator();
                while (ite.hasNext()) {
                    Map.Entry<Integer, Integer> entry = ite.next();
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("dataType",entry.getKey());
                    eventJson.put("num",entry.getValue());
                    ar.put(eventJson);
                }
            }
            json.put("startTime",startTime);
            json.put("endTime",endTime);
            json.put("data",ar);
            Log.d("EventBean","toJson: "+ar.length()+" data entries");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }


}

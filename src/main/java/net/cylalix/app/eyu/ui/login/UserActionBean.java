/*
 * Builds a payload describing the device, the logged-in user and a list of tracked events, as a
 * Serializable bean with getters and setters. The one-argument constructor takes the device model
 * and copies identity fields from the application's current user. Device details such as network
 * status and resolution are filled in later through setters. Field initializers apply to both
 * constructors, so even a bean with no user carries os "1", client 1 and version 665, with empty
 * identity strings. Each event is an EventsBean, and the events are attached as a list through
 * setEvents.
 */
package net.cylalix.app.eyu.ui.login;

import java.io.Serializable;
import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

public class UserActionBean implements Serializable {

    private String model;//设备型号，需要获取
    /**
     * A String code, unlike client below, which is an int; both start at 1.
     */
    private String os = "1";//操作系统 1.Android 2.IOS需要获取
    private String networkstatus;//网络状态 需要获取
    private String resolution;//分辩率 格式如1920x1080 需要获取
    private String type;//是否是默认的账号

    private String personid = "";//用户ID，如果没有登录的用户，传递一个空即可
    private String loginplatformcode = "";//用户登录平台，如果没有登录的用户，传递一个空即可
    private String orgaid;//用户登录平台机构
    private String platformcode = "";//用户登录平台，如果没有登录的用户，传递一个空即可
    private String headcode = "jiaxiaobang";//用户头部
    private int client = 1;//客户端，必填 1-APP
    /**
     * A fixed literal that is sent unchanged unless setVersion replaces it.
     */
    private int version = 665;//版本号，必填

    /**
     * Stays null until setEvents is called, because neither constructor creates a list.
     */
    private ArrayList<EventsBean> events;//事件相关数据，非必填

    /**
     * Leaves model null and skips the user lookup, so the identity fields keep their initializer
     * values: empty strings and a null orgaid.
     */
    public UserActionBean() {
    }

    public UserActionBean(String model) {
        this.model=model;
        // Reads the shared application instance, so EyuApplication.I must already be assigned when
        // this runs, or the call throws a NullPointerException.
        JyUser user = EyuApplication.I.getJyUser();
        // With no user, the four identity fields stay at their initializers. With a user, whatever
        // its getters return, null included, replaces the empty-string defaults, because field
        // initializers run before this constructor body.
        if(user!=null) {
            personid=user.getPersonid();
            loginplatformcode=user.getLoginPlatformCode();
            platformcode=user.getPlatformCode();
            orgaid=user.getOrgid();
        }
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrgaid() {
        return orgaid;
    }

    public void setOrgaid(String orgaid) {
        this.orgaid = orgaid;
    }

    public String getNetworkstatus() {
        return networkstatus;
    }

    public void setNetworkstatus(String networkstatus) {
        this.networkstatus = networkstatus;
    }
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }


    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getPersonid() {
        return personid;
    }

    public void setPersonid(String personid) {
        this.personid = personid;
    }

    public String getLoginplatformcode() {
        return loginplatformcode;
    }

    public void setLoginplatformcode(String loginplatformcode) {
        this.loginplatformcode = loginplatformcode;
    }

    public String getPlatformcode() {
        return platformcode;
    }

    public void setPlatformcode(String platformcode) {
        this.platformcode = platformcode;
    }

    public String getHeadcode() {
        return headcode;
    }

    public void setHeadcode(String headcode) {
        this.headcode = headcode;
    }

    public int getClient() {
        return client;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns the stored list itself, so adding events to the returned list changes this bean.
     */
    public ArrayList<EventsBean> getEvents() {
        return events;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setEvents(ArrayList<EventsBean> events) {
        this.events = events;
    }

    /**
     * Serializable record of one user action or error, nested static so it serializes along with
     * the parent bean's events list. It can be created without a parent instance.
     */
    public static class EventsBean implements Serializable{

        private String eventid;//事件唯一ID,必填
        /**
         * A primitive long, so an unset time reads as 0 rather than null.
         */
        private long operatingtime;//操作时间戳,必填
        private String extra;//扩展信息一般为扫码后的授权码,非必填
        private String category;//事件分类,非必填
        private String source;//事件来源,非必填
        private String act_obj;//行为发生的对象,非必填
        /**
         * A primitive double that defaults to 0.0, so an unset amount cannot be told apart from an
         * explicit zero.
         */
        private double bhv_amt;//行为金额额或数量,非必填
        private String act_obj_pcode;//行为发生对象对应的唯一编码,非必填
        private String content;//行为内容,非必填

        private String errorinfo;//错误信息
        private String exceptionmsg;//异常信息
        private String requrl;//请求URL
        private String reqparams;//请求参数

        private String ip;

        public String getErrorinfo() {
            return errorinfo;
        }

        public void setErrorinfo(String errorinfo) {
            this.errorinfo = errorinfo;
        }

        public String getExceptionmsg() {
            return exceptionmsg;
        }

        public void setExceptionmsg(String exceptionmsg) {
            this.exceptionmsg = exceptionmsg;
        }

        public String getRequrl() {
            return requrl;
        }

        public void setRequrl(String requrl) {
            this.requrl = requrl;
        }

        public String getReqparams() {
            return reqparams;
        }

        public void setReqparams(String reqparams) {
            this.reqparams = reqparams;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getEventid() {
            return eventid;
        }

        public void setEventid(String eventid) {
            this.eventid = eventid;
        }

        public long getOperatingtime() {
            return operatingtime;
        }

        public void setOperatingtime(long operatingtime) {
            this.operatingtime = operatingtime;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getAct_obj() {
            return act_obj;
        }

        public void setAct_obj(String act_obj) {
            this.act_obj = act_obj;
        }

        public double getBhv_amt() {
            return bhv_amt;
        }

        public void setBhv_amt(double bhv_amt) {
            this.bhv_amt = bhv_amt;
        }

        public String getAct_obj_pcode() {
            return act_obj_pcode;
        }

        public void setAct_obj_pcode(String act_obj_pcode) {
            this.act_obj_pcode = act_obj_pcode;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

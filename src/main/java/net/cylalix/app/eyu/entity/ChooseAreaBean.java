/*
 * Gson target for the admin scope reply: adminType plus an area list and a school list, whose
 * items are the nested static beans. The nested classes are static, so they can be created without
 * an outer instance. All three types implement Serializable, because serializing the whole reply
 * needs every nested type to be serializable.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

/** 管理员可选的区域或学校（后台回复，Gson 解析）。 */
public class ChooseAreaBean implements Serializable {
    /**
     * Kept as the raw string from the reply; nothing here checks its value or decides which list
     * applies.
     */
    private String adminType;
    /**
     * Either list is null when the reply omits it, so callers need a null check before iterating.
     */
    private List<AreaListBean> areaList;
    private List<SchoolListBean> schoolList;

    public String getAdminType() {
        return adminType;
    }

    public void setAdminType(String adminType) {
        this.adminType = adminType;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaListBean> areaList) {
        this.areaList = areaList;
    }

    public List<SchoolListBean> getSchoolList() {
        return schoolList;
    }

    public void setSchoolList(List<SchoolListBean> schoolList) {
        this.schoolList = schoolList;
    }

    /**
     * One area: display name, organization id and area code, all kept as strings.
     */
    public static class AreaListBean implements Serializable {
        private String areaName;
        private String orgaid;
        private String areaCode;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getOrgaid() {
            return orgaid;
        }

        public void setOrgaid(String orgaid) {
            this.orgaid = orgaid;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }
    }

    /**
     * One school: organization id and name, plus the city code it belongs to.
     */
    public static class SchoolListBean implements Serializable {
        private String orgaid;
        private String organame;
        private String citycode;

        public String getOrgaid() {
            return orgaid;
        }

        public void setOrgaid(String orgaid) {
            this.orgaid = orgaid;
        }

        public String getOrganame() {
            return organame;
        }

        public void setOrganame(String organame) {
            this.organame = organame;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }
    }
}

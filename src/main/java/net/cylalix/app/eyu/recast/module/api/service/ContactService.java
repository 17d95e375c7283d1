package net.cylalix.app.eyu.recast.module.api.service;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 通讯录（contact7）的接口（地址 HttpActions.AAM_URL）：机构、班级、用户信息。各接口由用到它的页面加上。
 */
public interface ContactService {

    // 学段、选班级、选班主任

    /** 删除学段：top_org_id 顶级机构，org_id 学段，usession_id 会话；回复 {code, message} */
    @FormUrlEncoded
    @POST("aamif/rest/org/deleteEdu")
    Flowable<ResponseBody> deleteEdu(@FieldMap Map<String, Object> params);

    /** 机构 org_id 的下级机构（校区、学段、年级、班级）：{code, message, result:[{org_id, org_name, org_type}]} */
    @GET("aamif/rest/org/children")
    Flowable<ResponseBody> getChildOrgs(@Query("org_id") String orgId);

    /**
     * 顶级机构 top_org_id 里部门 dept_id 的通讯录：
     * {code, message, result:{departments:[{dept_id, dept_name}], members:[{person_id, name}]}}
     */
    @GET("aamif/rest/dept/addressBook")
    Flowable<ResponseBody> getDeptAddressBook(@Query("top_org_id") String topOrgId, @Query("dept_id") String deptId);
}

package net.cylalix.app.eyu.recast.module.api.service;

import net.cylalix.app.eyu.ui.contact_v7.homeSchool.bean.EduDetailsInfo;
import net.cylalix.app.eyu.ui.contact_v7.memberManage.bean.UserInfo;
import net.cylalix.app.eyu.ui.contact_v7.memberManage.bean.OrgInfo;
import retrofit2.http.Body;
import java.util.HashMap;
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

    // 资料页、班级设置、我的孩子（回复 {code, message, result}，code 为 "000000" 时成功）

    /** 学校的学段：result 是 {学段键: 名称} */
    @GET("aamif/rest/dict/schoolPeriods")
    Flowable<ResponseBody> getSchoolPeriods();

    /** 用户 user_id 任教的学段和学科：result 是 {subject_period, subject_name, subject_id} */
    @GET("aamif/rest/user/subject")
    Flowable<ResponseBody> getUserInfoResp(@Query("user_id") String userId);

    /** 学段的学科：result 是 {system_list:[{subject_id, subject_name}]} */
    @GET("aamif/rest/dict/periodSubjects")
    Flowable<ResponseBody> getPeriodSubject(@Query("period") String period, @Query("start") int start, @Query("end") int end);

    /** 改任教的学段和学科：usession_id, to_user_id, school_period, subject_id */
    @FormUrlEncoded
    @POST("aamif/rest/user/updateSubject")
    Flowable<ResponseBody> updateSubject(@FieldMap Map<String, Object> params);

    /** 改用户的资料（性别）：usession_id, user_id, gender */
    @FormUrlEncoded
    @POST("aamif/rest/user/update")
    Flowable<ResponseBody> updateUser(@FieldMap Map<String, Object> params);

    /** 机构 org_id 的信息（type "0"）：类别、是否允许邀请成员加入 */
    @GET("aamif/rest/org/info")
    Flowable<OrgInfo> getOrgInfo(@Query("org_id") String orgId, @Query("type") String type);

    /** 班级 org_id 的详情：verify_mode */
    @GET("aamif/rest/org/eduDetails")
    Flowable<EduDetailsInfo> getEduDetailsInfo(@Query("org_id") String orgId);

    /** 改班级的设置：top_org_id, org_id, usession_id, verify_mode（1 加入要审核） */
    @FormUrlEncoded
    @POST("aamif/rest/org/updateClass")
    Flowable<ResponseBody> updateClass(@FieldMap Map<String, Object> params);

    /** 设头像：id, usession_id, file_name, type（2 班级，3 群组）, source（base64）；result 是图片地址 */
    @FormUrlEncoded
    @POST("aamif/rest/avatar/set")
    Flowable<ResponseBody> setAvatar(@FieldMap Map<String, Object> params);

    /** 解散班级：usession_id, dep_id, top_org_id */
    @FormUrlEncoded
    @POST("aamif/rest/org/deleteClass")
    Flowable<ResponseBody> delDepartmentGroup(@FieldMap Map<String, Object> params);

    /** 解散群组：usession_id, group_id */
    @FormUrlEncoded
    @POST("aamif/rest/group/delete")
    Flowable<ResponseBody> delGroup(@FieldMap Map<String, Object> params);

    /** 申请退出班级：org_id, usession_id, user_name */
    @FormUrlEncoded
    @POST("aamif/rest/org/exitApply")
    Flowable<ResponseBody> exitClassApply(@FieldMap Map<String, Object> params);

    /** 退出群组：group_id, usession_id */
    @FormUrlEncoded
    @POST("aamif/rest/group/exit")
    Flowable<ResponseBody> exitGroup(@FieldMap Map<String, Object> params);

    /** 用户 user_id 的信息：result 里有绑定的家庭成员 user_family */
    @GET("aamif/rest/user/info")
    Flowable<UserInfo> getUserInfo(@Query("user_id") String userId);
}

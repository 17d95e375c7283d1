package net.cylalix.app.eyu.recast.module.api.service;

import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfoResp;
import io.reactivex.Flowable;

import java.util.Map;

import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 选人、群组的接口（开放网关 HttpActions.GATEWAY_URL）：群组信息、成员、学生的家长关联。各接口由用到它的页面加上。
 */
public interface ChooseService {

    // 学生关联的家长

    /**
     * 班级 groupId（type 0 行政班、1 教学班）里第 start 到 end 个学生和关联到他们的家长；
     * 回复 {result, count 学生总数, userinfolist:[{personid, name, linkedinfo:[{personid, name}]}]}
     */
    @POST("choose/group/studentLinkInfo")
    Flowable<StudentLinkInfoResp> getStudentLinkInfo(@Body Map<String, Object> request);

    // 班级设置：群组（教学班）和班级（回复 {result, desc}）

    /** 改群组的资料：uSessionId, groupId, groupName, groupIconLarge/Middle/Small, groupMasterId, applyLimit, isVisible, groupLevel */
    @POST("choose/group/update")
    Flowable<GroupInfoResp> upLoadGroup(@Body Map<String, Object> request);

    /** 解散班级：uSessionId, orgaId, classId, classRemark */
    @POST("choose/class/dissolve")
    Flowable<GroupInfoResp> dissolveClass(@Body Map<String, Object> request);

    /** 解散群组：uSessionId, groupId */
    @POST("choose/group/dissolve")
    Flowable<GroupInfoResp> dissolve(@Body Map<String, Object> request);

    /** 申请退出班级：personId, operateType "2", orgaId, classList */
    @POST("choose/class/applyQuit")
    Flowable<GroupInfoResp> applyQuit(@Body Map<String, Object> request);

    /** 退出群组：uSessionId, groupId */
    @POST("choose/group/memberQuit")
    Flowable<GroupInfoResp> memberQuitGroup(@Body Map<String, Object> request);

    /** 把成员移出班级：usessionid, groupid, personids */
    @POST("choose/group/deletePerson")
    Flowable<GroupInfoResp> deletePerson(@Body Map<String, Object> request);
}

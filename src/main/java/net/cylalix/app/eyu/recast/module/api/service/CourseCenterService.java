/*
 * Declares the Retrofit calls for the /res-course endpoints: cloud lists, deleting, moving,
 * uploading and collecting resources, chapters, course lists, and user textbooks. Every method is
 * a POST whose @Body object is serialized by the configured converter as the request body. Each
 * returns a Flowable that emits the parsed result type. The paths begin with "/", so Retrofit
 * resolves them against the host of the base URL and drops any path the base URL carries.
 */
package net.cylalix.app.eyu.recast.module.api.service;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CloudListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CloudUploadBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CollectionResBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CourseBoutiqueListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.DelUserTextBookBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.DeleteCloudBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.MoveCloudBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.QueryChaptersBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.ResCancleCollectBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.UpdateResourceBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.UserTextBookListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.BaseResponseResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CloudListResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CourseBoutiqueListResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.QueryChaptersResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.TextBookListResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CourseCenterService {
    /**
     * 云盘列表
     */
    @POST("/res-course/cloud/cloudList")
    Flowable<CloudListResult> cloudList(@Body CloudListBody cloudListBody);

    /**
     * The calls that change data, namely delete, collect, cancel, move, upload and update, all
     * return the shared BaseResponseResult rather than a result type of their own.
     */
    @POST("/res-course/cloud/deleteCloud")
    Flowable<BaseResponseResult> deleteCloud(@Body DeleteCloudBody deleteCloudBody);

    @POST("/res-course/cloud/collectionRes")
    Flowable<BaseResponseResult> collectionRes(@Body CollectionResBody collectionResBody);

    @POST("/res-course/resource/queryChapters")
    Flowable<QueryChaptersResult> queryChapters(@Body QueryChaptersBody queryChaptersBody);

    /**
     * The path literal must match the server route exactly as spelled, so correcting its spelling
     * would break the call.
     */
    @POST("/res-course/cloud/cancleCollect")
    Flowable<BaseResponseResult> cancleCollect(@Body ResCancleCollectBody resCancleCollectBody);

    @POST("/res-course/cloud/moveCloud")
    Flowable<BaseResponseResult> moveCloud(@Body MoveCloudBody moveCloudBody);

    /**
     * The trailing digit is part of the route and must stay as written.
     */
    @POST("/res-course/cloud/cloudUpload3")
    Flowable<BaseResponseResult> cloudUpload3(@Body CloudUploadBody cloudUploadBody);

    @POST("/res-course/cloud/updateResourceInfo")
    Flowable<BaseResponseResult> updateResourceInfo(@Body UpdateResourceBody updateResourceBody);

    //精品课程 courseBoutiqueList
    @POST("/res-course/cloud/courseBoutiqueList")
    Flowable<CourseBoutiqueListResult> courseBoutiqueList(@Body CourseBoutiqueListBody courseBoutiqueListBody);

    //用户教材列表 listUserTextBook
    @POST("/res-course/userTextBook/listUserTextBook")
    Flowable<TextBookListResult> listUserTextBook(@Body UserTextBookListBody userTextBookListBody);

    //删除用户教材 delUserTextBook
    @POST("/res-course/userTextBook/delUserTextBook")
    Flowable<BaseResponseResult> delUserTextBook(@Body DelUserTextBookBody delUserTextBookBody);
}

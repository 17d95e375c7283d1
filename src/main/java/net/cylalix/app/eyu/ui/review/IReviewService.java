/*
 * Declares the Retrofit HTTP endpoints used by the review screens, each returning an RxJava
 * Flowable of either a parsed info object or a raw ResponseBody. getAppToken posts a map holding
 * the user's token. Every other method sends an appToken query parameter, so a caller gets the app
 * token first and then passes it to each fetch, history, submit, annotation and graffiti call.
 * Reads are GET requests with query parameters, and writes post a map or a prebuilt request body.
 * Exam and marking data come back as ExamPaperInfo, paged history as ReviewHistoryListInfo, and
 * labels and graffiti as MarkInfo.
 */
package net.cylalix.app.eyu.ui.review;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IReviewService {
    /**
     * The success code is a string, not a number, so a response code must be compared against it
     * with equals; nothing in this interface reads it.
     */
    String RESPONSE_OK = "000000";

    //    需要先根据登录用户的token 获取appToken
    @POST("queryInterToken")
    Flowable<AppTokenInfo> getAppToken(@Body HashMap<String, Object> token);

    //获取批注
    @GET("normal-marking-service/scoringMark/getScoringMarkProperties")
    Flowable<MarkInfo> getLabel(@Query("markId") String markId,
                                 @Query("type") int type,
                                 @Query("appToken") String appToken);

    //获取涂鸦
    @GET("normal-marking-service/scoringMark/getScoringMarkProperties")
    Flowable<MarkInfo> getGraffiti(@Query("markId") String markId,
                                   @Query("type") int type,
                                   @Query("appToken") String appToken);

    //根据学生ID获取试卷和阅卷信息
    @GET("normal-marking-service/scoringMark/getByPerson")
    Flowable<ExamPaperInfo> getExamByPeople(@Query("examId") String examId,
                                            @Query("sheetId") String sheetId,
                                            @Query("personId") String personId,
                                            @Query("appToken") String appToken);

    //    根据题目ID获取试卷和阅卷信息
    @GET("normal-marking-service/scoringMark/getByAnswerSheetItemId")
    Flowable<ExamPaperInfo> getExamByQuestion(@Query("examId") String examId,
                                              @Query("answerSheetItemId") String answerSheetItemId,
                                              @Query("personId") String personId,
                                              @Query("appToken") String appToken);

    //    根据学生ID获取复评历史
    @GET("normal-marking-service/scoringMark/getHistoryByPeople")
    Flowable<ReviewHistoryListInfo> getReviewHistoryByPeople(@Query("examId") String examId,
                                                             @Query("sheetId") String sheetId,
                                                             @Query("personId") String personId,
                                                             @Query("appToken") String appToken,
                                                            @Query("pageNum") Integer cur,
                                                            @Query("pageSize") Integer limit
    );

    //    根据题目ID获取复评历史
    @GET("normal-marking-service/scoringMark/getHistoryByAnswerSheetItemId")
    Flowable<ReviewHistoryListInfo> getReviewHistoryByQuestion(@Query("examId") String examId,
                                                               @Query("answerSheetItemId") String answerSheetItemId,
                                                             @Query("personId") String personId,
                                                             @Query("appToken") String appToken,
                                                               @Query("pageNum") Integer cur,
                                                               @Query("pageSize") Integer limit
                                                                );

    //    提交分数
    @POST("normal-marking-service/scoringMark/submit")
    Flowable<ResponseBody> submitScore(@Query("appToken") String appToken, @Body HashMap<String, Object> map);

    //    再次提交分数
    @POST("normal-marking-service/scoringMark/reSubmit")
    Flowable<ResponseBody> reSubmitScore(@Query("appToken") String appToken, @Body HashMap<String, Object> map);

    //    批量新增批注
    @POST("normal-marking-service/scoringMark/batchAddAnotations")
    Flowable<ResponseBody> batchAddLabel(@Query("appToken") String appToken, @Body RequestBody body);

    //    新增涂鸦
    @POST("normal-marking-service/scoringMark/addGraffitis2")
    Flowable<ResponseBody> addGraffiti(@Query("appToken") String appToken, @Body HashMap<String, Object> map);

    //    删除涂鸦
    @GET("normal-marking-service/scoringMark/deleteGraffiti")
    Flowable<ResponseBody> deleteGraffiti(@Query("appToken") String appToken,
                                          @Query("markId") String markId,
                                          @Query("markerId") String markerId,
                                          @Query("index") String index);


    //Web版使用的接口
    //按题目阅卷 拉学生所有答案
    @GET("normal-marking-service/scoringMark/getByAnswerSheetItemIdWeb")
    Flowable<ExamPaperInfo> getWebExamByQuestion(@Query("examId") String examId,
                                                 @Query("answerSheetItemId") String answerSheetItemId,
                                                 @Query("personId") String personId,
                                                 @Query("appToken") String appToken);

    //获得历史批次的阅卷任务
    @GET("normal-marking-service/scoringMark/getHistoryByAnswerSheetItemIdWeb")
    Flowable<ReviewHistoryListInfo> getWebReviewHistoryByQuestion(@Query("examId") String examId,
                                                @Query("answerSheetItemId") String answerSheetItemId,
                                                @Query("personId") String personId,
                                              @Query("appToken") String appToken,
                                                @Query("pageNum") Integer cur,
                                                @Query("pageSize") Integer limit
    );

}

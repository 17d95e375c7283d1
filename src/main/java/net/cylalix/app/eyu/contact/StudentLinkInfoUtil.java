/*
 * Loads a class's parent contact members 50 per request, collects them in one list, and reports
 * either the whole list or a failure to a listener on the UI thread. startLoadLinkInfo begins a
 * load, and each successful page response requests the next page from inside its callback. Page
 * state is changed only while the instance lock is held, and each load's fresh list marks replies
 * from replaced loads as stale.
 */
package net.cylalix.app.eyu.contact;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;

/**
 * 班级用户家长号码加载
 */

public class StudentLinkInfoUtil {
    public StudentLinkInfoUtil(String classId, int classType) {
        this.classId = classId;
        this.classType = classType;
    }

    String classId;
    int classType;

    Listener listener;

    /**
     * Zero-based index of the page being requested. pageCount holds the index of the last page,
     * not a count; its starting value of 1 lasts only until the first response replaces it.
     */
    int page;
    int pageCount = 1;
    final int PAGE_SIZE = 50;
    ArrayList<StudentLinkInfoResp.LinkMember> linkMemberList;

    /**
     * Resets all page state and starts a new list, which makes any replies still in flight from an
     * earlier load stale.
     */
    public synchronized void startLoadLinkInfo(Listener listener) {
        page = 0;
        pageCount = 1;
        this.listener= listener;
        linkMemberList=new ArrayList<>();
        getLinkInfo();
    }


    /**
     * Requests the current page. It is called only from startLoadLinkInfo and from the response
     * callback, and both run under the instance lock.
     */
    private void getLinkInfo() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("groupId", classId);
        request.put("type", classType + "");
        // start and end bound a 50-row window, so page 2 asks for rows 100 to 150.
        request.put("start", page * PAGE_SIZE);
        request.put("end", (page + 1) * PAGE_SIZE);
        // The captured list identifies this load; both callbacks compare it with the current
        // field.
        final ArrayList<StudentLinkInfoResp.LinkMember> loadList = linkMemberList;
        HttpApi.Instanse().getChooseApi(EyuApplication.I.getJyUser()).getStudentLinkInfo(request).subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<StudentLinkInfoResp>() {
                    @Override
                    public void doOnNext(StudentLinkInfoResp result) {
                        synchronized (StudentLinkInfoUtil.this) {
                            // A response from an earlier load that has since been restarted is ignored.
                            if (loadList != linkMemberList) {
                                return;
                            }
                            if (result != null && "000000".equals(result.result)) {
                                if (page == 0) {
                                    // Example: count 120 gives ceil(2.4) = 3, minus 1 = 2, so
                                    // pages 0, 1 and 2 are fetched. Count 0 gives -1 and count 50
                                    // gives 0, and both finish after page 0.
                                    pageCount = (int) Math.ceil((result.count / ((double) PAGE_SIZE))) - 1;
                                }
                                if (result.userinfolist != null) {
                                    linkMemberList.addAll(result.userinfolist);
                                }
                                if (page < pageCount) {
                                    page++;
                                    getLinkInfo();
                                } else {
                                    loadSuccess();
                                }
                            } else {
                                loadError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        synchronized (StudentLinkInfoUtil.this) {
                            if (loadList == linkMemberList) {
                                loadError();
                            }
                        }
                    }
                });
    }

    private void loadError() {
        if (listener != null) {
            EyuApplication.I.postOnUI(() -> listener.onLoadError());
        }
    }


    private void loadSuccess() {
        // Copies the fields first, so the posted task delivers this load's list even if a restart
        // replaces the fields before it runs.
        final Listener currentListener = listener;
        final ArrayList<StudentLinkInfoResp.LinkMember> resultList = linkMemberList;
        if (currentListener != null) {
            EyuApplication.I.postOnUI(() -> currentListener.onLoadSuccess(resultList));
        }
    }

    public interface Listener {
        void onLoadSuccess(ArrayList<StudentLinkInfoResp.LinkMember> linkMemberList);

        void onLoadError();
    }
}

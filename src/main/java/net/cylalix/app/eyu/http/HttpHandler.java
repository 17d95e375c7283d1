/*
 * Wraps a download call. stop() sets the volatile flag before cancel, so callbacks that check
 * isStopped already see it.
 */
package net.cylalix.app.eyu.http;

import okhttp3.Call;

/**
 * 进行中的下载，stop() 停掉它。
 */
public class HttpHandler {

    private final Call call;
    private volatile boolean stopped;

    HttpHandler(Call call) {
        this.call = call;
    }

    public void stop() {
        stopped = true;
        call.cancel();
    }

    boolean isStopped() {
        return stopped;
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the members the app uses, on OkHttp;
// every request goes through the app's backend-host setting (utils/BackendHost) like its other HTTP.
package com.lidroid.xutils.http;

/**
 * A successful answer: the body as text (send) or the file written (download).
 */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

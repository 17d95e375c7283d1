// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the members the app uses, on OkHttp;
// every request goes through the app's backend-host setting (utils/BackendHost) like its other HTTP.
package com.lidroid.xutils.http.client;

/**
 * Request methods.
 */
public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}

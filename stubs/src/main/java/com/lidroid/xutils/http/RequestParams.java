// Stand-in for xUtils 2 (com.lidroid.xutils, not served): the members the app uses, on OkHttp;
// every request goes through the app's backend-host setting (utils/BackendHost) like its other HTTP.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Body parameters of a request: text fields and files (a request with a file is sent as multipart).
 */
public class RequestParams {

    final List<String[]> fields = new ArrayList<>();
    final List<Object[]> files = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }
}

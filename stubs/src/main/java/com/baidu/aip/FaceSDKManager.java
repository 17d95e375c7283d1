// Stand-in for Baidu's face SDK manager (com.baidu.aip, a device/cloud SDK not served here): the
// members the app calls; it keeps the licence it was given and one face tracker.
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private final FaceTracker tracker = new FaceTracker();
    private String licenseId;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
    }

    public FaceTracker getFaceTracker(Context context) {
        return tracker;
    }
}

/*
 * Forwards each click to SystemWebActivity's _lambda$initBtnListenser$20$SystemWebActivity handler
 * and then reports the click to the Sensors Data auto-track helper.
 */
package net.cylalix.app.eyu.ui.gateway;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

final /* synthetic */ class SystemWebActivity$$Lambda$13 implements View.OnClickListener {
    private final SystemWebActivity arg$1;

    SystemWebActivity$$Lambda$13(SystemWebActivity systemWebActivity) {
        this.arg$1 = systemWebActivity;
    }

    @Override // android.view.View.OnClickListener
    @SensorsDataInstrumented
    public void onClick(View view) {
        this.arg$1._lambda$initBtnListenser$20$SystemWebActivity(view);
        // Tracking runs after the handler, so a click whose handler throws is not recorded.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}

package net.cylalix.app.eyu;

import android.app.Application;

import com.cylalix.eschoolbag.mobclass.AppContext;
import com.cylalix.eschoolbag.teachercontroller.GlobalApplication;
import com.cylalix.eschoolbag.teachercontroller.TYEvent.TYEvent;

/**
 * The app's Application: the teacher controller (移动讲台) keeps its context in GlobalApplication
 * and starts its usage statistics here; mobclass keeps its context in AppContext.
 */
public class EyuApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		GlobalApplication.mGlobalApplication = this;
		TYEvent.init(this);
		AppContext.init(this);
	}
}

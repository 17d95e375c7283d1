package com.cylalix.eschoolbag.teachercontroller;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.activity.AllStuMonitoringDetailsActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.AllStudentMonitoringActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.StudentDemonDetailsActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.view.MonitorHintDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screen monitor and demonstration (学生演示) from the controller's option DEMO, against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

	private final TcHost host = new TcHost();
	private ClassroomPc pc;

	@After
	public void tearDown() throws Exception {
		if (pc != null) {
			host.shutdown(pc);
		}
	}

	/** Connects to a PC of this version, taps DEMO and waits for the monitor's groups. */
	private AllStudentMonitoringActivity openMonitor(String version, int demoOption) throws Exception {
		pc = new ClassroomPc(TcHost.LOCAL, version, true);
		pc.start();
		TeacherControllerActivity controller = host.connect(pc);
		host.waitFor("the class's students", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return host.service.getStudentLists().size() == 4;
			}
		});
		Thread.sleep(600); // the option refuses clicks closer than ButtonClickutil allows
		controller.findViewById(demoOption).performClick();
		host.idle();
		return monitor();
	}

	/** The monitor screen the app starts, once it shows both groups. */
	private AllStudentMonitoringActivity monitor() throws Exception {
		AllStudentMonitoringActivity monitor = host.startedActivity(AllStudentMonitoringActivity.class);
		final ListView list = (ListView) monitor.findViewById(R.id.content_listview);
		host.waitFor("the groups", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getChildCount() == 2;
			}
		});
		assertEquals("第一组\n王明\n张丽\n第二组\n刘洋\n陈静\n", TcHost.texts(list));
		return monitor;
	}

	/** The student's cell in the monitor's groups. */
	private static View cell(View view, String name) {
		if (view.getId() == R.id.grid_text && ((TextView) view).getText().toString().equals(name)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = cell(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a student in the monitor and confirms the dialog that asks, showing this question. */
	private void enlarge(AllStudentMonitoringActivity monitor, String name) {
		cell(monitor.findViewById(R.id.content_listview), name).performClick();
		host.idle();
		confirm("确定演示" + name + "同学的屏幕吗?");
	}

	private void confirm(String question) {
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals(question, text(ask.getWindow().getDecorView(), R.id.dialog_hint));
		ask.findViewById(R.id.dialog_tv_ok).performClick();
		host.idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private String studentId(int code) throws Exception {
		return host.received(pc, code).params.getAsJsonObject().get("studentId").getAsString();
	}

	/** The monitor and demonstration commands the PC received, in order. */
	private List<Integer> monitorCommands() {
		List<Integer> codes = new ArrayList<>();
		for (ClassroomPc.Command c : pc.received) {
			if (c.code == 80 || c.code == 81 || (c.code >= 110 && c.code <= 113) || c.code == 120 || c.code == 121) {
				codes.add(c.code);
			}
		}
		return codes;
	}

	private void pcModule(final int module) throws Exception {
		host.waitFor("module " + module + " running on the PC", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.runningModule == module;
			}
		});
	}

	@Test
	public void aStudentIsEnlargedDemonstratedAndStoppedThenTheMonitorStops() throws Exception {
		// DEMO is second on the controller's second page; the PC (2.2) is asked first and answers 4
		AllStudentMonitoringActivity monitor = openMonitor("2.2.0", R.id.ov_lock);
		pcModule(7);
		assertTrue(pc.received(110).get(0).params.getAsJsonObject().has("Request"));
		assertEquals(7, pc.received(110).get(1).params.getAsJsonObject().get("OpenModule").getAsInt());
		// students with a tablet connected are marked and can be tapped
		View list = monitor.findViewById(R.id.content_listview);
		assertEquals(R.drawable.student_demon_select, shadowOf(cell(list, "刘洋").getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.studnet_demon_normal, shadowOf(cell(list, "陈静").getBackground()).getCreatedFromResId());

		// enlarge one student, then all back to small
		enlarge(monitor, "刘洋");
		assertEquals("s03", studentId(111));
		AllStuMonitoringDetailsActivity details = host.startedActivity(AllStuMonitoringDetailsActivity.class);
		assertEquals("正在演示刘洋的屏幕", text(details, R.id.details_stu_name));
		details.findViewById(R.id.btn_stop_demon).performClick();
		host.received(pc, 112);
		assertTrue(details.isFinishing());
		host.destroy(details);
		assertFalse(monitor.isFinishing());

		// enlarge another and demonstrate it to the class
		enlarge(monitor, "王明");
		host.waitFor("the second enlargement", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.received(111).size() == 2;
			}
		});
		assertEquals("s01", studentId(111));
		details = host.startedActivity(AllStuMonitoringDetailsActivity.class);
		details.findViewById(R.id.btn_start_demon).performClick();
		host.idle();
		confirm("确定要分享王明的屏幕吗?");
		assertEquals("s01", studentId(120));
		StudentDemonDetailsActivity sharing = host.startedActivity(StudentDemonDetailsActivity.class);
		assertEquals("正在分享王明的屏幕", text(sharing, R.id.demon_details_stu_name));
		// the screens under the share close; stopping it opens the monitor anew
		assertTrue(details.isFinishing() && monitor.isFinishing());
		host.destroy(details);
		host.destroy(monitor);

		sharing.findViewById(R.id.demon_btn_start_demon).performClick();
		host.idle();
		confirm("确定结束分享?");
		host.received(pc, 121);
		monitor = monitor();
		assertTrue(sharing.isFinishing());
		host.destroy(sharing);

		// leaving stops the monitor and hides the PC's window
		monitor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.received(pc, 80);
		assertTrue(monitor.isFinishing());
		pcModule(0);
		assertEquals(Arrays.asList(110, 110, 111, 112, 111, 120, 121, 113, 80), monitorCommands());
	}

	@Test
	public void anOldPcShowsItsWindowFirstAndATabletWithoutServiceCannotBeShown() throws Exception {
		// a PC before 2.1 has one page of options, DEMO eighth; before 2.2 it is not asked first
		AllStudentMonitoringActivity monitor = openMonitor("1.7.0", R.id.optview8);
		pcModule(7);
		assertEquals(Arrays.asList(81, 110), monitorCommands());

		int shown = ShadowDialog.getShownDialogs().size();
		cell(monitor.findViewById(R.id.content_listview), "陈静").performClick();
		host.idle();
		assertEquals("陈静没有连接", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		// the PC finds no background service on the tablet and tells the phone (164)
		pc.noBackgroundService.add("pad-02");
		enlarge(monitor, "张丽");
		assertEquals("s02", studentId(111));
		AllStuMonitoringDetailsActivity details = host.startedActivity(AllStuMonitoringDetailsActivity.class);
		host.waitFor("the hint", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof MonitorHintDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog hint = ShadowDialog.getLatestDialog();
		assertEquals("检测到该学生平板没有后台服务,请关闭演示", text(hint.getWindow().getDecorView(), R.id.dialog_hint));
		assertEquals(View.GONE, hint.findViewById(R.id.dialog_tv_cancle).getVisibility());
		hint.findViewById(R.id.dialog_tv_ok).performClick();
		assertTrue(details.isFinishing());
		host.destroy(details);

		monitor.findViewById(R.id.left_back).performClick();
		host.received(pc, 80);
		assertTrue(monitor.isFinishing());
		assertEquals(Arrays.asList(81, 110, 111, 113, 80), monitorCommands());
	}
}

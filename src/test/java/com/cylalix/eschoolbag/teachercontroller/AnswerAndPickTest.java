/*
 * Drives the teacher controller's answering, random-pick and student-demonstration screens against
 * a ClassroomPc started on the local host. Each test checks what a tap sends, as numbered commands
 * read through host.received or pc.received, and what the screens then show. connect starts a PC
 * that reports the given version and waits until the service lists four students. The answering
 * test also registers a States subscriber, whose count tells when a reply from the PC has reached
 * the screens. tearDown unregisters that subscriber and shuts the PC down if one was started.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.activity.ChoosePersonActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.InteractAnswerActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.StudentDemonDetailsActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.StudentDemonstrateActivity;
import com.cylalix.eschoolbag.teachercontroller.bean.StudentAnswer;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.view.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Student answering, the random-pick wheel and the student demonstration list against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnswerAndPickTest {

	private final TcHost host = new TcHost();
	private ClassroomPc pc;

	/** Counts the answering states (130) the app has handed on to its screens. */
	public static class States {
		/**
		 * volatile so that the waiting check sees each increment made during event delivery.
		 */
		public volatile int count;

		/**
		 * This EventBus calls methods named onEventMainThread on the main thread, choosing events
		 * by the parameter type, here StudentAnswer.
		 */
		public void onEventMainThread(StudentAnswer state) {
			count++;
		}
	}

	private final States states = new States();

	private TeacherControllerActivity connect(String version) throws Exception {
		pc = new ClassroomPc(TcHost.LOCAL, version, true);
		pc.start();
		TeacherControllerActivity controller = host.connect(pc);
		host.waitFor("the class's students", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the service holds all four students, so the later screens have names
				// to show.
				return host.service.getStudentLists().size() == 4;
			}
		});
		return controller;
	}

	@After
	public void tearDown() throws Exception {
		EventBus.getDefault().unregister(states);
		// pc is still null if connect never ran, and then there is nothing to shut down.
		if (pc != null) {
			host.shutdown(pc);
		}
	}

	/** Taps a view of the answering screen and waits for the PC's answer (130) to be shown. */
	private void tap(InteractAnswerActivity screen, int id) throws Exception {
		// The count is read before the click, so only a reply that arrives after this tap ends the
		// wait.
		final int before = states.count;
		screen.findViewById(id).performClick();
		host.waitFor("the PC's answering state", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return states.count > before;
			}
		});
	}

	/** Connected to a 2.2.0 PC, the student demonstration screen once its two groups are listed. */
	private StudentDemonstrateActivity openGroups() throws Exception {
		connect("2.2.0");
		StudentDemonstrateActivity demo = host.open(StudentDemonstrateActivity.class);
		final ListView list = (ListView) demo.findViewById(R.id.student_demon_list);
		host.waitFor("the groups", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two child rows, one for each group.
				return list.getChildCount() == 2;
			}
		});
		return demo;
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static boolean pressed(android.app.Activity screen, int id) {
		// Compares the resource that Robolectric records the background drawable as created from.
		return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.ic_stu_rank_press;
	}

	private static JsonObject params(ClassroomPc.Command c) {
		return c.params.getAsJsonObject();
	}

	@Test
	public void studentAnsweringRunsUpToThreeRoundsAsThePcTells() throws Exception {
		TeacherControllerActivity controller = connect("2.2.0");
		EventBus.getDefault().register(states);
		Thread.sleep(600); // the buttons refuse clicks closer than ButtonClickutil allows
		controller.findViewById(R.id.ov_demo).performClick(); // ANSWER, first on the second page
		host.idle();
		InteractAnswerActivity answer = host.startedActivity(InteractAnswerActivity.class);
		host.waitFor("answering opened", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A count of 1 means the first answering state reached the screens after the
				// module opened.
				return states.count == 1;
			}
		});
		// asked first, answered with code 4, then opened with the response form
		assertTrue(params(pc.received(580).get(0)).has("Request"));
		assertEquals(3, params(pc.received(580).get(1)).get("OpenModule").getAsInt());
		// The PC now reports module 3 as running, the module that 580 asked it to open.
		assertEquals(3, pc.runningModule);

		tap(answer, R.id.rank_type_num);
		// Tapping rank_type_num sends 581 with question type 2, and the first option then reads
		// "1".
		assertEquals(2, params(host.received(pc, 581)).get("QuestionType").getAsInt());
		assertEquals("1", text(answer, R.id.rank_answer_one));
		// A start sends 582 with the same type and turns the button to stop; the next tap sends
		// 583 and offers a new round.
		tap(answer, R.id.rank_start_answer);
		assertEquals(2, params(host.received(pc, 582)).get("QuestionType").getAsInt());
		assertEquals("停止答题", text(answer, R.id.rank_start_answer));
		assertEquals(View.VISIBLE, answer.findViewById(R.id.rank_answer_num_one).getVisibility());
		tap(answer, R.id.rank_start_answer);
		host.received(pc, 583);
		assertEquals("重新作答", text(answer, R.id.rank_start_answer));

		// the right answer of round 1: options 1 and 3
		tap(answer, R.id.rank_answer_one);
		tap(answer, R.id.rank_answer_three);
		// Choosing options 1 and 3 sends 584 for round 1, with rightAnswer "13" and both options
		// shown pressed.
		JsonObject right = params(host.received(pc, 584));
		assertEquals(1, right.get("answerTimes").getAsInt());
		assertEquals("13", right.get("rightAnswer").getAsString());
		assertTrue(pressed(answer, R.id.rank_answer_one) && pressed(answer, R.id.rank_answer_three));
		assertFalse(pressed(answer, R.id.rank_answer_two));

		// round 2 has no right answer yet; looking at round 1 shows its answer again
		tap(answer, R.id.rank_start_answer);
		host.received(pc, 585);
		assertEquals(View.VISIBLE, answer.findViewById(R.id.rank_answer_num_two).getVisibility());
		assertFalse(pressed(answer, R.id.rank_answer_one));
		// This tap ends round 2; viewing round 1 then sends 586 with answertimes 1 and presses
		// options 1 and 3 again.
		tap(answer, R.id.rank_start_answer);
		tap(answer, R.id.rank_answer_num_one);
		assertEquals(1, params(host.received(pc, 586)).get("answertimes").getAsInt());
		assertTrue(pressed(answer, R.id.rank_answer_one) && pressed(answer, R.id.rank_answer_three));

		// round 3 is the last
		tap(answer, R.id.rank_start_answer);
		tap(answer, R.id.rank_start_answer);
		assertEquals(View.VISIBLE, answer.findViewById(R.id.rank_answer_num_three).getVisibility());
		// A fourth start is refused on the phone: the toast appears, 585 stays at two sends
		// (rounds 2 and 3), and the PC receives nothing new.
		int sent = pc.received.size();
		answer.findViewById(R.id.rank_start_answer).performClick();
		host.idle();
		assertEquals("本题已答题3次，请使用新的题目", ShadowToast.getTextOfLatestToast());
		assertEquals(2, pc.received(585).size());
		assertEquals(sent, pc.received.size());

		// Back asks for confirmation; OK sends 587 and finishes the screen, after which the PC
		// reports no module running (0).
		answer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ok).performClick();
		host.received(pc, 587);
		assertTrue(answer.isFinishing());
		host.waitFor("answering closed on the PC", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.runningModule == 0;
			}
		});
	}

	@Test
	public void theWheelStopsAtTheStudentThePcPicksFromTheChosenGroup() throws Exception {
		connect("1.9.0"); // the group chooser shows for a PC before 2.0
		final ChoosePersonActivity choose = host.open(ChoosePersonActivity.class);
		// Opening the pick screen sends 550.
		host.received(pc, 550);
		assertEquals(View.VISIBLE, choose.findViewById(R.id.choose_group_tv).getVisibility());
		choose.findViewById(R.id.choose_group_tv).performClick();
		host.idle();
		ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// The dialog lists three entries; entry 2 is the one whose label reads 第二组.
		assertEquals(3, groups.getAdapter().getCount());
		groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 0);
		assertEquals("第二组", text(choose, R.id.choose_group));

		choose.findViewById(R.id.start).performClick();
		// Start sends 551 with the chosen group's id, g2.
		assertEquals("g2", params(host.received(pc, 551)).get("groupId").getAsString());
		// The PC's pick is kept in pc.picked: s03 maps to 刘洋, anything else to 陈静. The wheel's
		// start label must come to rest on that name.
		final String name = "s03".equals(pc.picked) ? "刘洋" : "陈静";
		host.waitFor("the picked name", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return name.equals(text(choose, R.id.start));
			}
		});
		assertEquals(View.VISIBLE, choose.findViewById(R.id.bottom_tv).getVisibility());
		// the wheel spun over the group's names only
		Adapter wheel = ((WheelView) choose.findViewById(R.id.wheel)).getAdapter();
		for (int i = 0; i < wheel.getCount(); i++) {
			String shown = ((TextView) wheel.getView(i, null, null)).getText().toString();
			assertTrue(shown, shown.equals("刘洋") || shown.equals("陈静"));
		}

		// Leaving the pick screen sends 552.
		choose.findViewById(R.id.left_back).performClick();
		host.received(pc, 552);
	}

	@Test
	public void tappingAStudentSharesTheirScreenOnThePc() throws Exception {
		StudentDemonstrateActivity demo = openGroups();
		ListView list = (ListView) demo.findViewById(R.id.student_demon_list);
		// texts is expected to list each group's name followed by its students, in row order.
		assertEquals("第一组\n王明\n张丽\n第二组\n刘洋\n陈静\n", TcHost.texts(list));
		GridView second = (GridView) list.getChildAt(1).findViewById(R.id.stu_demon_gridView);
		// The second cell of the second group is 陈静, whose id is s04.
		second.performItemClick(second.getChildAt(1), 1, 1);
		host.idle();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(TcHost.texts(ask.getWindow().getDecorView()).contains("确定要分享陈静的屏幕吗?"));
		ask.findViewById(R.id.dialog_tv_ok).performClick();
		// OK sends 120 with that student's id and opens the details screen.
		assertEquals("s04", params(host.received(pc, 120)).get("studentId").getAsString());
		StudentDemonDetailsActivity details = host.startedActivity(StudentDemonDetailsActivity.class);
		assertEquals("正在分享陈静的屏幕", text(details, R.id.demon_details_stu_name));

		// a second tap in the group ends the share; leaving hides the PC's window
		second.performItemClick(second.getChildAt(1), 1, 1);
		host.received(pc, 121);
		demo.findViewById(R.id.left_back).performClick();
		// Leaving the list sends 80 and finishes the screen.
		host.received(pc, 80);
		assertTrue(demo.isFinishing());
	}

	@Test
	public void tappingAnotherStudentEndsTheShareOfTheOneSharing() throws Exception {
		ListView list = (ListView) openGroups().findViewById(R.id.student_demon_list);
		GridView second = (GridView) list.getChildAt(1).findViewById(R.id.stu_demon_gridView);
		second.performItemClick(second.getChildAt(1), 1, 1);
		host.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ok).performClick();
		host.received(pc, 120);
		// Tapping 刘洋 (cell 0) while 陈静 is sharing sends 121 to end 陈静's share, and a toast names
		// 陈静.
		second.performItemClick(second.getChildAt(0), 0, 0);
		host.received(pc, 121);
		assertEquals("已取消陈静的演示", ShadowToast.getTextOfLatestToast());
	}
}

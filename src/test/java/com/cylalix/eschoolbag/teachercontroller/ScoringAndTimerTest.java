/*
 * Exercises the group-scoring and countdown screens, opened from the controller, against a
 * ClassroomPc. open starts the PC, connects through TcHost and waits for three board pages. Each
 * test then taps views, waits with host.received for the command codes the PC records, and polls
 * the PC's fields for the effect. tap spaces taps out by polling twelve times before each click.
 * waitFor wraps host.waitFor with a limit of 10000. Both tests call open first, so pc and
 * controller are set before any tap.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.activity.ScoringActivity;
import com.cylalix.eschoolbag.teachercontroller.activity.TimerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Group scoring and the countdown, opened from the controller screen, against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoringAndTimerTest {

	private final TcHost host = new TcHost();
	private ClassroomPc pc;
	private TeacherControllerActivity controller;

	private void open() throws Exception {
		pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
		pc.start();
		controller = host.connect(pc);
		// the teacher starts once the class's board pages have come
		final AdapterView<?> pages = (AdapterView<?>) controller.findViewById(R.id.hlv_board_pages);
		// The count of 3 is the number of board pages this PC gives the class. Waiting for it
		// keeps the first tap from racing the page load.
		waitFor("the board pages", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getAdapter().getCount() == 3;
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		// pc is null only if a test failed before open created it.
		if (pc != null) {
			host.shutdown(pc);
		}
	}

	/**
	 * Taps a view as the teacher does: not closer to the last tap than ButtonClickutil allows, and
	 * with the app's clock going on meanwhile, so the rows' slide animations end as on a phone.
	 */
	private void tap(View view) throws Exception {
		// A one-element array lets the anonymous Callable keep a count, because captured locals
		// must be effectively final.
		final int[] ticks = {0};
		host.waitFor("a moment", 5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The condition is true on the 12th poll, so the delay is twelve polling rounds,
				// with 5000 as the limit.
				return ++ticks[0] >= 12;
			}
		});
		view.performClick();
		// Idling runs what the click posted to the main looper before the caller asserts.
		host.idle();
	}

	private void waitFor(String what, Callable<Boolean> condition) throws Exception {
		host.waitFor(what, 10000, condition);
	}

	@Test
	public void groupScoringKeepsTheGroupsAndScoresOnThePc() throws Exception {
		open();
		// The scores are set to 3, 0 and 98. 98 is one below the cap, so two adds on the third
		// group reach 99 and then hit the refusal.
		pc.groupAwards.clear();
		pc.groupAwards.addAll(Arrays.asList(3, 0, 98));
		tap(controller.findViewById(R.id.ov_main3));
		ScoringActivity scoring = host.startedActivity(ScoringActivity.class);
		// Waits until the PC has received command 500 from the new scoring screen before looking
		// for its groups.
		host.received(pc, 500);
		final LinearLayout groups = (LinearLayout) scoring.findViewById(R.id.group_layout);
		waitFor("the PC's three groups", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return groups.getChildCount() == 3;
			}
		});
		assertEquals("第1组\n3\n第2组\n0\n第3组\n98\n", TcHost.texts(groups));

		// scores: the group's new score goes to the PC under its 1-based number; 99 at most
		tap(groups.getChildAt(0).findViewById(R.id.group_minus_score));
		// Trace: group 1 goes from 3 to 2 and group 3 from 98 to 99. The second add would reach
		// 100, so it is refused with the toast, and the PC's list ends as [2, 0, 99].
		tap(groups.getChildAt(2).findViewById(R.id.group_add_score));
		tap(groups.getChildAt(2).findViewById(R.id.group_add_score));
		host.received(pc, 503);
		assertEquals("最多只能加到99分!", ShadowToast.getTextOfLatestToast());
		waitFor("the scores on the PC", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.groupAwards.equals(Arrays.asList(2, 0, 99));
			}
		});
		assertEquals(1, pc.received(503).size());
		assertEquals("第1组\n2\n第2组\n0\n第3组\n99\n", TcHost.texts(groups));

		// managing: a group is added, then the last ones removed down to the PC's minimum of 2
		tap(scoring.findViewById(R.id.group_manager));
		// In managing mode the add tap makes a fourth row, and command 501 is awaited before the
		// rows are counted.
		tap(scoring.findViewById(R.id.group_add));
		host.received(pc, 501);
		assertEquals(4, groups.getChildCount());
		// Deletes take the rows from 4 to 3 and then to 2. Each delete waits until the PC's list
		// has that size, so it is confirmed before the next row's button slides in.
		for (int n = 3; n >= 2; n--) {
			deleteLast(groups);
			final int left = n;
			waitFor(n + " groups on the PC", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return pc.groupAwards.size() == left;
				}
			});
		}
		// A third delete at two groups is refused with the minimum toast. The rows stay at 2, and
		// the PC has received only the two earlier 502 commands.
		deleteLast(groups);
		assertEquals("最小组数不能小于2 组", ShadowToast.getTextOfLatestToast());
		assertEquals(2, groups.getChildCount());
		assertEquals(2, pc.received(502).size());
		// Finishing management shows the title and the score buttons again; the buttons are
		// checked on the second row.
		tap(scoring.findViewById(R.id.group_finish));
		assertEquals(View.VISIBLE, scoring.findViewById(R.id.group_title).getVisibility());
		assertEquals(View.VISIBLE, groups.getChildAt(1).findViewById(R.id.group_add_score).getVisibility());

		// Back sends 505, and the PC's scoring window is then polled until it reports closed.
		tap(scoring.findViewById(R.id.left_back));
		host.received(pc, 505);
		waitFor("the scores closed on the PC", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !pc.groupAwardsOpen;
			}
		});
		assertTrue(scoring.isFinishing());
	}

	/** Taps the delete button of the last group once it has slid into view. */
	private void deleteLast(final LinearLayout groups) throws Exception {
		// The button is looked up once. Its visibility is polled because it appears only after the
		// row's slide, which tap's delay lets run.
		final View delete = groups.getChildAt(groups.getChildCount() - 1).findViewById(R.id.group_delete);
		waitFor("the delete button", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return delete.getVisibility() == View.VISIBLE;
			}
		});
		tap(delete);
	}

	@Test
	public void theCountdownIsSetStartedPausedStoppedAndResetByThePc() throws Exception {
		open();
		// ov_main6 opens the countdown, and 525 is awaited from the new screen before the wheels
		// are set.
		tap(controller.findViewById(R.id.ov_main6));
		TimerActivity timer = host.startedActivity(TimerActivity.class);
		host.received(pc, 525);
		final Button start = (Button) timer.findViewById(R.id.start_time);
		final View picker = timer.findViewById(R.id.time_view);
		TextView tips = (TextView) timer.findViewById(R.id.tv_tips);

		pick(picker, 1, 30);
		tap(start);
		// Trace: one minute and thirty seconds go to the PC as hour 0, minute 1, second 30, and
		// the PC then holds 60 + 30 = 90 seconds.
		assertEquals("{\"hour\":0,\"minute\":1,\"second\":30}", host.received(pc, 520).params.toString());
		waitFor("the countdown running on the PC", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.timerRunning && pc.timerSeconds == 90;
			}
		});
		assertEquals("暂停计时", start.getText().toString());
		assertEquals("正在计时", tips.getText().toString());
		assertEquals(View.INVISIBLE, picker.getVisibility());

		// The start button toggles. While running it pauses and shows 继续计时; while paused it
		// resumes and shows 暂停计时 again.
		tap(start);
		waitFor("the countdown paused on the PC", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !pc.timerRunning;
			}
		});
		assertEquals("继续计时", start.getText().toString());
		assertEquals("计时暂停", tips.getText().toString());
		tap(start);
		waitFor("the countdown resumed", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.timerRunning;
			}
		});
		assertEquals("暂停计时", start.getText().toString());

		// Stop sends 523. The PC goes to not running with 0 seconds, and the picker shows again
		// for a new time.
		tap(timer.findViewById(R.id.stop_time));
		host.received(pc, 523);
		waitFor("the countdown stopped on the PC", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !pc.timerRunning && pc.timerSeconds == 0;
			}
		});
		assertEquals("开始计时", start.getText().toString());
		assertEquals(View.VISIBLE, picker.getVisibility());

		// a countdown of one second ends on the PC, which resets the phone's screen (60)
		pick(picker, 0, 1);
		// The 1-second countdown runs out on the PC. The phone's screen returns to its start state
		// without a tap, which the poll waits for.
		tap(start);
		assertEquals("暂停计时", start.getText().toString());
		waitFor("the PC's reset on the screen", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "开始计时".equals(start.getText().toString()) && picker.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.INVISIBLE, tips.getVisibility());
		assertFalse(pc.timerRunning);

		// The back button is looked up inside top_timer, the bar on the timer screen.
		tap(timer.findViewById(R.id.top_timer).findViewById(R.id.left_back));
		host.received(pc, 524);
		waitFor("the countdown closed on the PC", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !pc.timerOpen;
			}
		});
		assertTrue(timer.isFinishing());
	}

	/** Turns the minute and second wheels to the given values. */
	private void pick(View picker, int minutes, int seconds) {
		ViewGroup wheels = (ViewGroup) picker;
		int n = 0;
		// The wheels are the NumberPicker children in view order. The first takes minutes and the
		// second seconds; for example, pick(picker, 1, 30) sets 1 and then 30. The assertion fails
		// unless there are exactly two.
		for (int i = 0; i < wheels.getChildCount(); i++) {
			if (wheels.getChildAt(i) instanceof NumberPicker) {
				((NumberPicker) wheels.getChildAt(i)).setValue(n++ == 0 ? minutes : seconds);
			}
		}
		assertEquals(2, n);
	}
}

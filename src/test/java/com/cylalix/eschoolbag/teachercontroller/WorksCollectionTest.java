/*
 * Drives works collection from the controller against a ClassroomPc. openWorks connects and opens
 * the works screen, collect starts or stops a question, and handIn makes students hand in at the
 * PC. tap and the view helpers read and click student cells on the pager's current page. Because
 * phone and PC talk asynchronously, every check of the PC's side goes through pcShows or
 * host.waitFor, which poll the PC's recorded state: running module, collecting flag, questions,
 * zoomed work, boards and compared works. A handed-in work is recognised by its cell's background
 * drawable, and dialogs are found among those ShadowDialog reports as shown.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.activity.WrittingGetActivity;
import com.cylalix.eschoolbag.teachercontroller.adapter.WrittingAdapter;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.cylalix.eschoolbag.teachercontroller.view.LoadingDialog;
import com.cylalix.eschoolbag.teachercontroller.view.WorksOfAmplificationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Works collection (作品观摩) from the controller's option, against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorksCollectionTest {

	private final TcHost host = new TcHost();
	private ClassroomPc pc;
	/**
	 * The works screen opened by openWorks, which every helper that reads cells or the pager uses.
	 */
	private WrittingGetActivity works;

	@After
	public void tearDown() throws Exception {
		if (pc != null) {
			host.shutdown(pc);
		}
	}

	/** Taps the option VIEW: the PC (2.2) is asked first (7 Request), answers 4, then sends its works (20). */
	private void openWorks() throws Exception {
		pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
		pc.start();
		TeacherControllerActivity controller = host.connect(pc);
		Thread.sleep(600); // the option refuses clicks closer than ButtonClickutil allows
		controller.findViewById(R.id.ov_main7).performClick();
		works = host.startedActivity(WrittingGetActivity.class);
		final TextView button = (TextView) works.findViewById(R.id.writting_get);
		host.waitFor("the works window open on the PC and its answer shown", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// nothing collecting yet: the button offers a new question
				return pc.runningModule == 1 && !showing(LoadingDialog.class)
						&& button.getText().toString().equals("新增一题");
			}
		});
		// The first command 7 the PC receives is the Request query, and the second opens module 1.
		assertTrue(pc.received(7).get(0).params.getAsJsonObject().has("Request"));
		assertEquals(1, pc.received(7).get(1).params.getAsJsonObject().get("OpenModule").getAsInt());
	}

	/** Taps "新增一题" or "停止接收" (which asks first) and waits for the PC's answer on screen. */
	private void collect(final boolean start) throws Exception {
		final TextView button = (TextView) works.findViewById(R.id.writting_get);
		button.performClick();
		if (!start) {
			// Stopping first asks for confirmation, and its OK button carries on.
			dialog(CommonHintDialog.class).findViewById(R.id.dialog_tv_ok).performClick();
		}
		host.waitFor("collecting " + start, 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the PC's flag, the loading dialog, the pager's page count and the
				// button's label all agree, so the test never acts between the PC's change and the
				// screen's.
				return pc.collecting == start && !showing(LoadingDialog.class)
						&& pager().getAdapter().getCount() == pc.questions.size()
						&& button.getText().toString().equals(start ? "停止接收" : "新增一题");
			}
		});
	}

	/** Students hand in works at the PC (21 to the phone); waits until the last one is marked. */
	private void handIn(String... ids) throws Exception {
		String last = null;
		for (String id : ids) {
			pc.handIn(id);
			for (String[] st : pc.students) {
				// Looks up each id's name in the PC's roster of id and name pairs; after the
				// loops, last holds the name for the final id.
				last = st[0].equals(id) ? st[1] : last;
			}
		}
		final String name = last;
		host.waitFor(name + "'s work marked", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls the final student's cell until it shows the handed-in background.
				return handedIn(cell(name));
			}
		});
	}

	/** Waits for the PC's state to show a value: it records a command before it acts on it. */
	private void pcShows(final Object expected, final Callable<Object> state) throws Exception {
		host.waitFor("the PC showing " + expected, 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				Object actual = state.call();
				// A null expectation is met only when the PC's value is null, meaning it shows
				// nothing.
				return expected == null ? actual == null : expected.equals(actual);
			}
		});
	}

	private Callable<Object> zoomed() {
		return new Callable<Object>() {
			@Override
			public Object call() {
				return pc.zoomed;
			}
		};
	}

	private ViewPager pager() {
		return (ViewPager) works.findViewById(R.id.pager);
	}

	/** The cell of a student on the page shown. */
	private View cell(String name) {
		ViewPager pager = pager();
		// Pages are fragments from the adapter, and a page not yet built has no view and therefore
		// no cell.
		View page = ((WrittingAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
		return page == null ? null : find(page, name);
	}

	private static View find(View view, String name) {
		// Searches depth first for the cell layout whose name text matches; the first match in
		// child order wins.
		if (view.getId() == R.id.stu_item_layout
				&& ((TextView) view.findViewById(R.id.stu_name)).getText().toString().equals(name)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A handed-in work shows as the green bar. */
	private static boolean handedIn(View cell) {
		return cell != null
				&& shadowOf(cell.getBackground()).getCreatedFromResId() == R.drawable.ic_stu_mon_name_select;
	}

	private String handedInOnPage() {
		StringBuilder sb = new StringBuilder();
		// Collects names in roster order, joined by single spaces, and gives an empty string when
		// none are marked.
		for (String[] st : pc.students) {
			if (handedIn(cell(st[1]))) {
				sb.append(st[1]).append(' ');
			}
		}
		return sb.toString().trim();
	}

	/** Taps a student's cell in the group's grid. */
	private void tap(String name) {
		View cell = cell(name);
		// The cell's parent is the group's grid, which supplies the position to click.
		AdapterView<?> grid = (AdapterView<?>) cell.getParent();
		int position = grid.getPositionForView(cell);
		grid.performItemClick(cell, position, position);
		host.idle();
	}

	@Test
	public void theQuestionsAreTabsAndShowWhoHandedIn() throws Exception {
		openWorks();
		collect(true);
		handIn("s01", "s03");
		assertEquals("第1题\n", TcHost.texts(works.findViewById(R.id.indicator)));
		assertEquals("王明 刘洋", handedInOnPage());

		collect(false);
		// Stopping and starting again creates a second question, shown as page 1.
		collect(true);
		host.waitFor("the second question shown", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager().getCurrentItem() == 1;
			}
		});
		assertEquals("第1题\n第2题\n", TcHost.texts(works.findViewById(R.id.indicator)));
		// the phone tells the PC the question it shows
		assertEquals(1, host.received(pc, 5).params.getAsJsonObject().get("questionIndex").getAsInt());
		handIn("s02");
		assertEquals("张丽", handedInOnPage());
		tap("陈静");
		// A student without a work on this question only produces the toast.
		assertEquals("该学生还未提交作品", ShadowToast.getTextOfLatestToast());

		// Paging back by hand makes the phone send index 0, and the first page still shows its
		// earlier marks.
		pager().setCurrentItem(0);
		pcShows(0, new Callable<Object>() {
			@Override
			public Object call() {
				return pc.questionIndex;
			}
		});
		assertEquals("王明 刘洋", handedInOnPage());
	}

	@Test
	public void aWorkIsZoomedPutOnTheBoardAndPagedOnThePc() throws Exception {
		openWorks();
		collect(true);
		handIn("s01", "s02", "s03");
		collect(false);
		tap("张丽");
		WorksOfAmplificationActivity zoom = host.startedActivity(WorksOfAmplificationActivity.class);
		// Tapping a handed-in cell sends command 3 with that student's id and opens the zoom
		// screen.
		assertEquals("s02", host.received(pc, 3).params.getAsJsonObject().get("studentId").getAsString());
		assertEquals("张丽 第一组", ((TextView) zoom.findViewById(R.id.stu_name)).getText().toString());

		pcShows("s02", zoomed());

		zoom.findViewById(R.id.next).performClick();
		// Next moves from s02 to s03. The two forward presses then go back from s03 through s02 to
		// s01.
		pcShows("s03", zoomed());
		zoom.findViewById(R.id.forward).performClick();
		zoom.findViewById(R.id.forward).performClick();
		pcShows("s01", zoomed());

		assertEquals(View.VISIBLE, zoom.findViewById(R.id.mapToBoard_btn).getVisibility());
		zoom.findViewById(R.id.mapToBoard_btn).performClick();
		// Mapping to the board appends a board named after the work, "w-s01", after the PC's three
		// boards.
		pcShows(Arrays.asList("b1", "b2", "b3", "w-s01"), new Callable<Object>() {
			@Override
			public Object call() {
				return new ArrayList<>(pc.boards);
			}
		});

		zoom.findViewById(R.id.close).performClick();
		// Closing sends command 553, after which the PC clears the zoomed work.
		host.received(pc, 553);
		pcShows(null, zoomed());
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void chosenWorksAreComparedThenTheWindowCloses() throws Exception {
		openWorks();
		collect(true);
		handIn("s01", "s02", "s04");
		View contrast = works.findViewById(R.id.btn_contrast);
		// The compare button stays hidden while collecting and appears only after stopping.
		assertEquals(View.GONE, contrast.getVisibility());
		collect(false);
		contrast.performClick();
		host.idle();
		TextView selected = (TextView) works.findViewById(R.id.tv_selected);
		assertEquals("已选择0/6", selected.getText().toString());
		tap("王明");
		tap("陈静");
		tap("刘洋");
		assertEquals("该学生还未提交作品", ShadowToast.getTextOfLatestToast());
		// Of three taps, the one on a student without a work is refused, which leaves 2 of at most
		// 6 selected.
		assertEquals("已选择2/6", selected.getText().toString());

		works.findViewById(R.id.btn_confirm).performClick();
		// The PC receives the two selected works, s01 then s04, in the order they were tapped.
		pcShows(Arrays.asList("s01", "s04"), new Callable<Object>() {
			@Override
			public Object call() {
				return new ArrayList<>(pc.compared);
			}
		});
		host.waitFor("the selection left", 5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// After confirming, the screen leaves selection mode: the compare button returns
				// and the check mark is hidden.
				return works.findViewById(R.id.btn_contrast).getVisibility() == View.VISIBLE
						&& cell("王明").findViewById(R.id.iv_stu_check).getVisibility() == View.GONE;
			}
		});

		works.findViewById(R.id.writting_back).performClick();
		// Leaving also asks for confirmation. After it, destroying the screen makes the PC receive
		// command 8 and return its module to 0.
		dialog(CommonHintDialog.class).findViewById(R.id.dialog_tv_ok).performClick();
		host.destroy(works);
		host.received(pc, 8);
		pcShows(0, new Callable<Object>() {
			@Override
			public Object call() {
				return pc.runningModule;
			}
		});
	}

	@Test
	public void thePcTakingControlClosesTheScreenWithoutHidingItsWindow() throws Exception {
		openWorks();
		// The PC pushes command 3, taking control.
		pc.push(3, new JsonObject());
		host.waitFor("the screen closed", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return works.isFinishing();
			}
		});
		host.destroy(works);
		Thread.sleep(1000); // a hide (8) would have been written at once
		assertTrue(pc.received(8).isEmpty());
		// The PC's module is still 1, so its works window stays open.
		assertEquals(1, pc.runningModule);
	}

	private static boolean showing(Class<? extends Dialog> type) {
		return dialog(type) != null;
	}

	/** The dialog of this class that is showing, or null. */
	private static Dialog dialog(Class<? extends Dialog> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs lists dialogs that have been shown, so isShowing narrows the result
			// to one that is still up.
			if (type.isInstance(d) && d.isShowing()) {
				return d;
			}
		}
		return null;
	}
}

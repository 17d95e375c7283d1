/*
 * Each test connects the controller screen through TcHost.connect to a new ClassroomPc on the
 * loopback address, presses its options, and checks two things: what the PC recorded (commands by
 * code, boardIndex, pptIndex, runningModule, items) and what the screen shows. Answers arrive on
 * network threads, so checks go through host.waitFor, which keeps running the main looper until
 * the condition holds. tearDown stops the PC, the opened activities and the service's threads, but
 * only when a PC was made.
 */
package com.cylalix.eschoolbag.teachercontroller;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.teachercontroller.activity.ViewImageActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.dialog.WaitingDialog;
import com.cylalix.eschoolbag.teachercontroller.newversion.videoplay.VideoControlActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptType;
import com.cylalix.eschoolbag.teachercontroller.newversion.view.OptView;
import com.cylalix.eschoolbag.teachercontroller.view.CommonHintDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.classroompc.ClassroomPc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The controller screen's jobs against the classroom-PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherControllerScreenTest {

	/**
	 * JUnit builds a new instance for each test, so service starts null and connect runs prepare
	 * and startService every time.
	 */
	private final TcHost host = new TcHost();
	/**
	 * Stays null until a test builds its PC; tearDown then has nothing to shut down.
	 */
	private ClassroomPc pc;
	private TeacherControllerActivity controller;

	/**
	 * The version string decides the screen's layout, as the tests below show: "2.2.0" gives two
	 * option pages and "2.0.0" gives one.
	 */
	private TeacherControllerActivity open(String version) throws Exception {
		pc = new ClassroomPc(TcHost.LOCAL, version, true);
		pc.start();
		controller = host.connect(pc);
		return controller;
	}

	@After
	public void tearDown() throws Exception {
		if (pc != null) {
			host.shutdown(pc);
		}
	}

	/**
	 * Casts whatever view has this id, so an id that is not an OptView throws ClassCastException.
	 */
	private OptView option(int id) {
		return (OptView) controller.findViewById(id);
	}

	private void click(final int id) throws Exception {
		Thread.sleep(600); // the buttons refuse clicks closer than ButtonClickutil allows
		// performClick runs the listener at once; the idle after it runs whatever the listener
		// posted to the main looper.
		controller.findViewById(id).performClick();
		host.idle();
	}

	/**
	 * Used where an option's type changes only after the PC answers, not at the moment of the
	 * click.
	 */
	private void waitForType(final int id, final OptType type) throws Exception {
		host.waitFor(type + " on the option", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return option(id).getDataType() == type;
			}
		});
	}

	/**
	 * Types of the visible OptViews in depth-first order, so index 0 is the first visible option
	 * in the view tree.
	 */
	private static List<OptType> types(View page) {
		List<OptType> types = new ArrayList<>();
		collect(page, types);
		return types;
	}

	/**
	 * An OptView is not searched inside, and an invisible or gone one adds nothing; other views
	 * are searched only if they are ViewGroups.
	 */
	private static void collect(View view, List<OptType> types) {
		if (view instanceof OptView) {
			if (view.getVisibility() == View.VISIBLE) {
				types.add(((OptView) view).getDataType());
			}
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), types);
			}
		}
	}

	@Test
	public void aPcOfVersion22HasTwoPagesOfOptionsAndNoLiveStream() throws Exception {
		open("2.2.0");
		ViewPager pager = (ViewPager) controller.findViewById(R.id.vp_main);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("高一(3)班", ((TextView) controller.findViewById(R.id.tv_class_name)).getText().toString());
		// Only pages the pager has built as children are reached by the walk.
		List<OptType> all = types(pager);
		assertEquals(OptType.PIC, all.get(0));
		assertTrue(all.contains(OptType.PPT));
		assertTrue(all.contains(OptType.DEMO));
		assertFalse(all.contains(OptType.LIVE));
	}

	@Test
	public void aPcBelowVersion21HasOnePage() throws Exception {
		open("2.0.0");
		ViewPager pager = (ViewPager) controller.findViewById(R.id.vp_main);
		assertEquals(1, pager.getAdapter().getCount());
		List<OptType> all = types(pager);
		assertTrue(all.contains(OptType.DEMO));
		assertFalse(all.contains(OptType.PPT));
	}

	@Test
	public void theBoardPagesArriveAndPagingGoesThroughThePc() throws Exception {
		open("2.2.0");
		final AdapterView<?> pages = (AdapterView<?>) controller.findViewById(R.id.hlv_board_pages);
		final View pic = controller.findViewById(R.id.btn_board_pic);
		final View video = controller.findViewById(R.id.btn_board_video);
		host.waitFor("three pages and the page's picture and video buttons", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getAdapter().getCount() == 3 && pic.getVisibility() == View.VISIBLE
						&& video.getVisibility() == View.VISIBLE;
			}
		});
		// the waiting dialog showed the download's progress and its end
		String waiting = "";
		// Every shown WaitingDialog is checked and the last one wins, so the final text it showed
		// is what gets compared.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof WaitingDialog) {
				waiting = TcHost.texts(d.getWindow().getDecorView());
			}
		}
		// A single line, because texts writes each visible non-empty TextView on its own line.
		assertEquals("板书下载完成\n", waiting);

		click(R.id.btn_board_nextpage);
		// asked first, answered with code 4, then sent as the response form
		host.waitFor("the PC on page 2", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.boardIndex == 1;
			}
		});
		// The first 601 command carries a Request and the second a Response, matching the
		// ask-then-send order noted above.
		assertTrue(pc.received(601).get(0).params.getAsJsonObject().has("Request"));
		assertTrue(pc.received(601).get(1).params.getAsJsonObject().has("Response"));
		host.waitFor("no pictures on page 2", 5000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pic.getVisibility() == View.GONE && video.getVisibility() == View.GONE;
			}
		});

		// Position 0 is also child 0 here, because the page list has not been scrolled.
		pages.performItemClick(pages.getChildAt(0), 0, 0);
		host.waitFor("the PC back on page 1", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.boardIndex == 0;
			}
		});
		assertEquals("b1", pc.received(410).get(0).params.getAsJsonObject().get("BoardId").getAsString());

		click(R.id.btn_board_send);
		// At this point the only command 1 is the request, so host.received returns it; the
		// response is waited for next.
		ClassroomPc.Command send = host.received(pc, 1);
		host.waitFor("the send confirmed", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two commands with code 1 mean the request and then the confirming response.
				return pc.received(1).size() == 2;
			}
		});
		assertTrue(send.params.getAsJsonObject().has("Request"));
		assertTrue(pc.received(1).get(1).params.getAsJsonObject().has("Response"));
	}

	@Test
	public void randomPickOpensAndClosesOnThePc() throws Exception {
		open("2.2.0");
		click(R.id.ov_main4);
		host.received(pc, 551);
		// pc.received holds every command in arrival order, so 550 had to come before 551 and
		// anything else.
		assertEquals(550, pc.received.get(0).code);
		assertEquals(OptType.RANDOM_END, option(R.id.ov_main4).getDataType());
		click(R.id.ov_main4);
		host.received(pc, 552);
		assertEquals(OptType.RANDOM, option(R.id.ov_main4).getDataType());
	}

	@Test
	public void quickAnswerWhileWorksRunAsksToSwitchAndSendsTheResponse() throws Exception {
		open("2.2.0");
		// Set before the click so that the PC reports module 1 as running and the app asks whether
		// to switch.
		pc.runningModule = 1;
		click(R.id.ov_main5);
		host.waitFor("the switch question", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !shown(CommonHintDialog.class).isEmpty();
			}
		});
		// The regex drops the two given words, each with the newline before it, so only the
		// question's line is compared.
		assertEquals("您当前正在使用<作品观摩>，是否确定使用<学生抢答>\n", shown(CommonHintDialog.class).replaceAll("\n(确定|取消)", ""));
		Dialog dialog = showing(CommonHintDialog.class);
		dialog.findViewById(R.id.dialog_tv_ok).performClick();
		host.idle();
		host.waitFor("the response", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The second command 153 is the response sent after the dialog is confirmed; it
				// carries CloseModule 1 and OpenModule 2.
				return pc.received(153).size() == 2;
			}
		});
		ClassroomPc.Command response = pc.received(153).get(1);
		assertEquals(1, response.params.getAsJsonObject().get("CloseModule").getAsInt());
		assertEquals(2, response.params.getAsJsonObject().get("OpenModule").getAsInt());
		assertEquals(OptType.VIE_END, option(R.id.ov_main5).getDataType());

		click(R.id.ov_main5);
		host.received(pc, 152);
		assertEquals(OptType.VIE, option(R.id.ov_main5).getDataType());
	}

	@Test
	public void lockingShowsThePcsAnswer() throws Exception {
		open("2.2.0");
		click(R.id.ov_main8);
		host.received(pc, 130);
		// LOCK_END arrives only after the PC's answer, so it is polled rather than asserted
		// straight after the click.
		waitForType(R.id.ov_main8, OptType.LOCK_END);
		click(R.id.ov_main8);
		host.received(pc, 131);
		waitForType(R.id.ov_main8, OptType.LOCK);
	}

	@Test
	public void thePptRemoteShowsThePagesAndTurnsThem() throws Exception {
		open("2.2.0");
		click(R.id.ov_main9);
		host.received(pc, 590);
		final AdapterView<?> pages = (AdapterView<?>) controller.findViewById(R.id.hlv_ppt_pages);
		host.waitFor("the PPT's five pages", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pages.getAdapter().getCount() == 5;
			}
		});
		assertEquals(View.VISIBLE, controller.findViewById(R.id.ll_ppt_control).getVisibility());
		assertEquals(OptType.PPT_END, option(R.id.ov_main9).getDataType());

		click(R.id.btn_ppt_nextpage);
		host.received(pc, 594);
		// Read as soon as command 594 arrives, so the index must already be updated by then.
		assertEquals(2, pc.pptIndex);
		// after a turn the page is asked for (-1)
		assertEquals(-1, host.received(pc, 591).params.getAsJsonObject().get("switchPPTIndex").getAsInt());

		// The item click bypasses click(), so the same 600 ms spacing between clicks is kept by
		// hand.
		Thread.sleep(600);
		// The PC's index is one more than the list position: position 3 gives pptIndex 4.
		pages.performItemClick(pages.getChildAt(3), 3, 3);
		host.waitFor("page 4", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.pptIndex == 4;
			}
		});

		click(R.id.ov_main9);
		host.received(pc, 592);
		// Checked as INVISIBLE, not GONE, so the control row keeps its space.
		assertEquals(View.INVISIBLE, controller.findViewById(R.id.ll_ppt_control).getVisibility());
	}

	@Test
	public void aPictureOnTheBoardIsShownOnThePc() throws Exception {
		open("2.2.0");
		final View pic = controller.findViewById(R.id.btn_board_pic);
		host.waitFor("the picture button", 10000, visible(pic));
		pic.performClick();
		final ViewImageActivity images = host.startedActivity(ViewImageActivity.class);
		// Two pictures are expected on the first board page.
		assertEquals(2, images.getIntent().getIntExtra("picNum", 0));
		final LinearLayout row = (LinearLayout) images.findViewById(R.id.image_layout);
		host.waitFor("the two pictures", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return row.getChildCount() == 2;
			}
		});
		assertEquals("图片1\n图片2\n", TcHost.texts(row));
		// Clicking the second picture should lead the PC to open "p2" and report module 9 as
		// running.
		row.getChildAt(1).findViewById(R.id.photo_image_layout).performClick();
		host.waitFor("the picture opened", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.runningModule == 9;
			}
		});
		// Index 1 is the second command 160, the one that opens the chosen picture.
		ClassroomPc.Command open = pc.received(160).get(1);
		assertEquals("p2", open.params.getAsJsonObject().get("selfId").getAsString());
	}

	@Test
	public void aVideoOnTheBoardIsPlayedAndMaximisedOnThePc() throws Exception {
		open("2.2.0");
		View video = controller.findViewById(R.id.btn_board_video);
		host.waitFor("the video button", 10000, visible(video));
		video.performClick();
		VideoControlActivity player = host.startedActivity(VideoControlActivity.class);
		final ListView list = (ListView) player.findViewById(R.id.lv_control_list);
		host.waitFor("the video in the list", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// Keeps clicks at least 600 ms apart, as click() does.
		Thread.sleep(600);
		player.findViewById(R.id.iv_control_play).performClick();
		host.waitFor("the video playing", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Item 2 is the board's video; the PC records the player's state on it, so playing
				// and pausing are read there.
				return pc.items.get(2).get("playerStatus").getAsInt() == 1;
			}
		});
		Thread.sleep(600);
		player.findViewById(R.id.iv_control_max).performClick();
		host.waitFor("the video full screen", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "true".equals(pc.items.get(2).get("isFullScreen").getAsString());
			}
		});
		Thread.sleep(600);
		player.findViewById(R.id.iv_control_play).performClick();
		host.waitFor("the video paused", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pc.items.get(2).get("playerStatus").getAsInt() == 0;
			}
		});
	}

	@Test
	public void aChosenVideoGoneFromTheBoardChoosesTheOneLeft() throws Exception {
		pc = new ClassroomPc(TcHost.LOCAL, "2.2.0", true);
		// A deep copy, so setting selfId "v2" leaves the first video as "v1"; it is added before
		// start so the board already has two videos.
		JsonObject second = pc.items.get(2).deepCopy();
		second.addProperty("selfId", "v2");
		pc.items.add(second);
		pc.start();
		controller = host.connect(pc);
		View video = controller.findViewById(R.id.btn_board_video);
		host.waitFor("the video button", 10000, visible(video));
		video.performClick();
		VideoControlActivity player = host.startedActivity(VideoControlActivity.class);
		final ListView list = (ListView) player.findViewById(R.id.lv_control_list);
		host.waitFor("the two videos", 10000, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		// getView builds a fresh row that is not attached; performItemClick only hands it to the
		// listener along with position 1.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		host.waitFor("the second video chosen on the PC", 10000, chosen("v2"));

		// Removing the chosen video while the PC runs should make the player choose the one left,
		// "v1", and stay open.
		pc.items.remove(second);
		host.waitFor("the video left chosen again", 10000, chosen("v1"));
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(player.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesAndCutsTheLink() throws Exception {
		open("2.2.0");
		// The first back press only arms the exit; a second press within two seconds finishes the
		// screen.
		controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.idle();
		assertFalse(controller.isFinishing());
		controller.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.idle();
		assertTrue(controller.isFinishing());
		final int before = pc.keepalives.size();
		// Waiting 2.5 seconds with no new keepalive shows the link was cut when the screen left.
		Thread.sleep(2500);
		assertEquals(before, pc.keepalives.size());
	}

	private static Callable<Boolean> visible(final View view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		};
	}

	/** True once the last video chosen on the PC (616) is this one. */
	private Callable<Boolean> chosen(final String selfId) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				List<ClassroomPc.Command> all = pc.received(616);
				return !all.isEmpty() && selfId.equals(all.get(all.size() - 1).params.getAsJsonObject().get("selfId").getAsString());
			}
		};
	}

	/** The dialog of this class that is showing, or null. */
	private static Dialog showing(Class<? extends Dialog> type) {
		// Returns the first matching dialog that is still showing; dismissed ones in the shown
		// list are skipped.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (type.isInstance(d) && d.isShowing()) {
				return d;
			}
		}
		return null;
	}

	/** The texts of the dialog of this class that is showing, or "". */
	private static String shown(Class<? extends Dialog> type) {
		Dialog d = showing(type);
		return d == null ? "" : TcHost.texts(d.getWindow().getDecorView());
	}
}

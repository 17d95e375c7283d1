/*
 * Shows a paged feed of archive posts read from a local greenDAO table, with a title bar, an add
 * menu and a filter popup that depend on the stored user type. Pull-to-refresh and load-more ask a
 * web manager for one page: class posts are requested with allClass, and school posts with
 * schoolId and s_userType. When the reply holds data, the fragment queries the local table again
 * through groupShow or queryShowSchool, as isSchool selects. Filter picks, EventBus bundles and
 * the first setup call those local queries directly. page, isRefresh and mArchivesShows are shared
 * by every load path, and isRefresh decides whether a query replaces the adapter's list or appends
 * to it.
 */
package net.cylalix.app.eyu.ui.archives;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.db.ArchivesShowDao;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.entity.ArchivesFilter;
import net.cylalix.app.eyu.entity.ArchivesShowList;
import net.cylalix.app.eyu.entity.ArchivesShowMap;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ArchivesClassShowManager;
import net.cylalix.app.eyu.manager.ArchivesSchoolShowManager;
import net.cylalix.app.eyu.manager.ClassEntitysManager;
import net.cylalix.app.eyu.ui.BaseFragment;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.archives.adapter.ArchivesFilterAdapter;
import net.cylalix.app.eyu.ui.archives.adapter.ArchivesNewAdapter;
import net.cylalix.app.eyu.ui.archives.anim.PathAnimation;
import net.cylalix.app.eyu.ui.archives.views.ArchivesAutoListView;
import net.cylalix.app.eyu.ui.archives.views.ArchivesAutoLoadAdapter;
import net.cylalix.app.eyu.ui.archives.views.ArchivesPullToRefreshAutoLoadListView;
import net.cylalix.app.eyu.utils.WidgetController;
import net.cylalix.app.eyu.widget.pulltorefresh.PullToRefreshBase;
import net.cylalix.app.eyu.widget.swipe.implments.SwipeItemMangerImpl;

/**
 * Fragment hosting the archive feed; it also acts as the click listener for the comment badge and
 * the left title area.
 */
public class ArchivesFragment extends BaseFragment implements View.OnClickListener {
	
	private View mainView;
	private ImageView animImageView;
	private PopupWindow mFilterPopupWindow;
	private PopupWindow mMenuPopupWindow;
	private View menuView;
	private ListView expandListView;
	private ArchivesPullToRefreshAutoLoadListView archivesPullToRefreshAutoLoadListView;
	private ArchivesAutoListView listView;
	private JyUser jyUser;
	/**
	 * Classes parsed from the user's class data; null when parsing yields nothing, and every
	 * class-dependent branch checks for that.
	 */
	private List<ClassEntity> mClassEntities;
	private View layoutNoData;
	private TextView tv_tourist_tip;
	/**
	 * Row height, title height and the gap between a row and its captured sub-view, measured in
	 * animationAction and passed to the detail screen.
	 */
	private int item_height = 0;
	private int title_height = 0;
	private int offset = 0;
	private View title_fake;
	/**
	 * List the adapter currently shows; null means the next local query builds a new adapter
	 * instead of appending.
	 */
	private List<ArchivesShow> mArchivesShows = null;
	private ArchivesNewAdapter mAdapter;
	/**
	 * One-based page number; the local offset is (page - 1) * page_size, so page 3 skips two pages
	 * of rows.
	 */
	private int page = 1;
	/**
	 * Extra row offset added to every local query; the shown code only ever resets it to 0.
	 */
	private int page_offset = 0;
	private int page_size = ArchivesAutoLoadAdapter.APP_COUNT_PER_PAGE;
	/**
	 * True when the next local query should clear the list and start over, false when it should
	 * append a page.
	 */
	private boolean isRefresh = true;
	/**
	 * "-1" means all of the user's classes; any other value restricts the local query to that
	 * class id.
	 */
	private String mClassId = "-1";
	/**
	 * JSON array of class ids sent to the server by loadArchvies, built by initClass or narrowed
	 * by the class filter.
	 */
	private String allClass = "";
	/**
	 * Id of the educator filter item: empty for all users, "-1" for user types 1 and 3, anything
	 * else matched exactly.
	 */
	private String mUserType = "";
	private boolean isSchool = false;
	private String schoolId = "";
	/**
	 * JSON array of user types sent with the school request; empty when no user filter is chosen.
	 */
	private String s_userType = "";
	private TextView tv_num;
	private LinearLayout leftLayout;
	private ImageButton rightBtn;
	private TextView title;
	private RelativeLayout composerButtonsWrapper;
	private ImageView composerButtonsWrapperBg;
	private String userType;
	/**
	 * Tracks whether the add-menu buttons are expanded; showOp, the menu item clicks and the popup
	 * dismiss listener all flip or reset it.
	 */
	private boolean areButtonsShowing;
	private View titleView;
	/**
	 * Number of menu children that get click handlers in setRoteMenu and that an item click
	 * animates.
	 */
	private int count = 0;
	private Bitmap bitmap;

	/**
	 * Removes every local row whose Delete flag is true before the feed is queried, so flagged
	 * rows never reach the list. Entities already cached in the DAO session are not detached by
	 * this delete.
	 */
	private void checkDeleteData() {
		DaoSession daoSession = EyuApplication.I.getDaoSession();
		ArchivesShowDao archivesShowDao = daoSession.getArchivesShowDao();
		QueryBuilder<ArchivesShow> qb = archivesShowDao.queryBuilder();
		qb.where(ArchivesShowDao.Properties.Delete.eq(true));
		DeleteQuery<ArchivesShow> dq = qb.buildDelete();
		dq.executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Runs after onViewCreated has bound the views, so every init step here can use them.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The user must be read first because initClass and initTitle both use jyUser.
		jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		userType = EyuPreference.I().getUserType();
		// Initialisation order matters: initClass fills mClassEntities for initTitle, initTitle
		// sets isSchool and mClassId for the first query, and initRoteMenu creates
		// composerButtonsWrapper, which setRoteMenu reads.
		checkDeleteData();
		initClass();
		initTitle();
		initRoteMenu();
		// Registration is paired with the unregister in onDestroy; events arrive in
		// onEventMainThread.
		EventBus.getDefault().register(this);
		title_height = WidgetController.getHeight(title_fake);
		setRoteMenu();
		// Shows whatever the local table already holds, before any server reply arrives.
		if (isSchool) {
			queryShowSchool();
		} else {
			groupShow();
		}

		// Puts the list into its refreshing state half a second after setup, once the first local
		// query has filled the adapter.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				archivesPullToRefreshAutoLoadListView.setRefreshing();
			}
		}, 500);
	}

	/**
	 * Turns the user's class list into the JSON id array used as allClass; for classes "11" and
	 * "12" Gson gives ["11","12"]. A null parse result leaves allClass unchanged.
	 */
	private void initClass() {
		mClassEntities = ClassEntitysManager.paserClassEntities(jyUser
				.getClassEntitys());
		if (mClassEntities != null) {
			List<String> clazz = new ArrayList<String>();
			for (int i = 0; i < mClassEntities.size(); i++) {
				ClassEntity classEntity = mClassEntities.get(i);
				clazz.add(classEntity.getClassId());
			}
			Gson gson = new Gson();
			allClass = gson.toJson(clazz);

		}
	}

	/**
	 * Configures the title and the add button by user type, and sets the state the first query
	 * depends on: mClassId, isSchool, schoolId and, for visitors, isRefresh.
	 */
	private void initTitle() {

		rightBtn.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.VISIBLE);
		String userType = EyuPreference.I().getUserType();
		// Parents see their class name; with exactly one class mClassId is set to it, otherwise it
		// stays "-1" (all classes).
		if (UserType.PARENT.toString().equals(userType)) {
			title.setText(jyUser.getClassname());
			if (mClassEntities!=null&&mClassEntities.size() != 0) {
				if (mClassEntities.size() == 1) {
					mClassId = mClassEntities.get(0).getClassId();
				}
			}

		} else if (UserType.TEACHER.toString().equals(userType)) {
			if (mClassEntities != null && mClassEntities.size() != 0) {
				// Teachers with several classes get a tappable title that opens a class filter
				// headed by an "All" item with id "-1".
				if (mClassEntities.size() > 1) {
					initFilterMenu();
					title.setBackgroundResource(R.drawable.button_selector);
					title.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.icon_zone_filter), null);
					title.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The filter list is rebuilt on every tap from the current
							// mClassEntities.
							List<ArchivesFilter> archivesFilters = new ArrayList<ArchivesFilter>();
							ArchivesFilter archivesAllFilter = new ArchivesFilter();
							archivesAllFilter.setId("-1");
							archivesAllFilter.setName("全部");
							archivesFilters.add(archivesAllFilter);
							for (ClassEntity classEntity : mClassEntities) {
								ArchivesFilter archivesFilter = new ArchivesFilter();
								archivesFilter.setId(classEntity.getClassId());
								archivesFilter.setName(classEntity
										.getClassName());
								archivesFilters.add(archivesFilter);
							}
							showFilterMenu(archivesFilters, true);
						}
					});
					title.setText("全部");
				} else {
					// With one class, mClassId is fixed to it, so groupShow never needs the "-1"
					// branch for a single class.
					mClassId = mClassEntities.get(0).getClassId();
					title.setText(mClassEntities.get(0).getClassName());
				}

			} else {
				// Without classes the title falls back to a string resource and mClassId keeps
				// "-1".
				title.setText(R.string.archives_class);
			}
		} else if (UserType.EDUCATOR.toString().equals(userType)) {
			// Educators switch the fragment into school mode: queries use schoolId and the
			// user-type filter instead of classes.
			isSchool = true;
			schoolId = jyUser.getOrgid();
			title.setText("全部");
			initFilterMenu();
			title.setBackgroundResource(R.drawable.button_selector);
			title.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(R.drawable.icon_zone_filter),
					null);
			title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					List<ArchivesFilter> archivesFilters = new ArrayList<ArchivesFilter>();
					ArchivesFilter archivesAllFilter = new ArchivesFilter();
					// Filter ids here feed mUserType: "" for all (全部), "2" for parents only
					// (只看家长), "-1" for teachers only (只看老师).
					archivesAllFilter.setId("");
					archivesAllFilter.setName("全部");
					archivesFilters.add(archivesAllFilter);

					ArchivesFilter pArchivesFilter = new ArchivesFilter();
					pArchivesFilter.setId("2");
					pArchivesFilter.setName("只看家长");
					archivesFilters.add(pArchivesFilter);

					ArchivesFilter tArchivesFilter = new ArchivesFilter();
					tArchivesFilter.setId("-1");
					tArchivesFilter.setName("只看老师");
					archivesFilters.add(tArchivesFilter);

					showFilterMenu(archivesFilters, false);
				}
			});
		} else {
			// Any other user type is treated as a visitor: the title bar and list are hidden, a
			// tip is shown, and isRefresh is false.
			isRefresh = false;
			titleView.setVisibility(View.GONE);
			mainView.setBackgroundResource(R.drawable.icon_a_tourist);
			archivesPullToRefreshAutoLoadListView.setVisibility(View.GONE);
			tv_tourist_tip.setVisibility(View.VISIBLE);
		}
		rightBtn.setImageResource(R.drawable.app_add_icon);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
	}

	/**
	 * Drops the full-screen menu popup below the add button and then expands the buttons through
	 * showOp.
	 */
	private void showMenu(View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		mMenuPopupWindow.showAsDropDown(v);
		showOp();
	}

	/**
	 * Builds the full-screen add-menu popup once; its buttons are relabelled or hidden by user
	 * type, and the popup resets the button state when dismissed.
	 */
	private void initRoteMenu() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		menuView = inflater.inflate(R.layout.archives_menu_filter_panel, null);
		mMenuPopupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		mMenuPopupWindow.setTouchable(true);
		mMenuPopupWindow.setFocusable(true);
		mMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Dismissal by any route (outside touch, back, timer) marks the buttons collapsed
				// so the next showOp expands them again.
				areButtonsShowing = false;
				rightBtn.clearAnimation();
			}
		});

		composerButtonsWrapper = (RelativeLayout) menuView
				.findViewById(R.id.composer_buttons_wrapper);
		composerButtonsWrapperBg = (ImageView) menuView
				.findViewById(R.id.composer_buttons_wrapper_bg);
		Button btn_sc = (Button) menuView.findViewById(R.id.composer_button_sc);
		Button btn_log = (Button) menuView
				.findViewById(R.id.composer_button_log);
		Button btn_record = (Button) menuView
				.findViewById(R.id.composer_button_record);
		if (UserType.PARENT.toString().equals(userType)) {
			// Parents get 日记 (diary) and teachers 日志 (log); educators also lose the sc and record
			// buttons.
			btn_log.setText("日记");
			btn_record.setText("成长档案");
		} else if (UserType.TEACHER.toString().equals(userType)) {
			btn_log.setText("日志");
			btn_record.setText("成长档案");
		} else if (UserType.EDUCATOR.toString().equals(userType)) {
			btn_log.setText("日志");
			btn_record.setText("成长档案");
			btn_sc.setVisibility(View.GONE);
			btn_record.setVisibility(View.GONE);
		}
		// A release outside the button wrapper collapses the buttons and dismisses the popup a
		// second later, leaving time for the collapse animation. Returning true consumes every
		// touch on the backdrop.
		menuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = menuView
						.findViewById(R.id.composer_buttons_wrapper);
				int x = (int) event.getX();
				int y = (int) event.getY();
				Rect viewRect = new Rect();
				view.getHitRect(viewRect);
				if (event.getAction() == MotionEvent.ACTION_UP
						&& !viewRect.contains(x, y)) {
					showOp();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mMenuPopupWindow != null
									&& mMenuPopupWindow.isShowing()) {
								mMenuPopupWindow.dismiss();
							}
						}
					}, 1000);
				}
				return true;
			}
		});
		mMenuPopupWindow.setOutsideTouchable(true);
		mMenuPopupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mMenuPopupWindow.update();
	}

	/**
	 * Builds the filter popup around listView1; showFilterMenu later fills that list and anchors
	 * the popup under the title.
	 */
	private void initFilterMenu() {

		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		final View menuView = inflater.inflate(R.layout.archives_filter_panel,
				null);
		expandListView = (ListView) menuView.findViewById(R.id.listView1);
		mFilterPopupWindow = new PopupWindow(menuView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		expandListView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Menu or Back, pressed once rather than auto-repeated, closes the popup;
				// returning false lets the key event continue.
				if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getRepeatCount() == 0) {
					if (mFilterPopupWindow != null
							&& mFilterPopupWindow.isShowing()) {
						mFilterPopupWindow.dismiss();
					}
				}
				return false;
			}
		});

		mFilterPopupWindow.setTouchable(true);
		mFilterPopupWindow.setFocusable(true);
		// A release outside the list's hit rectangle closes the popup; all touches on the backdrop
		// are consumed.
		menuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = menuView.findViewById(R.id.listView1);
				int x = (int) event.getX();
				int y = (int) event.getY();
				Rect viewRect = new Rect();
				view.getHitRect(viewRect);
				if (event.getAction() == MotionEvent.ACTION_UP
						&& !viewRect.contains(x, y)) {
					if (mFilterPopupWindow != null
							&& mFilterPopupWindow.isShowing()) {
						mFilterPopupWindow.dismiss();
					}
				}
				return true;
			}
		});
		mFilterPopupWindow.setOutsideTouchable(true);
		mFilterPopupWindow.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mFilterPopupWindow.update();

		// Restores the down-arrow icon that showFilterMenu swapped for the up arrow while the
		// popup is open.
		mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				title.setCompoundDrawablesWithIntrinsicBounds(
						null,
						null,
						getResources().getDrawable(R.drawable.icon_zone_filter),
						null);
			}
		});

	}

	/**
	 * isClass selects the teacher class filter. Otherwise the educator user type filter is used.
	 * The chosen item starts again at the first page (page 1, isRefresh) and reloads from the
	 * local table.
	 */
	private void showFilterMenu(List<ArchivesFilter> archivesFilters,
			final boolean isClass) {
		// A new adapter and item listener replace the previous ones each time the popup opens.
		ArchivesFilterAdapter adapter = new ArchivesFilterAdapter(
				getActivity(), archivesFilters);
		expandListView.setAdapter(adapter);
		expandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
					mFilterPopupWindow.dismiss();
				}
				ArchivesFilter archivesFilter = (ArchivesFilter) parent
						.getAdapter().getItem(position);
				title.setText(archivesFilter.getName());
				// allClass narrows to the single chosen id, or to every class id for "-1", which
				// is what loadArchvies sends to the server.
				if (isClass) {
					List<String> clazz = new ArrayList<String>();
					clazz.add(archivesFilter.getId());
					Gson gson = new Gson();
					allClass = gson.toJson(clazz);
					mClassId = archivesFilter.getId();
					if ("-1".equals(mClassId)) {
						// For "-1", initClass rebuilds allClass from every class, overwriting the
						// one-element ["-1"] array built just above.
						initClass();
					}
				} else {
					// s_userType mirrors mUserType for the server: "-1" becomes ["1","3"], any
					// other non-empty id becomes ["2"], and empty clears it.
					mUserType = archivesFilter.getId();
					if (!TextUtils.isEmpty(mUserType)) {
						if ("-1".equals(mUserType)) {
							List<String> all = new ArrayList<String>();
							all.add("1");
							all.add("3");
							Gson gson = new Gson();
							s_userType = gson.toJson(all);
						} else {
							List<String> all = new ArrayList<String>();
							all.add("2");
							Gson gson = new Gson();
							s_userType = gson.toJson(all);
						}
					} else {
						s_userType = "";
					}
				}
				page = 1;
				isRefresh = true;
				if (isSchool) {
					queryShowSchool();
				} else {
					groupShow();
				}
			}
		});

		int[] location = new int[2];
		title.getLocationOnScreen(location);
		mFilterPopupWindow.showAsDropDown(title);
		title.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(R.drawable.icon_zone_filter_up),
				null);
	}

	/**
	 * Wires the first count children of the menu wrapper; for educators the last two children get
	 * no listener.
	 */
	private void setRoteMenu() {
		count = composerButtonsWrapper.getChildCount();
		if (userType.equals(UserType.EDUCATOR.toString())) {
			count = count-2;
		}
		for (int i = 0; i < count; i++) {
			final View smallIcon = composerButtonsWrapper.getChildAt(i);
			final int position = i;
			smallIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View arg0) {
					// Rotates the add button back and flips areButtonsShowing, so
					// changeMenuBackgroud below fades the backdrop out.
					rightBtn.startAnimation(PathAnimation.getRotateAnimation(
							-225, 0, 300));
					areButtonsShowing = !areButtonsShowing;
					// The tapped icon grows while every other wired icon shrinks.
					smallIcon.startAnimation(PathAnimation
							.getMaxAnimation(400));
					for (int j = 0; j < count; j++) {
						if (j != position) {
							View smallIcon = composerButtonsWrapper
									.getChildAt(j);
							smallIcon.startAnimation(PathAnimation
									.getMiniAnimation(300));
						}
					}
					changeMenuBackgroud();
					// The popup closes one second later so the animations can play; the target
					// activity below starts immediately.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mMenuPopupWindow != null
									&& mMenuPopupWindow.isShowing()) {
								mMenuPopupWindow.dismiss();
							}
						}
					}, 1000);
					// The view tag picks the destination: "1" and "2" open the publish screen with
					// type 0 or 1, "3" the school show, "4" the group-up screen; other tags only
					// close the menu.
					String tag = (String) arg0.getTag();
					if ("1".equals(tag)) {
						Intent intent = new Intent(getActivity(),
								ArchivesPublishActivity.class);
						intent.putExtra("type", 0);
						startActivity(intent);
					} else if ("2".equals(tag)) {
						Intent intent = new Intent(getActivity(),
								ArchivesPublishActivity.class);
						intent.putExtra("type", 1);
						startActivity(intent);
					} else if ("3".equals(tag)) {
						Intent intent = new Intent(getActivity(),
								ArchivesSchoolShowActivity.class);
						startActivity(intent);
					}else if ("4".equals(tag)) {
                        Intent intent = new Intent(getActivity(),
                                ArchivesGroupUpActivity.class);
                        startActivity(intent);
                        
                    }
				}
			});
		}

	}

	/**
	 * EventBus calls this on the main thread for posted Bundles; only the archives broadcast name
	 * with refresh true reloads from page 1.
	 */
	public void onEventMainThread(Bundle bundle) {

		if (bundle != null) {
			String broadcast = bundle.getString("broadcast");
			// The bundle's refresh flag is stored before the name check, so it also sets how the
			// next local query treats the list.
			isRefresh = bundle.getBoolean("refresh");
			if ("net.cylalix.app.eyu.broadcast.archives".equals(broadcast) && isRefresh) {
				page = 1;
				if (isSchool) {
					queryShowSchool();
				} else {
					groupShow();
				}

			}
		}

	}

	/**
	 * Runs the local class-feed query for the current page and either replaces the adapter
	 * (refresh) or appends to it (next page).
	 */
	private void groupShow() {
		DaoSession daoSession = EyuApplication.I.getDaoSession();
		ArchivesShowDao archivesShowDao = daoSession.getArchivesShowDao();
		QueryBuilder<ArchivesShow> qb = archivesShowDao.queryBuilder();
		// On refresh the adapter is cleared and mArchivesShows nulled, so the code below builds a
		// fresh adapter.
		if (isRefresh) {
			page_offset = 0;
			if (mAdapter != null) {
				mAdapter.clear();
			}

			mArchivesShows = null;
		}

		qb.offset(page_offset + (page - 1) * page_size);
		qb.limit(page_size);
		// An empty mClassId adds no class condition; "-1" ORs one LIKE per class, and any other id
		// adds one LIKE for that id.
		if (!TextUtils.isEmpty(mClassId)) {
			if ("-1".equals(mClassId)) {
				if (mClassEntities != null) {
					int count = mClassEntities.size();
					WhereCondition[] whereConditions = new WhereCondition[count];
					for (int i = 0; i < mClassEntities.size(); i++) {
						String id = mClassEntities.get(i).getClassId();
						WhereCondition whereCondition = ArchivesShowDao.Properties.ClassId
								.like("%" + id + "%");
						whereConditions[i] = whereCondition;
					}
					// whereOr takes two fixed conditions plus varargs, so with four classes
					// conditions 0 and 1 go first and 2 and 3 go in the extra array. Fewer than
					// two conditions add nothing here; the single-class case is handled by
					// initTitle setting mClassId.
					if (count > 2) {
						WhereCondition[] moreWhereConditions = new WhereCondition[count - 2];
						for (int i = 2; i < whereConditions.length; i++) {
							moreWhereConditions[i - 2] = whereConditions[i];

						}
						qb.whereOr(whereConditions[0], whereConditions[1],
								moreWhereConditions);
					} else if (count == 2) {
						qb.whereOr(whereConditions[0], whereConditions[1]);
					}
				}

			} else {
				qb.where(ArchivesShowDao.Properties.ClassId.like("%" + mClassId
						+ "%"));
			}
		}
		// Gson turns the one-item list into the string ["6"]; a row passes when GroupShowType
		// contains "2" or equals that string exactly.
		List<String> typeList = new ArrayList<String>();
        typeList.add("6");
        Gson gson = new Gson();
        String other = gson.toJson(typeList);
        qb.where(qb.or(
                ArchivesShowDao.Properties.GroupShowType.like("%2%"),
                ArchivesShowDao.Properties.GroupShowType
                        .eq(other)));
		// Newest shares come first, which is the order the offset paging relies on.
		qb.orderDesc(ArchivesShowDao.Properties.ShareDate);
		List<ArchivesShow> archivesShows = qb.list();
		// The empty view only appears when a refresh finds nothing; an empty extra page keeps the
		// rows already shown.
		if (isRefresh && archivesShows.size() == 0) {
			layoutNoData.setVisibility(View.VISIBLE);
		} else {
			layoutNoData.setVisibility(View.GONE);
		}

		if (mArchivesShows == null) {
			mArchivesShows = archivesShows;
			mAdapter = new ArchivesNewAdapter(getActivity(), mArchivesShows,
					"v");
			mAdapter.setMode(SwipeItemMangerImpl.Mode.Single);
			listView.setAdapter(mAdapter);
			// A page shorter than APP_COUNT_PER_PAGE tells the adapter there is nothing more to
			// load; a full page keeps load-more enabled.
			if (archivesShows.size() < ArchivesAutoLoadAdapter.APP_COUNT_PER_PAGE) {
				mAdapter.setHasMoreData(false);
			} else {
				mAdapter.setHasMoreData(true);
			}
		} else {
			// Appends the next page to the shared list and hands it back to the adapter.
			mArchivesShows.addAll(archivesShows);
			mAdapter.setValue(mArchivesShows);
			if (archivesShows.size() < ArchivesAutoLoadAdapter.APP_COUNT_PER_PAGE) {
				mAdapter.setHasMoreData(false);
			} else {
				mAdapter.setHasMoreData(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Requests one page of class posts for the ids in allClass; a successful reply goes to setup,
	 * which requeries the local table.
	 */
	private void loadArchvies() {
		ArchivesClassShowManager manager = new ArchivesClassShowManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<ArchivesShowList>() {

			@Override
			public void OnStart() {

			}

			@Override
			public void OnError(String error) {
				// Only a non-empty error message ends the refresh and hides the loading footer.
				if (!TextUtils.isEmpty(error)) {
					archivesPullToRefreshAutoLoadListView.onRefreshComplete();
					listView.hideLoadingView();
				}

			}

			@Override
			public void OnEnd(ArchivesShowList result) {
				// Both indicators are cleared before the result is checked, so a null result still
				// ends the loading state.
				archivesPullToRefreshAutoLoadListView.onRefreshComplete();
				listView.hideLoadingView();
				if (result != null) {
					setup(result);
				}

			}
		});
		manager.findClassShow(allClass, page, page_size);
	}

	/**
	 * Updates the comment badge, then reruns groupShow only when the reply's show map has at least
	 * one entry; the returned list itself is not put on screen.
	 */
	private void setup(ArchivesShowList result) {

		int num = result.getCommentNum();
		updateCommentNum(num);
		ArchivesShowMap archivesShowMap = result.getShowMap();
		if (archivesShowMap != null) {
			List<ArchivesShow> archivesShows = archivesShowMap.getDatas();
			if (archivesShows != null && archivesShows.size() != 0) {
				groupShow();
			}
		}
	}

	/**
	 * Shows the badge for non-zero counts, capping the text so 5 shows "5" and 12 shows "9+"; 0
	 * hides it.
	 */
	private void updateCommentNum(int num) {
		if (num != 0) {
			tv_num.setVisibility(View.VISIBLE);
			tv_num.setBackgroundResource(R.drawable.icon_a_num_bg);
			String value = num + "";
			if (num > 9) {
				value = "9+";
			}
			tv_num.setText(value);
			tv_num.setOnClickListener(this);
		} else {
			tv_num.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.archives_fragment, null);

	}

	/**
	 * Binds the views and sets up row clicks, load-more and pull-to-refresh; onActivityCreated
	 * runs after this and depends on these fields.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		titleView = view.findViewById(R.id.title_bar);
		leftLayout = ((LinearLayout) view.findViewById(R.id.leftLayout));
		rightBtn = (ImageButton) view.findViewById(R.id.rightBtn);
		title = (TextView) view.findViewById(R.id.title);
		mainView = view.findViewById(R.id.main_layout);
		layoutNoData = view.findViewById(R.id.layout_no_data);
		tv_tourist_tip = (TextView) view.findViewById(R.id.tv_tourist_tip);
		// The left title area gets an inflated layout holding the comment badge; both badge and
		// area open the new-comments screen.
		View leftView = LayoutInflater.from(getActivity()).inflate(
				R.layout.archives_left_title, null);
		tv_num = (TextView) leftView.findViewById(R.id.tv_num);
		leftLayout.addView(leftView);
		leftLayout.setOnClickListener(this);
		title_fake = view.findViewById(R.id.title_bar);
		animImageView = (ImageView) view.findViewById(R.id.iv_anim);
		archivesPullToRefreshAutoLoadListView = (ArchivesPullToRefreshAutoLoadListView) view
				.findViewById(R.id.listView1);
		listView = archivesPullToRefreshAutoLoadListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The post is read from the row view's tag under archives_tag_sid and passed to
				// the detail screen as an extra named after the ArchivesShow class.
				ArchivesShow archivesShow = (ArchivesShow) view
						.getTag(R.id.archives_tag_sid);
				Intent intent = new Intent(getActivity(),
						ArchivesDetailActivity.class);
				intent.putExtra(ArchivesShow.class.getSimpleName(),
						archivesShow);
				startActivity(intent);
				getActivity().overridePendingTransition(
						R.anim.activity_switch_style01_open_enter,
						R.anim.activity_switch_style01_close_enter);
			}

		});
		listView.setOnLoadMoreListener(new ArchivesAutoListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore(int count) {
				// Derives the next page from the items already shown: with two full pages loaded
				// this gives 3, and a partial third page also gives 3.
				page = count / ArchivesAutoLoadAdapter.APP_COUNT_PER_PAGE + 1;
				isRefresh = false;
				// Load-more keeps isRefresh false so the later local query appends instead of
				// replacing.
				if (isSchool) {
					loadSchoolShow();
				} else {
					loadArchvies();
				}

			}
		});
		archivesPullToRefreshAutoLoadListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ArchivesAutoListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ArchivesAutoListView> refreshView) {
						// Pull-to-refresh restarts at page 1 with isRefresh set, so the follow-up
						// local query replaces the list.
						page = 1;
						isRefresh = true;
						if (isSchool) {
							loadSchoolShow();
						} else {
							loadArchvies();
						}

					}
				});
	}

	/**
	 * Plays the open-detail transition: the captured bitmap slides up to its resting place while
	 * the list fades out, and the detail screen opens when the slide ends.
	 */
	public void startDrag(Bitmap bm, final int y, final ArchivesShow archivesShow) {
		// Clears any previous overlay first so two transitions never stack.
		stopDrag();
		animImageView.setImageBitmap(bm);
		animImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		Animation animation = aninUp(y,archivesShow);
		Animation alphAnimation = new AlphaAnimation(1.0f, 0f);
		alphAnimation.setDuration(500l);
		alphAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The list is hidden when the fade starts and shown again two seconds later, after
				// the 1 s slide and the 1.2 s overlay removal.
				listView.setVisibility(View.GONE);
				listView.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.setVisibility(View.VISIBLE);
					}
				}, 2000L);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		animImageView.startAnimation(animation);
		listView.startAnimation(alphAnimation);

	}

	/**
	 * Slides the overlay from y - offset back to its own layout position over one second; with y =
	 * 700 and offset = 100 it starts 600 pixels down.
	 */
	private Animation aninUp(final int y,final ArchivesShow archivesShow) {
		Animation animation = new TranslateAnimation(0f, 0f, (float) (y - offset),
				0f);
		animation.setFillAfter(true);
		animation.setDuration(1000);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

				animImageView.setVisibility(View.VISIBLE);
				// The overlay is cleared 1.2 s after the slide starts, just after it ends;
				// setFillAfter would otherwise keep it on screen.
				animImageView.postDelayed(new Runnable() {

					@Override
					public void run() {
						stopDrag();
					}
				}, 1200l);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				Intent intent = new Intent(getActivity(),
						ArchivesDetailActivity.class);
				// Passes the measured geometry so the detail screen can use the same positions.
				intent.putExtra("title_height", title_height);
				intent.putExtra("item_height", item_height);
				intent.putExtra("y", y);
				intent.putExtra(ArchivesShow.class.getSimpleName(),
						archivesShow);
				intent.putExtra("offset", offset);
				startActivity(intent);
			}
		});
		return animation;

	}

	/**
	 * Hides the overlay and drops its bitmap; does nothing before the views are bound.
	 */
	public void stopDrag() {
		if (animImageView != null) {
			animImageView.setVisibility(View.GONE);
			animImageView.setImageDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_num:
		case R.id.leftLayout:
			toNewComments();
			break;
		default:
			break;
		}
	}

	/**
	 * Request code 0 is the one onActivityResult checks to clear the badge.
	 */
	private void toNewComments() {
		Intent intent = new Intent(getActivity(),
				ArchivesNewCommentActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the comments screen hides the badge without asking the server.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			updateCommentNum(0);
		}
	}

	/**
	 * Toggles the add menu: it expands or collapses the buttons and rotates the add button between
	 * 0 and -225 degrees.
	 */
	private void showOp() {
		if (!areButtonsShowing) {
			// Show menu
			PathAnimation.startAnimationsOut(composerButtonsWrapper, 300);
			rightBtn.startAnimation(PathAnimation.getRotateAnimation(0, -225,
					300));
		} else {
			// Hide menu
			PathAnimation.startAnimationsIn(composerButtonsWrapper, 300);
			rightBtn.startAnimation(PathAnimation.getRotateAnimation(-225, 0,
					300));
		}
		areButtonsShowing = !areButtonsShowing;
		// The backdrop fades in at once when expanding; when collapsing its fade-out waits 500 ms
		// so the 300 ms button collapse plays first.
		if (areButtonsShowing) {
			changeMenuBackgroud();
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					changeMenuBackgroud();
				}
			}, 500);
		}
	}

	/**
	 * Fades the menu backdrop in or out to match areButtonsShowing; any running backdrop animation
	 * is cancelled first.
	 */
	private void changeMenuBackgroud() {
		composerButtonsWrapperBg.clearAnimation();
		if (areButtonsShowing) {
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(500l);
			composerButtonsWrapperBg.setBackgroundResource(R.drawable.pop_bg);
			composerButtonsWrapperBg.startAnimation(animation);
		} else {
			Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(500l);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// The backdrop becomes transparent only after the fade-out ends, so it doesn't
					// vanish before the fade plays.
					composerButtonsWrapperBg.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				}
			});
			composerButtonsWrapperBg.startAnimation(animation);
		}
	}

	/**
	 * Captures a row's layout_anim sub-view as a bitmap and measures it for startDrag. offset is
	 * the row height minus the sub-view height, e.g. 300 - 200 = 100, and y is the sub-view's top
	 * on screen.
	 */
	private void animationAction(View view,final ArchivesShow archivesShow) {
		View animationView = view.findViewById(R.id.layout_anim);
		int view_height = WidgetController.getHeight(animationView);
		item_height = WidgetController.getHeight(view);
		int[] location = new int[2];
		animationView.getLocationOnScreen(location);
		final int y = location[1];
		offset = item_height - view_height;
		animationView.setDrawingCacheEnabled(true);
		bitmap = Bitmap.createBitmap(animationView.getDrawingCache());
		startDrag(bitmap, y,archivesShow);

	}

	/**
	 * Requests one page of school posts filtered by s_userType; a reply with data triggers
	 * queryShowSchool to reread the local table.
	 */
	private void loadSchoolShow() {
		ArchivesSchoolShowManager manager = new ArchivesSchoolShowManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<ArchivesShowList>() {

			@Override
			public void OnStart() {

			}

			@Override
			public void OnError(String error) {
				// Unlike loadArchvies, errors always end the refresh state, and a non-empty
				// message is also shown as a toast.
				archivesPullToRefreshAutoLoadListView.onRefreshComplete();
				listView.hideLoadingView();
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
							.show();
				}

			}

			@Override
			public void OnEnd(ArchivesShowList result) {
				archivesPullToRefreshAutoLoadListView.onRefreshComplete();
				listView.hideLoadingView();
				if (result != null) {
					ArchivesShowMap archivesShowMap = result.getShowMap();
					if (archivesShowMap != null) {
						List<ArchivesShow> archivesShows = archivesShowMap
								.getDatas();
						if (archivesShows != null
								&& archivesShows.size() != 0) {
							queryShowSchool();
						}
					}
				}

			}

		});
		// The server page size here is fixed at 20, while the local query pages by page_size.
		manager.schoolShow(schoolId, "", s_userType, page, 20);
	}

	/**
	 * Local school-feed query: rows for schoolId, optionally filtered by mUserType, paged and
	 * merged into the adapter the same way as groupShow.
	 */
	private void queryShowSchool() {

		DaoSession daoSession = EyuApplication.I.getDaoSession();
		ArchivesShowDao mArchivesShowDao = daoSession.getArchivesShowDao();
		QueryBuilder<ArchivesShow> qb = mArchivesShowDao.queryBuilder();
		qb.where(ArchivesShowDao.Properties.SchoolId.eq(schoolId));
		if (!TextUtils.isEmpty(mUserType)) {
			// "-1" selects user types 1 and 3, matching the ["1","3"] sent to the server; other
			// ids are matched exactly and empty means no filter.
			if ("-1".equals(mUserType)) {
				qb.where(ArchivesShowDao.Properties.UserType.in("1", "3"));
			} else {
				qb.where(ArchivesShowDao.Properties.UserType.eq(mUserType));
			}
		}
		// On refresh the list is dropped so a new adapter is built below; otherwise the page is
		// appended.
		if (isRefresh) {
			page_offset = 0;
			if (mAdapter != null) {
				mAdapter.clear();
			}
			mArchivesShows = null;
		}
		qb.offset(page_offset + (page - 1) * page_size);
		qb.limit(page_size);
		qb.orderDesc(ArchivesShowDao.Properties.ShareDate);
		List<ArchivesShow> archivesShows = qb.list();
		if (isRefresh && archivesShows.size() == 0) {
			layoutNoData.setVisibility(View.VISIBLE);
		} else {
			layoutNoData.setVisibility(View.GONE);
		}
		if (mArchivesShows == null) {
			mArchivesShows = archivesShows;
			mAdapter = new ArchivesNewAdapter(getActivity(), mArchivesShows,
					"v");
			listView.setAdapter(mAdapter);
			if (archivesShows.size() < ArchivesAutoLoadAdapter.APP_COUNT_PER_PAGE) {
				mAdapter.setHasMoreData(false);
			} else {
				mAdapter.setHasMoreData(true);
			}
		} else {
			mArchivesShows.addAll(archivesShows);
			mAdapter.setValue(mArchivesShows);
			if (archivesShows.size() < ArchivesAutoLoadAdapter.APP_COUNT_PER_PAGE) {
				mAdapter.setHasMoreData(false);
			} else {
				mAdapter.setHasMoreData(true);
			}
		}
	}

}

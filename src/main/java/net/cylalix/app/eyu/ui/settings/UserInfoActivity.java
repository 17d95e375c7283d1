/*
 * Shows and edits the signed-in user's profile screen: photo, name, gender, taught period and
 * subject, textbooks, departments, password and account rows. onCreate reads the stored JyUser,
 * picks row visibility from its type and organisation, and starts several independent loads whose
 * callbacks fill views on the main thread. Period and subject data pass through shared fields:
 * getAllPeriodsMap fills allPeriodsMap, getMainSubject records the current phase,
 * setCurXueDuanIndex builds parallel key and name lists, and getBasicSubjects caches one subject
 * list per period in teacherSubjectMap for showSubjectPopup. Most server calls branch on
 * jyUser.isUseContact7(), using HttpApi Rx services when true and MessageBoxManager listeners
 * otherwise. A photo change goes from camera or picker to the system crop and then to upload, all
 * through onActivityResult.
 */
package net.cylalix.app.eyu.ui.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.entity.ImagePackage;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.PersonFourPictures;
import net.cylalix.app.eyu.entity.TeachSubjectBean;
import net.cylalix.app.eyu.entity.UserHeadLogo;
import net.cylalix.app.eyu.entity.XueduanBean;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.manager.JyUserPaserManager;
import net.cylalix.app.eyu.manager.MessageBoxManager;
import net.cylalix.app.eyu.manager.UpLoadManager;
import net.cylalix.app.eyu.manager.ValidatePasswordManager;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ArchivesShowDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.event.EventMessage;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.MyQrCodeInfoActivity;
import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;
import net.cylalix.app.eyu.ui.archives.ArchivesGroupUpActivity;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.archives.views.ArchivesUtil;
import net.cylalix.app.eyu.ui.classinfo.adapter.DepartmentListAdapter;
import net.cylalix.app.eyu.ui.classinfo.bean.DeptTreeInfo;
import net.cylalix.app.eyu.ui.contact_v6.organize.V6OrganizeActivity;
import net.cylalix.app.eyu.ui.contact_v7.memberManage.bean.OrgInfo;
import net.cylalix.app.eyu.ui.settings.adapter.MaterialAdapter;
import net.cylalix.app.eyu.ui.settings.bean.MyTextbookListInfo;
import net.cylalix.app.eyu.ui.settings.bean.TextbookListInfo;
import net.cylalix.app.eyu.ui.work.WorkExtraUtil;
import net.cylalix.app.eyu.util.ContactUtils;
import net.cylalix.app.eyu.util.MiscUtils;
import net.cylalix.app.eyu.utils.AppUtil;
import net.cylalix.app.eyu.utils.GlideCacheUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ImageFile;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.views.RecycleViewDivider;
import net.cylalix.app.eyu.widget.ActionSheet;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.app.eyu.widget.WheelView;
import net.cylalix.app.eyu.widget.swipeback.SwipeBackActivity;
import net.cylalix.edu.common.imageloader.GlideLoader;
import net.cylalix.edu.common.util.EmptyUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends SwipeBackActivity implements
		View.OnClickListener {
	private Dialog imageDialog;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; camera and
	 * album results both lead to a crop that returns CROP_FROM_IMAGE, and FROM_CHANGE_NAME comes
	 * back from ChangeUserNameActivity.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	private static final int CROP_FROM_IMAGE = 3;
	private static final int FROM_CHANGE_NAME = 4;
	private TextView mUserGender;
	private LinearLayout mGenderLayout;
	private ImageView mSettingGender;
	private LinearLayout qrcodeLayout;
	private RoundedImageView iv_photo;
	private LinearLayout settings_photo;
	/**
	 * Crop output file, assigned in startActionCrop and read when the CROP_FROM_IMAGE result
	 * arrives, so a crop result is only handled after startActionCrop ran in this instance.
	 */
	private File tempFile = null;
	private TextView title;
	private ImageButton leftBtn;
	private TextView tv_jy, tv_diandi, tv_school, school_org_flag,
			tv_user_account;
	private View layoutChangePwd, layoutHomePage;
	private TextView s_extra;
	private LinearLayout schoolLayout;
	/**
	 * Profile read from storage under the key "eyu.user"; onCreate reads it and onResume replaces
	 * it, so the name and photo reflect edits made on other screens.
	 */
	private JyUser jyUser;
	/**
	 * isWorker is true when the numeric susertype exceeds 4 and isSchool comes from ContactUtils;
	 * together they choose the row layout in initView.
	 */
	private boolean isSchool, isWorker;
	private String mUserType;
	private LinearLayout mTeach_subjectLyout;
	private LinearLayout mTeach_materialLyout;
	private TextView mUserTeach;
	private View layout_extra;
	private TextView extra_tv;
	private TextView posNameTv;
	private String gender;
	private View settings_name;
	PersonFourPictures mFourPictures;

	/**
	 * Selected positions in the two wheels of the subject popup; mCurrentXueduanIndex indexes
	 * allPeriodsMapKey and allPeriodsMapVal, and mCurrentSubjectIndex indexes the subject list of
	 * that period and is read directly by updateTeachSubject.
	 */
	private int mCurrentXueduanIndex = 0, mCurrentSubjectIndex = 0;

	/**
	 * Set from the server's userFrom value in getUserInfoFrom; a value of 1 blocks name and gender
	 * editing.
	 */
	private int mUserInfoFrom = 0;

	private List<String> periodNames = new ArrayList<String>();
	/**
	 * Current phase code, subject id and subject name as last reported by the server or chosen in
	 * the popup; mTudyPhase is also sent as the period when the subject is saved.
	 */
	private String mTeachSubjectId;
	private String mTeachSubjetName;
	private String mTudyPhase;
	private String mXueduanName;
	private String xueduanName;//学段名称
	private XueduanBean mXueduanBean;
	String studyPhaseVal;
	private Map<String, TeachSubjectBean> subjectBeanMap;
	/**
	 * Period code to display name, kept sorted by a comparator that orders keys exactly like
	 * String.compareTo, so iteration order fixes the wheel order: keys "0" to "4" come out as
	 * 0,1,2,3,4, while a key "10" would sort before "2".
	 */
	private Map<String, String> allPeriodsMap = new TreeMap<String, String>(
			new Comparator<String>() {
				public int compare(String obj1, String obj2) {
					return obj1.compareTo(obj2);
				}

			});
	/**
	 * Parallel lists filled from allPeriodsMap by setCurXueDuanIndex; position i in both holds the
	 * key and name of the same entry, and the popup's wheel index is used directly in both.
	 */
	private List<String> allPeriodsMapKey = new ArrayList<String>();
	private List<String> allPeriodsMapVal = new ArrayList<String>();

    /**
     * One subject list per period, stored under XUEDUAN_KEY plus the period code, e.g.
     * "_xueduan_key_" + "2"; filled asynchronously by getSubjectByPeriod and read by
     * showSubjectPopup.
     */
    private Map<String, TeachSubjectBean> teacherSubjectMap = new HashMap<String, TeachSubjectBean>();
	private static final String TEACHER_SUBJECT_KEY = "teacher_subject_key";
	private String XUEDUAN_KEY = "_xueduan_key_";
	private ArchivesShowDao mArchivesShowDao;
	private DaoSession daoSession;

	/**
	 * Created only in initRecycler, which initView calls only for a non-worker teacher in a
	 * school.
	 */
	private RecyclerView materialRecycleView;
	private MaterialAdapter materialAdapter;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered before any load starts, so camera and textbook events posted meanwhile reach
        // this screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.settings_user_info);
		// The stored user must exist here; susertype is parsed as an integer and values above 4
		// mark a worker, e.g. "5" sets isWorker while "4" does not.
		jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		if (Integer.parseInt(jyUser.getSusertype()) > 4) {
			isWorker = true;
		} else {
			isWorker = false;
		}
		isSchool = ContactUtils.isSchool();
		mUserType = jyUser.getUsertype();
		// Order matters: initView needs isSchool and isWorker set above, setupView writes into
		// text views that initView looks up, and initNameView needs settings_name from initView.
		initTitle();
		initView();
		setupView();
			// Students always get the name row disabled; other users ask the server through
			// ischangeName, which sets the row state when the answer arrives.
			if (mUserType.equals(UserType.STUDENT.toString())) {
				isChangeName = true;
				initNameView();
			} else {
				ischangeName();
			}
		initUserQulifications();
		UmengEvent.addHomeEvent(this, "action_home_userinfo");
		getGenderInfo();

		// Starts the period chain: period names, then the user's current subject, then one subject
		// list per period.
		getAllPeriodsMap();
		// Creates the department adapter before queryTeacherDeptName starts, because that
		// request's callback writes into it.
		initRecyclerView();
		queryTeacherDeptName();
		// Under the Shanghai flag the account row is hidden after all other setup.
		if (AppUtil.isShanghai()){
			findViewById(R.id.ll_accout).setVisibility(View.GONE);
		}
	}

	/**
	 * Clears and refills allPeriodsMap, then calls getMainSubject. With contact version 7 the
	 * names come from the server and getMainSubject runs only after a "000000" code, so a failed
	 * call leaves the map empty and no subject lists load; otherwise a fixed five-entry map is
	 * used at once.
	 */
	private void getAllPeriodsMap() {
		allPeriodsMap.clear();
		if (jyUser.isUseContact7()) {
			HttpApi.Instanse().getContactService()
			.getSchoolPeriods()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new BaseSubscriber<ResponseBody>() {
                @Override
                public void doOnNext(ResponseBody result) {
					try {
						JSONObject mObject = new JSONObject(result.string());
						String code = mObject.optString("code");
						// Only code "000000" counts as success; any other code shows the server
						// message as a toast and ends the period chain here.
						if ("000000".equals(code)) {
							String data  =mObject.optString("result");
							// The result string is converted with MiscUtils.jsonToHashMap and
							// merged, so the TreeMap re-sorts the server keys.
							allPeriodsMap.putAll(MiscUtils.jsonToHashMap(data));
							getMainSubject();
						} else {
							ToastUtil.showToast(mObject.optString("message"));
						}
					} catch (JSONException je) {
						je.printStackTrace();
					} catch (IOException ie) {
						ie.printStackTrace();
					}
                }

            });
		}else {
			// Fixed period names for the older service; these five keys are the only ones
			// getSubjectByPeriod can translate for that service.
			allPeriodsMap.put("0", "小学");
			allPeriodsMap.put("1", "初中");
			allPeriodsMap.put("2", "高中");
			allPeriodsMap.put("3", "学前");
			allPeriodsMap.put("4", "职高");
			getMainSubject();
		}
	}

	/**
	 * Reads the user's period and subject from the version 7 user info, shows them in mUserTeach
	 * and records the wheel index. The finally block runs after success, an error code and a parse
	 * failure alike, so once a response arrives the period lists are built and the per-period
	 * subject lists are requested.
	 */
	private void getCurV7Subject() {
		HttpApi.Instanse().getContactService()
		.getUserInfoResp(jyUser.getPersonid())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
        .subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            public void doOnNext(ResponseBody result) {
				try {
					JSONObject mObject = new JSONObject(result.string());
					String code = mObject.optString("code");
					if ("000000".equals(code)) {
						JSONObject  data  =mObject.optJSONObject("result");
						if (data!=null){
							mTudyPhase = data.optString("subject_period");
							mTeachSubjetName = data.optString("subject_name");
							mTeachSubjectId = data.optString("subject_id");
							// The period name is looked up by the returned code in allPeriodsMap,
							// which is already filled because getAllPeriodsMap only reaches this
							// after loading its map.
							xueduanName = allPeriodsMap.get(mTudyPhase);
							mUserTeach.setText(xueduanName
									+ "  " + mTeachSubjetName);
							setCurXueDuanIndex(mTudyPhase);
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				} finally {
					// setCurXueDuanIndex appends to the lists, so it runs here only when the
					// success branch did not already fill them; a second call would add every
					// period twice.
					if (allPeriodsMapKey.isEmpty()) {
						setCurXueDuanIndex(mTudyPhase);
					}
					getBasicSubjects();
				}
            }

        });
	}

	/**
	 * Fetches the user's current period and subject, through getCurV7Subject for contact version 7
	 * or MessageBoxManager otherwise; both paths end in getBasicSubjects. In the MessageBoxManager
	 * path OnError only logs, so after a network error no subject lists are requested.
	 */
	private void getMainSubject() {
		if (jyUser.isUseContact7()) {
			getCurV7Subject();
		}else {
			MessageBoxManager boxManager = new MessageBoxManager();
			boxManager
					.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
						@Override
						public void OnStart() {
						}

						@Override
						public void OnError(String error) {
							Log.d("T9", " error = " + error);
						}

						@Override
						public void OnEnd(String result) {
							try {
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject.optString("result").equals(
											"000000")) {
										JSONObject userinfo = jsonObject
												.optJSONObject("subjectInfo");
										mTudyPhase = userinfo.optString("studyPhase");
										mTeachSubjetName = userinfo.optString("subjectName");
										mTeachSubjectId = userinfo.optString("subjectId");
										xueduanName = allPeriodsMap
												.get(mTudyPhase);
										mUserTeach.setText(xueduanName
												+ "  " + mTeachSubjetName);
										setCurXueDuanIndex(mTudyPhase);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (allPeriodsMapKey.isEmpty()) {
									setCurXueDuanIndex(mTudyPhase);
								}
								getBasicSubjects();
							}
						}
					});
			boxManager.getUserTeachInfo();
		}
	}
	
	/**
	 * Copies allPeriodsMap in sorted order into allPeriodsMapKey and allPeriodsMapVal and sets
	 * mCurrentXueduanIndex to the position whose key equals phase, ignoring case. Example with
	 * keys 0 to 4 and phase "2": index runs 0, 1, 2 and the match sets mCurrentXueduanIndex to 2.
	 * If no key matches or phase is null, the index keeps its previous value, 0 at first. The
	 * lists are only appended, never cleared.
	 */
	private void setCurXueDuanIndex(String phase){
		if (EmptyUtils.isNotEmpty(allPeriodsMap)){
			int index = 0;
			for (Map.Entry<String, String> entry : allPeriodsMap.entrySet()) {
				allPeriodsMapKey.add(entry.getKey());
				allPeriodsMapVal.add(entry.getValue());
				if(entry.getKey().equalsIgnoreCase(phase)){
					mCurrentXueduanIndex = index;
				}
				index ++;
			}
		}
	}

	/**
	 * Requests a subject list for every known period, the current phase first so the list the
	 * popup opens on is asked for before the rest; the loop skips keys equal to mTudyPhase to
	 * avoid a second request for it. Answers arrive asynchronously in any order. Nothing happens
	 * while allPeriodsMapKey is empty.
	 */
	private void getBasicSubjects() {
		if (allPeriodsMapKey.size() > 0) {
				if (!TextUtils.isEmpty(mTudyPhase) ){
					getSubjectByPeriod(mTudyPhase, XUEDUAN_KEY + mTudyPhase);
				}
				for (String key : allPeriodsMapKey) {
						if (!key.equalsIgnoreCase(mTudyPhase)){
							getSubjectByPeriod(key, XUEDUAN_KEY + key);
						}
				}
		}
	}
	
	/**
	 * Loads the subjects of one period and stores them in teacherSubjectMap under key. Version 7
	 * calls getPeriodSubject with the arguments 0 and 50 and converts system_list into a
	 * TeachSubjectBean marked "000000", the same shape the other path gets by parsing the whole
	 * response with Gson. A failed request stores nothing, so that period cannot be confirmed in
	 * the popup.
	 */
	private void getSubjectByPeriod(String period, final String key){
		if (jyUser.isUseContact7()) {
			HttpApi.Instanse().getContactService()
			.getPeriodSubject(period, 0, 50)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new BaseSubscriber<ResponseBody>() {
                @Override
                public void doOnNext(ResponseBody result) {
					try{
						JSONObject mObject = new JSONObject(result.string());
						String code = mObject.optString("code");
						if ("000000".equals(code)) {
							JSONArray list = mObject.optJSONObject("result").optJSONArray("system_list");
							TeachSubjectBean bean = new  TeachSubjectBean();
							List<TeachSubjectBean.DataBean> dataList = new ArrayList<TeachSubjectBean.DataBean>();
							bean.setResult("000000");
							// A missing or empty system_list still stores a bean with an empty
							// data list, which showSubjectPopup treats like a missing list.
							if (list!=null && list.length()>0){
								for (int i=0; i< list.length(); i++){
									JSONObject object = list.optJSONObject(i);
									TeachSubjectBean.DataBean data = new TeachSubjectBean.DataBean();
									data.setSubjectId(object.optString("subject_id"));
									data.setSubjectName(object.optString("subject_name"));
									dataList.add(data);
								}
							}
							bean.setData(dataList);
							teacherSubjectMap.put(key, bean);
						} else {
							ToastUtil.showToast(mObject.optString("message"));
						}
					} catch (JSONException je) {
						je.printStackTrace();
					} catch (IOException ie) {
						ie.printStackTrace();
					}
                }

            });
		}else {
			MessageBoxManager boxManager = new MessageBoxManager();
			boxManager
					.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
						@Override
						public void OnStart() {
						}

						@Override
						public void OnError(String error) {
							Log.d("T9", " error = " + error);
						}

						@Override
						public void OnEnd(String result) {
							try {
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject.optString("result").equals(
											"000000")) {
										Gson gson = new Gson();
										TeachSubjectBean bean = gson.fromJson(
												result, TeachSubjectBean.class);
										teacherSubjectMap.put(key, bean);
									}
								}
							} catch (Exception e) {
							}
						}
					});
			// The older service takes its own period codes; only the five keys of the fixed map
			// are translated, and any other period, or an empty one, sends no request, leaving the
			// listener unused.
			Map<String, String> realPeriod = new HashMap<>();
			realPeriod.put("0","xx");
			realPeriod.put("1","cz");
			realPeriod.put("2","pg");
			realPeriod.put("3","xq");
			realPeriod.put("4","PER18_ZJ");
			if(!TextUtils.isEmpty(period)&&!TextUtils.isEmpty(realPeriod.get(period))){
				boxManager.getSingleSubjectList(realPeriod.get(period));
			}

		}
	}

	private void getTeachSubjectInfo() {
		if (jyUser.isUseContact7()) {
			HttpApi.Instanse().getContactService()
			.getOrgInfo(EyuApplication.I.getJyUser().getUserInfo().getLast_top_org_id(), "0")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<OrgInfo>() {
                @Override
                public void doOnNext(OrgInfo result) {
					if ("000000".equals(result.getCode())){
						if (result.getResult()!=null){
							studyPhaseVal = String.valueOf(result.getResult().getOrg_category());
							getTeachSubject();
						}
					}
                }

            });
		} else {
			studyPhaseVal = jyUser.getOrgatype();
			getTeachSubject();
		}
	}

	/**
	 * Shows optional rows from the launching Intent's "positions", "rank" and "honor" extras; each
	 * row is made visible only when its extra is non-empty, otherwise it keeps its layout
	 * visibility.
	 */
	private void initUserQulifications(){
		if (getIntent()!=null){
			String positions = getIntent().getStringExtra("positions");
			String rank = getIntent().getStringExtra("rank");
			String honor = getIntent().getStringExtra("honor");
			if (!TextUtils.isEmpty(positions)){
				findViewById(R.id.positions_layout).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.positions_tv)).setText(positions);
			}
			if (!TextUtils.isEmpty(rank)){
				findViewById(R.id.rank_layout).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.rank_tv)).setText(rank);
			}
			if (!TextUtils.isEmpty(honor)){
				findViewById(R.id.honor_layout).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.honor_tv)).setText(honor);
			}
		}
	}

	View ll_dept;
	RecyclerView deptRecyclerView;
	View more_dept;
	private DepartmentListAdapter departmentListAdapter;
	private List<List<DeptTreeInfo.DataBean>> departmentList;
	/**
	 * Sets up the department list. Each adapter item is one path of DeptTreeInfo entries; a click
	 * opens V6OrganizeActivity on the last entry of the path and passes the path length, e.g. a
	 * path of three departments opens the third with pathLehth 3. Empty paths are ignored.
	 */
	private void initRecyclerView() {
		ll_dept = findViewById(R.id.ll_dept);
		deptRecyclerView  =(RecyclerView)findViewById(R.id.dept_recyclerView);
		more_dept  =findViewById(R.id.more_dept_ll);
		deptRecyclerView.setHasFixedSize(true);
		deptRecyclerView.setNestedScrollingEnabled(true);
		deptRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		deptRecyclerView.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL, 1,Color.parseColor("#D9D9D9")));
		//初始化适配器
		departmentListAdapter = new DepartmentListAdapter(R.layout.item_userinfo_department_forme);
		deptRecyclerView.setAdapter(departmentListAdapter);
		departmentListAdapter.setOnItemClickListener((adapter, view, position) -> {
			List<DeptTreeInfo.DataBean> item = departmentListAdapter.getItem(position);
			if (item != null && item.size() > 0) {
				TabBean tab = new TabBean();
				tab.name = item.get(item.size() - 1).getName();
				tab.detpId = item.get(item.size() - 1).getId();
				tab.pathLehth = item.size();
				V6OrganizeActivity.enterIn(getActivity(), -1, tab);
			}
		});
	}

	/**
	 * Loads the user's department paths and shows the department section only when the code is 200
	 * and the first path is non-empty; otherwise ll_dept keeps its layout visibility.
	 */
	public void queryTeacherDeptName() {
		HttpApi.Instanse().getDeptService().getDeptTree(jyUser.getPersonid(),jyUser.getLoginPlatformCode())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribeOn(Schedulers.io())
		.subscribe(new BaseSubscriber<DeptTreeInfo>() {
            @Override
            public void doOnNext(DeptTreeInfo result) {
				if (result.getCode()==200){
					List<List<DeptTreeInfo.DataBean>> dataBeanList = result.getData();
					if(dataBeanList !=null
							&&dataBeanList.size()>0
							&& EmptyUtils.isNotEmpty(dataBeanList.get(0))
							){
						ll_dept.setVisibility(View.VISIBLE);
						departmentListAdapter.setNewData(dataBeanList);
					}
				}
			}

        });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate so events stop reaching a destroyed screen.
		EventBus.getDefault().unregister(this);
	}

	private void initUserName() {
		TextView name = (TextView) findViewById(R.id.name);
		name.setText(jyUser.getName());
	}

	private void initTitle() {
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.label_settings_profile);

		leftBtn = (ImageButton) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Looks up the rows, wires clicks and sets visibility from the user type. Non-worker school
	 * users split by type: teachers get the QR row, the class row when a class id exists, and the
	 * textbook list; parents and students lose the textbook, subject and gender rows and see their
	 * class name, the class row appearing only for students with a class id. Workers and
	 * non-school users get the school and QR rows without subject or textbook rows.
	 */
	private void initView() {
		iv_photo = (RoundedImageView) findViewById(R.id.iv_photo);
		// Dims the photo to alpha 180 on press and restores 255 on release; returning false lets
		// the click listener below still fire.
		iv_photo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					iv_photo.setAlpha(180);
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					iv_photo.setAlpha(255);
				}
				return false;
			}
		});
		iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the image viewer on the server head URL for the stored person id, starting
				// at position 0.
				ImagePackage imagePackage = new ImagePackage();
				List<String> urls = new ArrayList<String>();
				urls.add(HttpActions.QUERYHEADBYID
						+ EyuPreference.I().getPersonId());
				imagePackage.setUrls(urls);
				WorkExtraUtil.openPic(UserInfoActivity.this, imagePackage, 0);
			}
		});
		settings_photo = (LinearLayout) findViewById(R.id.settings_photo);
		settings_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A photo change needs upload permission and a non-retail account; choice 0 opens
				// the in-app camera, choice 1 starts the album picker through a custom action, and
				// both results come back through onActivityResult.
				if (jyUser.isCanUploadUserIcon() && !jyUser.isRetailUser()) {
					String[] items = new String[] { "拍照", "从相册选取" };
					ActionSheet
							.showCustomListDialog(getActivity(), items,
									new ActionSheet.OnActionSheetSelected() {
										@Override
										public void onClick(int whichButton) {
											switch (whichButton) {
											case 0:// 拍照
												startActionCamera();
												break;
											case 1:// 相册
												Intent i = new Intent(
														"net.cylalix.app.eyu.ACTION_PICK_JIAXIAOBANG_jiaxiaobang");
												startActivityForResult(i,
														PICK_FROM_FILE);
												break;
											default:
												break;
											}
										}
									});
				} else {
					ToastUtil.showLongToast(UserInfoActivity.this, "不允许修改");
				}
			}
		});
		
		mUserTeach = (TextView) findViewById(R.id.subject_name);
		mUserGender = (TextView) findViewById(R.id.gender);
		mGenderLayout = (LinearLayout) findViewById(R.id.settings_gender);
		qrcodeLayout = (LinearLayout) findViewById(R.id.qrcode_layout);
		mSettingGender = (ImageView) findViewById(R.id.gender_arr);
		mTeach_subjectLyout = (LinearLayout) findViewById(R.id.settings_teach_subject);
		mTeach_materialLyout = findViewById(R.id.settings_teach_material);
		schoolLayout = (LinearLayout) findViewById(R.id.settings_school);
		mSettingGender.setOnClickListener(this);
		mGenderLayout.setOnClickListener(this);
		qrcodeLayout.setOnClickListener(this);
		mTeach_subjectLyout.setOnClickListener(this);
		mTeach_materialLyout.setOnClickListener(this);
		tv_diandi = (TextView) findViewById(R.id.s_dd_account);
		tv_jy = (TextView) findViewById(R.id.s_jyy_account);
		tv_school = (TextView) findViewById(R.id.s_school);
		school_org_flag = (TextView) findViewById(R.id.school_org_flag);
		posNameTv = findViewById(R.id.position_tv);
		layoutHomePage = findViewById(R.id.settings_homepage);
		extra_tv = (TextView) findViewById(R.id.extra_tv);
		s_extra = (TextView) findViewById(R.id.s_extra);
		settings_name = findViewById(R.id.settings_name);
		settings_name.setOnClickListener(this);
		layoutHomePage.setOnClickListener(mSettingClickListener);
		layoutChangePwd = findViewById(R.id.settings_change_pwd);
		layoutChangePwd.setOnClickListener(mSettingClickListener);

		tv_school.setText(jyUser.getOrganame());
		// The same row label reads as school or organisation depending on isSchool.
		school_org_flag.setText(isSchool ? "学校" : "机构");
		layout_extra = findViewById(R.id.settings_extra);
		layout_extra.setVisibility(View.GONE);
		tv_user_account = (TextView) findViewById(R.id.tv_user_account);
		
		String userType = jyUser.getUsertype();
		if (!isWorker && isSchool) {
			if (UserType.TEACHER.toString().equals(userType)) {
				qrcodeLayout.setVisibility(View.VISIBLE);
				extra_tv.setText(R.string.settings_extra);
				layout_extra.setOnClickListener(mSettingClickListener);
				if (jyUser.getClassid() != null && !jyUser.getClassid().equals("")) {
					layout_extra.setVisibility(View.VISIBLE);
				}
				initRecycler();
				getMaterialData();
			} else if (UserType.PARENT.toString().equals(userType)
					|| UserType.STUDENT.toString().equals(userType)) {
				mTeach_materialLyout.setVisibility(View.GONE);
				extra_tv.setText(R.string.settings_extra1);
				s_extra.setText(jyUser.getClassname());
				// Clears the row's compound drawables; parents and students get no click listener
				// on this row, unlike teachers above.
				s_extra.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				if (UserType.STUDENT.toString().equals(userType)) {
					if (jyUser.getClassid() != null
							&& !jyUser.getClassid().equals("")) {
						layout_extra.setVisibility(View.VISIBLE);
					}
				}
				mTeach_subjectLyout.setVisibility(View.GONE);
				mGenderLayout.setVisibility(View.GONE);
			}
		} else {
			schoolLayout.setVisibility(View.VISIBLE);
			mTeach_subjectLyout.setVisibility(View.GONE);
			mTeach_materialLyout.setVisibility(View.GONE);
			qrcodeLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Creates the textbook list. Touches on the list are passed to mTeach_materialLyout's
	 * onTouchEvent, so a tap on the list is handled by the row, whose click opens
	 * TeachMaterialActivity.
	 */
	private void initRecycler() {
		materialRecycleView = findViewById(R.id.material_recyclerView);
		materialRecycleView.setLayoutManager(new LinearLayoutManager(this));
		materialAdapter  =new MaterialAdapter(R.layout.item_material);
		materialRecycleView.setAdapter(materialAdapter);
		//将触摸事件交给外层布局处理
		materialRecycleView.setOnTouchListener((v, event) -> mTeach_materialLyout.onTouchEvent(event)
		);
	}

	/**
	 * Loads the followed textbooks and shows at most the first three, e.g. five returned books
	 * show items 0, 1 and 2. The list becomes visible once the adapter has items and is never
	 * hidden again here. Any other result shows resultDesc as a toast. Called again on a
	 * "refresh_textbook_list" event.
	 */
	private void getMaterialData() {
		HttpApi.Instanse().getCmsGatewayService().getConcernTextbookList(jyUser.getPersonid())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new BaseSubscriber<MyTextbookListInfo>() {
			@Override
			public void doOnNext(MyTextbookListInfo result) {
				if ("000000".equals(result.getResult())){
					if (result.getData() != null && result.getData().getTextbookList() != null) {
						if(result.getData().getTextbookList().size()>3){
							ArrayList<TextbookListInfo.DataBean> list  =new ArrayList<>();
							list.add(result.getData().getTextbookList().get(0));
							list.add(result.getData().getTextbookList().get(1));
							list.add(result.getData().getTextbookList().get(2));
							materialAdapter.setNewData(list);
						}else {
							materialAdapter.setNewData(result.getData().getTextbookList());
						}
					}
					if(materialAdapter.getItemCount()>0){
						materialRecycleView.setVisibility(View.VISIBLE);
					}
				}else {
					ToastUtil.showToast(result.getResultDesc());
				}
			}
		});
	}

	/**
	 * Handles the password and class rows; a password change needs upload permission and first
	 * validates the old password in a dialog, while the class row opens ClassSubjectActivity with
	 * the whole jyUser.
	 */
	private View.OnClickListener mSettingClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.settings_change_pwd:
				if (jyUser.isCanUploadUserIcon()) {
					changePassword();
				} else {
					ToastUtil.showLongToast(UserInfoActivity.this, "不允许修改");
				}
				break;
			case R.id.settings_extra:
				intent = new Intent(UserInfoActivity.this,
						ClassSubjectActivity.class);
				intent.putExtra("jyUser", jyUser);
				startActivity(intent);
				break;
			}
		}
	};

	private void toGrowUp() {
		String childId = "";
		List<JyUser> jyUsers = JyUserPaserManager.parser(jyUser.getChilds());
		if (jyUsers != null && jyUsers.size() != 0) {
			int cnt = jyUsers.size();
			JyUser jyuser = jyUsers.get(0);
			childId = jyuser.getPersonid();
			for (int i=0;i<cnt;i++) {
				JyUser tmpuser = jyUsers.get(i);
				if (tmpuser.isChildIsSelect()) {
					childId = tmpuser.getPersonid();
					break;
				}
			}
		}
		ArchivesGroupUpActivity.launch(this, jyUser.getPersonid(),
				jyUser.getUsertype(), jyUser.getName(), childId);
	}

	private void queryGroupUpData() {
		// 成长档案的表在 greenDAO 3 的库里（EyuApplication.getDaoSession 是 greenDAO 2 的）
		daoSession = DbManager.getDaoSession(this);
		mArchivesShowDao = daoSession.getArchivesShowDao();
		QueryBuilder<ArchivesShow> qb = mArchivesShowDao.queryBuilder();

		List<String> typeList = new ArrayList<String>();
		typeList.add("6");
		String other = new Gson().toJson(typeList);
		String childId = "";
		List<JyUser> users = JyUserPaserManager.parser(jyUser.getChilds());
		if (users != null && users.size() != 0) {
			int cnt = users.size();
			JyUser user = users.get(0);
			childId = user.getPersonid();
			for (int i=0;i<cnt;i++) {
				JyUser tmpuser = users.get(i);
				if (tmpuser.isChildIsSelect()) {
					childId = tmpuser.getPersonid();
				}
			}
		}
		qb.where(ArchivesShowDao.Properties.PublisherChildId.eq(childId));

		qb.where(qb.or(ArchivesShowDao.Properties.GroupShowType.like("%1%"),
				ArchivesShowDao.Properties.GroupShowType.eq(other)));

		qb.where(ArchivesShowDao.Properties.Delete.eq(false),
				ArchivesShowDao.Properties.IsFromNet.eq(true));

		qb.offset(0);
		qb.limit(1);
		qb.orderDesc(ArchivesShowDao.Properties.PublishDate);
	}

	/**
	 * Shows the old-password dialog. The layout is set on the window after show(), because
	 * AlertDialog installs its own content when first shown and would replace a view set earlier.
	 * Width is 90 percent of the display width, e.g. 1080 pixels gives 972.
	 */
	private void changePassword() {
		final AlertDialog delDialog = new AlertDialog.Builder(this).create();
		delDialog.show();
		Window window = delDialog.getWindow();
		window.setContentView(R.layout.dialog_change_pwd);

		final EditText editText = (EditText) window.findViewById(R.id.et_pwd);

		window.findViewById(R.id.btn_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delDialog.dismiss();
					}
				});
		window.findViewById(R.id.btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						validatePassword(delDialog, editText.getText()
								.toString());
					}
				});

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = delDialog.getWindow()
				.getAttributes();
		layoutParams.width = (int) (display.getWidth() * 0.9);
		delDialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Checks the entered old password on the server for the stored account. Empty input only shows
	 * a toast. A result of "1" closes the dialog and opens ChangePasswordActivity with the
	 * password; "0" shows a mismatch toast; any other result only hides the progress dialog and
	 * leaves the password dialog open.
	 */
	private void validatePassword(final AlertDialog delDialog, final String pwd) {
		if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(getBaseContext(), R.string.settings_pwd_not_empty,
					Toast.LENGTH_SHORT).show();
		} else {
			ValidatePasswordManager manager = new ValidatePasswordManager();
			manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
				@Override
				public void OnStart() {
					showDialog();
				}

				@Override
				public void OnError(String error) {
					// The progress dialog is hidden only for a non-empty error text.
					if (!TextUtils.isEmpty(error)) {
						dismissdialog();
						Toast.makeText(getBaseContext(), error,
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void OnEnd(String result) {
					dismissdialog();
					if ("1".equals(result)) {
						delDialog.dismiss();
						Intent intent = new Intent(UserInfoActivity.this,
								ChangePasswordActivity.class);
						intent.putExtra("pwd", pwd);
						startActivity(intent);
					} else if ("0".equals(result)) {
						Toast.makeText(getBaseContext(),
								R.string.settings_old_pwd_not_validate,
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			manager.validate(EyuPreference.I().getAccount(), pwd);
		}
	}

	/**
	 * Fills the account and school text; the user is read again into a local variable, leaving the
	 * field untouched.
	 */
	private void setupView() {
		tv_diandi.setText(EyuPreference.I().getAccount());
		tv_jy.setText(EyuPreference.I().getAccount());
		JyUser jyUser = (JyUser) EyuApplication.I
				.readObject("eyu.user");
		tv_school.setText(jyUser.getOrganame());
		tv_user_account.setText(EyuPreference.I().getAccount());
	}

	/**
	 * Only RESULT_OK is handled. Camera and album results both go to startActionCrop. The crop
	 * result compresses tempFile to a new path, encodes it as JPEG bytes and uploads it, then
	 * deletes the compressed copy; the upload no longer needs the file since its bytes are already
	 * in userHeadLogo. A name-change result disables the name row.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_FROM_CAMERA:
				// The camera screen returns its file path in "image_path"; a null path skips the
				// crop.
				String cameraPath = data.getStringExtra("image_path");
				if (cameraPath != null) {
					startActionCrop(new File(cameraPath));
				}
				break;

			case CROP_FROM_IMAGE:
				try {
					String newPath = CompressImage.newImagesPath(tempFile
							.getAbsolutePath());
					Bitmap bitmap = BitmapFactory.decodeFile(newPath);
					byte[] content = getBitmapByte(bitmap);
					UserHeadLogo userHeadLogo = new UserHeadLogo();
					userHeadLogo.setDiandiNo(EyuPreference.I().getPersonId());
					userHeadLogo.setLargeLogo(content);
					EyuPreference.I().getPwd();
					userHeadLogo.setUserType(jyUser.getUsertype());
					userHeadLogo.setUsessionid(jyUser.getUsessionid());
					upLoadHead(userHeadLogo, bitmap);
					CompressImage.deleteFile(new File(newPath));

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case PICK_FROM_FILE:
				String path = data.getStringExtra("single_path");
				if (!TextUtils.isEmpty(path))
					startActionCrop(new File(path));
				break;
			case FROM_CHANGE_NAME:
				isChangeName = true;
				initNameView();
				break;
			}
		}
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 into memory; closing a ByteArrayOutputStream does
	 * not discard its buffer, so toByteArray still returns the data.
	 */
	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * Uploads the head image as JSON. On result "1" it shows the bitmap, writes it under the user
	 * photo path as personId.jpg, clears the Glide cache and the Universal Image Loader memory and
	 * disk entries for both the local file URL and the server head URL so later loads fetch the
	 * new picture, and posts a refresh bundle on EventBus. Errors and any other result show a
	 * failure toast.
	 */
	private void upLoadHead(UserHeadLogo userHeadLogo, final Bitmap photo) {
		UpLoadManager manager = new UpLoadManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
				showDialog();
			}

			@Override
			public void OnError(String error) {
				if (!TextUtils.isEmpty(error)) {
					dismissdialog();
					mLoadHeadFlag = false;
					Toast.makeText(UserInfoActivity.this, "设置头像失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void OnEnd(String result) {
				dismissdialog();
				if (!TextUtils.isEmpty(result) && "1".equals(result)) {
					mLoadHeadFlag = true;
					String path = LocalFileControl.getInstance(
							UserInfoActivity.this).getUserPhotoPath()
							+ "/"
							+ EyuPreference.I().getPersonId() + ".jpg";
					iv_photo.setImageBitmap(photo);
					ImageFile imgFile = new ImageFile();
					// writeBitmapToFile gets JPEG and 50 * 1024, that is 51200; the "photoUrl"
					// preference changes only when it reports success.
					if (imgFile.writeBitmapToFile(photo, path,
							Bitmap.CompressFormat.JPEG, 50 * 1024)) {
						EyuPreference.I().putString("photoUrl", path);
					}

					String pathUrl = "file://"+path;
					GlideCacheUtil.getInstance().clearImageAllCache(UserInfoActivity.this);
					ImageLoader imageLoader = ImageLoader.getInstance();
					MemoryCache memoryCache = imageLoader.getMemoryCache();
					DiskCache diskCache = imageLoader.getDiskCache();
					MemoryCacheUtils.removeFromCache(pathUrl, memoryCache);
					DiskCacheUtils.removeFromCache(pathUrl, diskCache);
					MemoryCacheUtils.removeFromCache(HttpActions.QUERYHEADBYID
							+ EyuPreference.I().getPersonId(), memoryCache);
					DiskCacheUtils.removeFromCache(HttpActions.QUERYHEADBYID
							+ EyuPreference.I().getPersonId(), diskCache);
	                EventBus.getDefault().post(ArchivesUtil.getRefreshMainBundle());
				} else {
					mLoadHeadFlag = false;
					Toast.makeText(UserInfoActivity.this, "设置头像失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		manager.upload(new Gson().toJson(userHeadLogo));
	}

	public byte[] bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Starts the system crop on photoFile with a 1:1 aspect and a 300 by 300 output, writing to
	 * tmpCrop.jpg in the user photo folder instead of returning data in the Intent. Both URIs come
	 * from MiscUtils.getCameraUri, and each activity that can handle the crop intent is granted
	 * read and write permission on the output URI, so whichever one runs can write the file.
	 */
	private void startActionCrop(File photoFile) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		Uri uri = MiscUtils.getCameraUri(getActivity(), photoFile);
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		tempFile = new File(LocalFileControl.getInstance(this)
				.getUserPhotoPath() + "/tmpCrop.jpg");
		Uri fileUri = MiscUtils.getCameraUri(getActivity(), tempFile);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", false);

		List<ResolveInfo> resInfoList = getPackageManager()
				.queryIntentActivities(intent, 0x10000);

		for (ResolveInfo resolveInfo : resInfoList) {
			String packageName = resolveInfo.activityInfo.packageName;
			grantUriPermission(packageName, fileUri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION
							| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		startActivityForResult(intent, CROP_FROM_IMAGE);
	}

	/**
	 * Its result arrives as PICK_FROM_CAMERA; onEventMainThread(Intent) handles a posted Intent
	 * carrying "image_path" the same way.
	 */
	private void startActionCamera() {
		Intent intent = new Intent(this, UseCameraActivity.class);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	private void startImagePick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_FROM_IMAGE);
	}

	/**
	 * Reloads the stored user each time the screen returns, so a name changed in
	 * ChangeUserNameActivity shows here, and reloads the head image with Glide's memory cache
	 * skipped so a newly uploaded photo is fetched again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
		initUserName();
        GlideLoader.with(this)
				.asBitmap()
				.load(HttpActions.QUERYHEADBYID + jyUser.getPersonid())
				.error(R.drawable.ico_user_default_small)
				.placeholder(R.drawable.ico_user_default_small)
				.skipMemoryCache(true)
				.into(iv_photo);
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.settings_teach_subject:
			 showSubjectPopup();
			 break;
			case R.id.settings_name:
				// For shixunAccountType -1 the server decides through getUserInfoFrom(0); for 1
				// editing is refused with a toast; any other value goes straight to changeName.
				if (jyUser.getShixunAccountType() == -1 ){
					getUserInfoFrom(0);
				}else if (jyUser.getShixunAccountType() == 1 ){
					Toast.makeText(UserInfoActivity.this,"此用户为师训平台用户，暂不提供修改操作，若要修改，请通过师训平台进行",Toast.LENGTH_SHORT).show();
				} else {
					changeName();
				}
				break;
			case R.id.qrcode_layout:
				startActivity(new Intent(getActivity(), MyQrCodeInfoActivity.class));
				break;
			case R.id.settings_gender:
		 case R.id.gender_arr:
			 // Same rule as the name row, with type 1 leading to the gender popup.
			 if (jyUser.getShixunAccountType() == -1 ){
				 getUserInfoFrom(1);
			 }else if (jyUser.getShixunAccountType() == 1 ){
				 Toast.makeText(UserInfoActivity.this,"此用户为师训平台用户，暂不提供修改操作，若要修改，请通过师训平台进行",Toast.LENGTH_SHORT).show();
			 } else {
				 showSexPopup();
			 }
			 break;
		case R.id.settings_teach_material:
			startActivity(new Intent(this,TeachMaterialActivity.class));
			break;
		 }
	}
	
	/**
	 * Asks the server for userFrom and then continues with the edit chosen by type, 0 for the name
	 * and 1 for gender. userFrom 1 refuses with a toast. A network error or a result other than
	 * "000000" still continues with the edit, while an empty response or a parse failure does
	 * nothing.
	 */
	private void getUserInfoFrom(final int type){
		MessageBoxManager boxManager = new MessageBoxManager();
		boxManager
				.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
					@Override
					public void OnStart() {
					}

					@Override
					public void OnError(String error) {
						Log.d("T9", " error = " + error);
						if (type == 0){
							changeName();
						} else if (type == 1){
							showSexPopup();
						}
					}

					@Override
					public void OnEnd(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.optString("result").equals(
										"000000")) {
									mUserInfoFrom = jsonObject
											.optInt("userFrom");
									if (mUserInfoFrom == 1) {
										Toast.makeText(
												UserInfoActivity.this,
												"此用户为师训平台用户，暂不提供修改操作，若要修改，请通过师训平台进行",
												Toast.LENGTH_SHORT).show();
									} else {
										if (type == 0){
											changeName();
										} else if (type == 1){
											showSexPopup();
										}
									}
								} else {
									if (type == 0){
										changeName();
									} else if (type == 1){
										showSexPopup();
									}
								}
							}
						} catch (Exception e) {
						}
					}
				});
		boxManager.getUserInfoFrom(jyUser.getPersonid());
	}

	/**
	 * A name change needs upload permission; ChangeUserNameActivity reports back with
	 * FROM_CHANGE_NAME.
	 */
	private void changeName(){
		if (jyUser.isCanUploadUserIcon()) {
			Intent str = new Intent(this, ChangeUserNameActivity.class);
			startActivityForResult(str, FROM_CHANGE_NAME);
		} else {
			ToastUtil.showLongToast(UserInfoActivity.this, "不允许修改");
		}
	}

	/**
	 * Opens the two-wheel period and subject picker. Nothing shows until the period lists exist
	 * and the subject list of the current period has arrived in teacherSubjectMap. The subject
	 * wheel starts on the entry whose name equals mTeachSubjetName, or on 0 when none matches;
	 * e.g. subjects A, B, C with current B start on index 1.
	 */
	private void showSubjectPopup() {
		if (allPeriodsMapKey != null && allPeriodsMapKey.size() > 0) {
			mCurrentSubjectIndex = 0;
			TeachSubjectBean subjectBean = teacherSubjectMap.get(XUEDUAN_KEY + allPeriodsMapKey.get(mCurrentXueduanIndex));
			if (subjectBean != null && !EmptyUtils.isEmpty(subjectBean.getData())) {
				final List<String> subject = new ArrayList<String>();
				for (int i = 0; i < subjectBean.getData().size(); i++) {
					String sName = subjectBean.getData().get(i).getSubjectName();
					subject.add(sName);
					if (!TextUtils.isEmpty(mTeachSubjetName) && mTeachSubjetName.equals(sName)){
						mCurrentSubjectIndex = i;
					}
				}

				View view = LayoutInflater.from(this).inflate(R.layout.popup_subject, null);
				final WheelView wheelview = (WheelView) view.findViewById(R.id.wheelview);
				final WheelView wheelview2 = (WheelView) view.findViewById(R.id.wheelview2);
				
				final PopupWindow platformPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				platformPopup.setFocusable(true);
				
				TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						platformPopup.dismiss();
					}
				});
				TextView btnConfirm = (TextView) view.findViewById(R.id.confirm);
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm returns without closing the popup when the chosen period has no
						// loaded subjects. Otherwise the chosen period becomes mTudyPhase and
						// mXueduanName, and the subject at the chosen index is saved by
						// updateTeachSubject, which reads mCurrentSubjectIndex from the field.
						mCurrentXueduanIndex = wheelview.getSeletedIndex();
						TeachSubjectBean bean = teacherSubjectMap.get(XUEDUAN_KEY + allPeriodsMapKey.get(mCurrentXueduanIndex));
						if (bean == null || EmptyUtils.isEmpty(bean.getData())){
							return;
						}
						mXueduanName = allPeriodsMapVal.get(mCurrentXueduanIndex);
						mTudyPhase = allPeriodsMapKey.get(mCurrentXueduanIndex);
						mCurrentSubjectIndex = wheelview2.getSeletedIndex();
						
						platformPopup.dismiss();
						if (bean!=null && EmptyUtils.isNotEmpty(bean.getData()) && bean.getData().size()>mCurrentSubjectIndex){
							updateTeachSubject(bean, bean.getData().get(mCurrentSubjectIndex).getSubjectName());
						}
					}
				});
				
				// When the period wheel moves, the subject wheel is refilled for that period and
				// reset to 0; a period without a loaded list leaves the old subjects on the wheel,
				// and confirm then rejects that period.
				wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						super.onSelected(selectedIndex, item);
						TeachSubjectBean teachSubjectBean = teacherSubjectMap.get(XUEDUAN_KEY + allPeriodsMapKey.get(selectedIndex));
						if (teachSubjectBean == null || EmptyUtils.isEmpty(teachSubjectBean.getData())) {
							return;
						}
						List<String> subList = new ArrayList<String>();
						for (int i = 0; i < teachSubjectBean.getData().size(); i++) {
							String sName = teachSubjectBean.getData().get(i).getSubjectName();
							subList.add(sName);
						}
						wheelview2.setItems(subList);
						wheelview2.setSeletion(0);
					}
				});
				
				// The period wheel shows allPeriodsMapVal, so its index lines up with
				// allPeriodsMapKey.
				wheelview.setItems(allPeriodsMapVal);
				wheelview.setSeletion(mCurrentXueduanIndex);
				wheelview2.setItems(subject);
				wheelview2.setSeletion(mCurrentSubjectIndex);
				

				// 在底部显示弹出窗体
				platformPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		}
	}

	private void showXueduanPopup() {
		if (periodNames != null && periodNames.size() > 0) {
			mCurrentXueduanIndex = 0;
			mCurrentSubjectIndex = 0;
			TeachSubjectBean subjectBean = subjectBeanMap.get(TEACHER_SUBJECT_KEY);
			if (subjectBean != null && !EmptyUtils.isEmpty(subjectBean.getData())) {
				final List<String> subject = new ArrayList<String>();
				for (int i = 0; i < subjectBean.getData().size(); i++) {
					String sName = subjectBean.getData().get(i).getSubjectName();
					subject.add(sName);
					if (!TextUtils.isEmpty(mTeachSubjetName) && mTeachSubjetName.equals(sName)){
						mCurrentSubjectIndex = i;
					}
				}

				View view = LayoutInflater.from(this).inflate(R.layout.popup_subject, null);
				final WheelView wheelview = (WheelView) view.findViewById(R.id.wheelview);
				final WheelView wheelview2 = (WheelView) view.findViewById(R.id.wheelview2);
				
				final PopupWindow platformPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				platformPopup.setFocusable(true);
				
				TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						platformPopup.dismiss();
					}
				});
				TextView btnConfirm = (TextView) view.findViewById(R.id.confirm);
				btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrentXueduanIndex = wheelview.getSeletedIndex();
						mXueduanName = periodNames.get(mCurrentXueduanIndex);
						mCurrentSubjectIndex = wheelview2.getSeletedIndex();
						TeachSubjectBean bean = subjectBeanMap.get(TEACHER_SUBJECT_KEY);
						
						platformPopup.dismiss();
						updateTeachSubject(bean, bean.getData().get(mCurrentSubjectIndex).getSubjectName());
					}
				});
				
				wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						super.onSelected(selectedIndex, item);
						TeachSubjectBean teachSubjectBean = subjectBeanMap.get(TEACHER_SUBJECT_KEY);
						List<String> subList = new ArrayList<String>();
						for (int i = 0; i < teachSubjectBean.getData().size(); i++) {
							String sName = teachSubjectBean.getData().get(i).getSubjectName();
							subList.add(sName);
						}
						wheelview2.setItems(subList);
						wheelview2.setSeletion(0);
					}
				});
				
				wheelview.setItems(periodNames);
				wheelview2.setItems(subject);
				wheelview2.setSeletion(mCurrentSubjectIndex);
				

				// 在底部显示弹出窗体
				platformPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			}
		}
	}
	
	/**
	 * Saves the chosen subject for mTudyPhase, taking it from bean at mCurrentSubjectIndex, so
	 * that field must already hold the confirmed wheel position. On a "000000" answer it updates
	 * mTeachSubjetName and shows "period  subject", or only the subject when mXueduanName is
	 * empty; other answers show a failure toast. In the MessageBoxManager path a network error is
	 * only logged.
	 */
	private void updateTeachSubject(final TeachSubjectBean bean, final String subjectName){
		if (jyUser.isUseContact7()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("usession_id", jyUser.getUsessionid());
			map.put("to_user_id", jyUser.getPersonid());
			map.put("school_period", mTudyPhase);
			map.put("subject_id", bean.getData().get(mCurrentSubjectIndex).getSubjectId());
			HttpApi.Instanse().getContactService().updateSubject(map)
			.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new BaseSubscriber<ResponseBody>() {
                @Override
                public void doOnNext(ResponseBody result) {
					try{
						JSONObject mObject = new JSONObject(result.string());
						String code = mObject.optString("code");
						if ("000000".equals(code)) {

							mTeachSubjetName = subjectName;
							mUserTeach.setText( (EmptyUtils.isEmpty(mXueduanName) ? "" :mXueduanName + "  " ) + bean.getData().get(mCurrentSubjectIndex).getSubjectName());
						} else {
							Toast.makeText(UserInfoActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException je){
						je.printStackTrace();
					} catch (IOException ie){
						ie.printStackTrace();
					}
                }

            });
		}else {
			MessageBoxManager boxManager = new MessageBoxManager();
			boxManager
					.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
						@Override
						public void OnStart() {
						}

						@Override
						public void OnError(String error) {
							Log.d("T9", " error = " + error);
						}

						@Override
						public void OnEnd(String result) {
							try {
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject.optString("result").equals("000000")) {
										mTeachSubjetName = subjectName;
										mUserTeach.setText( (EmptyUtils.isEmpty(mXueduanName) ? "" :mXueduanName + "  " ) + bean.getData().get(mCurrentSubjectIndex).getSubjectName());
									} else {
										Toast.makeText(UserInfoActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
							}
						}
					});
			String sid = bean.getData().get(mCurrentSubjectIndex).getSubjectId();
			String name = bean.getData().get(mCurrentSubjectIndex).getSubjectName();
			boxManager.updateTeachSubject(mTudyPhase, sid, name);
		}
		
	}

	/**
	 * Shows the gender wheel with 男 at index 0 and 女 at index 1. Preselection follows the gender
	 * field: "0" selects index 1, "1" or anything else selects 0. Confirm sets the label at once
	 * and then saves through updateGenderInfo.
	 */
	private void showSexPopup() {
		final List<String> sexList = new ArrayList<String>();
		sexList.add("男");
		sexList.add("女");
		int genderIndex = 0;
		if (!TextUtils.isEmpty(gender)){
			if (gender.equals("0")){
				genderIndex = 1;
			} else if (gender.equals("1")){
				genderIndex = 0;
			}
		}
		
		View view = LayoutInflater.from(this).inflate(R.layout.popup_gender, null);
		final WheelView wheelview = (WheelView) view.findViewById(R.id.wheelview);
		
		final PopupWindow platformPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		platformPopup.setFocusable(true);
		TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				platformPopup.dismiss();
			}
		});
		TextView btnConfirm = (TextView) view.findViewById(R.id.confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = wheelview.getSeletedIndex();
				String sex = sexList.get(index);
				platformPopup.dismiss();
				mUserGender.setText(sex);
				updateGenderInfo(index);
			}
		});
		
		wheelview.setItems(sexList);
		wheelview.setSeletion(genderIndex);

		// 在底部显示弹出窗体
		platformPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Maps the wheel index to the stored code, 0 to "1" and 1 to "0", and saves it. On success the
	 * gender field takes the same code, so the next popup preselects the new value. The version 7
	 * path reads session and user id from EyuApplication.I.getJyUser() and uses getString, so a
	 * missing "code" or "message" ends in the JSONException handler.
	 */
	private void updateGenderInfo(final int index){
		String sex = "1";
		if (index == 0){
			sex = "1";
		} else if (index == 1){
			sex = "0";
		}
		if (jyUser.isUseContact7()) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("usession_id", EyuApplication.I.getJyUser().getUsessionid());
			map.put("user_id", EyuApplication.I.getJyUser().getPersonid());
			map.put("gender", sex);
			HttpApi.Instanse().getContactService().updateUser(map)
			.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseSubscriber<ResponseBody>(this, true) {
                @Override
                public void doOnNext(ResponseBody result) {
                    try {
                        JSONObject mObject = new JSONObject(result.string());
                        String code = mObject.getString("code");
                        String message = mObject.getString("message");
                        if ("000000".equals(code)) {
                            gender = index == 0 ? "1" : "0";
                        } else {
                            Toast.makeText(UserInfoActivity.this, "设置失败"+message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    } catch (IOException ie) {
                    	ie.printStackTrace();
					}
                }

				// Network failures show a generic toast after BaseSubscriber's own error handling.
				@Override
				public void onError(Throwable e) {
					super.onError(e);
					ToastUtil.showToast("当前网络异常，请稍后再试");
				}
			});

		}else {
			MessageBoxManager boxManager = new MessageBoxManager();
			boxManager
					.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
						@Override
						public void OnStart() {
						}

						@Override
						public void OnError(String error) {
							Log.d("T9", " error = " + error);
						}

						@Override
						public void OnEnd(String result) {
							try {
								if (!TextUtils.isEmpty(result)) {
									JSONObject jsonObject = new JSONObject(result);
									if (jsonObject.optString("result").equals("000000")) {
										gender = index == 0 ? "1" : "0";
									} else {
										Toast.makeText(UserInfoActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
							}
						}
					});
			boxManager.updateSpaceUserInfo(sex);
		}
	}

	/**
	 * Reads gender from the first userinfo entry; "0" is shown as 女 and any other non-empty value
	 * as 男. An error, a result other than "000000", an empty gender or a parse failure fall back
	 * to the stored jyUser gender through settingGender; an empty response or an empty userinfo
	 * array leave the label unchanged.
	 */
	private void getGenderInfo() {
		MessageBoxManager boxManager = new MessageBoxManager();
		boxManager
				.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
					@Override
					public void OnStart() {
					}

					@Override
					public void OnError(String error) {
						Log.d("T9", " error = " + error);
						settingGender();
					}

					@Override
					public void OnEnd(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.optString("result").equals(
										"000000")) {
									JSONArray userinfo = jsonObject
											.optJSONArray("userinfo");
									if (userinfo != null && userinfo.length() > 0) {
										JSONObject object = userinfo
												.getJSONObject(0);
										gender = object.optString("gender");
										if (!TextUtils.isEmpty(gender)) {
											mUserGender
													.setText(gender.equals("0") ? "女" : "男");
										} else {
											settingGender();
										}
									}
								} else {
									settingGender();
								}
							}
						} catch (Exception e) {
							settingGender();
						}
					}
				});
		boxManager.getSpaceUserInfo();
	}

	private void getTeachSubject() {
		MessageBoxManager boxManager = new MessageBoxManager();
		boxManager
				.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
					@Override
					public void OnStart() {
					}

					@Override
					public void OnError(String error) {
						Log.d("T9", " error = " + error);
					}

					@Override
					public void OnEnd(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.optString("result").equals(
										"000000")) {
									JSONObject userinfo = jsonObject
											.optJSONObject("subjectInfo");
									mTudyPhase = userinfo.optString("studyPhase");
									mTeachSubjetName = userinfo.optString("subjectName");
									mTeachSubjectId = userinfo.optString("subjectId");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Map<String, String> periodNamesMap = getPeriodNamesFromStudyPhase(studyPhaseVal);
							if (periodNamesMap.size() > 0) {

								for (Map.Entry<String, String> entry : periodNamesMap.entrySet()) {
									String key = entry.getKey();
									String val = entry.getValue();
									periodNames.add(val);
									if (key.equals(mTudyPhase)) {
										mXueduanName = val;
										mUserTeach.setText(mXueduanName
												+ "  " + mTeachSubjetName);
									}
								}
								if (periodNames.size()>0){
									subjectBeanMap = new HashMap<>();
									getSingleSubject("");
								}
							}
						}
					}
				});
		boxManager.getUserTeachInfo();
	}

	private void getSingleSubject(String id) {
		MessageBoxManager boxManager = new MessageBoxManager();
		boxManager
				.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
					@Override
					public void OnStart() {
					}

					@Override
					public void OnError(String error) {
						Log.d("T9", " error = " + error);
					}

					@Override
					public void OnEnd(String result) {
						try {
							if (!TextUtils.isEmpty(result)) {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.optString("result").equals(
										"000000")) {
									Gson gson = new Gson();
									TeachSubjectBean bean = gson.fromJson(result,
											TeachSubjectBean.class);
									subjectBeanMap.put(TEACHER_SUBJECT_KEY, bean);
								}
							}
						} catch (Exception e) {
						}
					}
				});
		boxManager.getSingleSubjectList(id);
	}
	
	private String convertToPhase(String stageNo) {
		if (TextUtils.isEmpty(stageNo)) {
			return "";
		}

		if (stageNo.equals("0")) {
			return "小学";
		} else if (stageNo.equals("1")) {
			return "初中";
		} else if (stageNo.equals("2")) {
			return "高中";
		} else if (stageNo.equals("3")) {
			return "学前";
		} else if (stageNo.equals("4")) {
			return "职高";
		}
		return "小学";
	}

	/**
	 * 根据学段信息，得到具体的学段显示信息
	 */
	private Map<String, String> getPeriodNamesFromStudyPhase(String studyPhase) {
		Map<String, String> periodNameMap = new HashMap<>();
		if (TextUtils.isEmpty(mTudyPhase)) {
			mTudyPhase = jyUser.getOrgatype();
		}
		int index = -1;
		try {
			index = Integer.parseInt(studyPhase);
		} catch (Exception e) {
		}
		if (jyUser.isUseContact7()) {
			switch (index) {
				case 0:
					periodNameMap.put("0", "小学");
					break;
				case 1:
					periodNameMap.put("1", "初中");
					break;
				case 2:
					periodNameMap.put("2", "高中");
					break;
				case 3:
					periodNameMap.put("1", "初中");
					periodNameMap.put("2", "高中");
					break;
				case 6:
				case 5:
					periodNameMap.put("0", "小学");
					periodNameMap.put("1", "初中");
					break;
				case 9:
				case 7:
					periodNameMap.put("0", "小学");
					periodNameMap.put("1", "初中");
					periodNameMap.put("2", "高中");
					break;
				case 8:
					periodNameMap.put("7", "高等教育");
					break;
				case 10:
					periodNameMap.put("5", "中职");
					break;
				case 11:
					periodNameMap.put("4", "高职");
					break;
				case 12:
					periodNameMap.put("3", "幼儿园");
					break;
			}
		} else {
			switch (index) {
				case 0:
				case 5:
					periodNameMap.put("0", "小学");
					break;
				case 1:
					periodNameMap.put("1", "初中");
					break;
				case 2:
					periodNameMap.put("2", "高中");
					break;
				case 3:
					periodNameMap.put("1", "初中");
					periodNameMap.put("2", "高中");
					break;
				case 6:
					periodNameMap.put("0", "小学");
					periodNameMap.put("1", "初中");
					break;
				case 7:
					periodNameMap.put("0", "小学");
					periodNameMap.put("1", "初中");
					periodNameMap.put("2", "高中");
					break;
				case 8:
					periodNameMap.put("0", "特殊教育");
					break;
				case 9:
					periodNameMap.put("0", "中职");
					break;
				case 11:
					periodNameMap.put("0", "高职");
					break;
				case 12:
					periodNameMap.put("3", "幼教");
					break;
			}
		}
		return periodNameMap;
	}

	/**
	 * Fallback label from the stored user; the local variable shadows the gender field, so the
	 * popup preselection does not change here.
	 */
	private void settingGender() {
		if (jyUser != null) {
			String gender = jyUser.getGender();
			if (!TextUtils.isEmpty(gender)) {
				mUserGender.setText(gender.equals("0") ? "女" : "男");
			}
		}
	}

	/**
	 * Handles camera results posted as an Intent on EventBus; only Intents with "Use_Camera_flag"
	 * true and a non-null "image_path" start the crop.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Intent intent) {
		if (intent!=null){
			if (intent.getBooleanExtra("Use_Camera_flag", false)){
				String cameraPath = intent.getStringExtra("image_path");
				if (cameraPath != null) {
					startActionCrop(new File(cameraPath));
				}
			}
		}
	}

    /**
     * Reloads the textbook list when a "refresh_textbook_list" event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
		if ("refresh_textbook_list".equals(eventMessage.getEventType())) {
			getMaterialData();
		}
    }

	private boolean mLoadHeadFlag = false;
	
	/**
	 * True disables the name row and hides its arrow in initNameView; false enables it.
	 */
	boolean isChangeName = true;
	

	/**
	 * Asks the server whether this user may rename. A "000000" result sets isChangeName false,
	 * which enables the name row; "900001" sets it true; any other result keeps the current value,
	 * which starts true. initNameView then applies it. A parse failure skips initNameView, leaving
	 * the row as the layout defines it.
	 */
	private void ischangeName() {

		Map<String, String> mapParams = new HashMap<String, String>();
		mapParams.put("personId", jyUser.getPersonid());
		mapParams.put("platformCode", jyUser.getPlatformCode());
		mapParams.put("loginPlatformCode", jyUser.getLoginPlatformCode());

		mapParams.put("susertype", jyUser.getSusertype());

		BaseWebLoadManager manager = new BaseWebLoadManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
			@Override
			public void OnStart() {
				showDialog();
			}

			@Override
			public void OnError(String error) {
				dismissdialog();
			}

			@Override
			public void OnEnd(String result) {
				dismissdialog();
				try {
					net.cylalix.app.eyu.log.Log.d("changeName OnEnd:" + result);
					JSONObject jObject = new JSONObject(result);
					if ("000000".equals(jObject.getString("result"))) {
						isChangeName = false;
					}else if ("900001".equals(jObject.getString("result").toString())) {
						isChangeName = true;
					}
					initNameView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		manager.startJsonLoad(
				HttpActions.IS_CHANGE_NAME,
				mapParams);
	}

	/**
	 * Applies isChangeName to the name row; a disabled row no longer delivers clicks to onClick.
	 */
	private void initNameView() {
		if (isChangeName) {
			settings_name.setEnabled(false);
			settings_name.findViewById(R.id.iv_arr).setVisibility(View.GONE);
		} else {
			settings_name.setEnabled(true);
			settings_name.findViewById(R.id.iv_arr).setVisibility(View.VISIBLE);
		}
	}
}

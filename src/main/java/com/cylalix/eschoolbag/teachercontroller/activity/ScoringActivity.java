/*
 * Shows scoring groups built from a JSON string that the bound service delivers, and lets the user
 * change scores, add or remove groups, and leave. Each action is sent as a Gson-serialized
 * CommandData through the static TeacherControllerActivity.mService. onServiceBound registers the
 * score callback first and only then sends OpenGroupAwards. The first callback posts MSG_INITDATA
 * to mHandler, which parses the JSON and adds one GroupItemView per entry. The group_manager
 * button enters manage mode, and group_finish leaves it; frushGroup re-marks the last group
 * whenever the list changes.
 */
package com.cylalix.eschoolbag.teachercontroller.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.BaseActivity;
import com.cylalix.eschoolbag.teachercontroller.newversion.activity.TeacherControllerActivity;
import com.cylalix.eschoolbag.teachercontroller.service.CommandProtocol;
import com.cylalix.eschoolbag.teachercontroller.service.model.CommandData;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.GroupAwards;
import com.cylalix.eschoolbag.teachercontroller.service.model.command.SendGroupIndex;
import com.cylalix.eschoolbag.teachercontroller.util.ButtonClickutil;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;
import com.cylalix.eschoolbag.teachercontroller.view.GroupItemView;

public class ScoringActivity extends BaseActivity implements View.OnClickListener, GroupItemView.OnDeleteListener
{

    private LinearLayout mLeftBack;

    private TextView mGroupManager;

    private TextView mTitle;

    private TextView mFinish;

    private TextView mAddGroup;

    private LinearLayout mGroupLayout;

    /**
     * The 'what' code that routes a callback's JSON to initData on mHandler.
     */
    private static final int MSG_INITDATA = 0;

    /**
     * Holds the latest JSON from the score callback; initData reads it.
     */
    private String mGroupAwards;

    /**
     * Once initData clears this, later callbacks still overwrite mGroupAwards but no longer
     * rebuild the views.
     */
    private boolean isNeedInit = true;

    /**
     * The no-argument Handler binds to the thread that creates the activity, so views are built
     * there whatever thread invokes the callback.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what) {
                case MSG_INITDATA:
                    initData();
                    break;

                default:
                    break;
            }
        }
    };
    private Toast mToast;
    
    /**
     * Stays null until initData parses the JSON; dleteItem reads its minimum group count.
     */
    private GroupAwards groupAwards = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoring);
        initView();

    }

    @Override
    protected void onServiceBound()
    {
        // The callback must be registered before OpenGroupAwards is sent below, so that the reply
        // has a receiver.
        mService.setScoreChangeCallBack(new ScoreChangeCallBack() {

            @Override
            public void setScoring(String groupAwards)
            {
                Log.i("eee", groupAwards);
                mGroupAwards = groupAwards;
                if(isNeedInit){
                    mHandler.sendEmptyMessage(MSG_INITDATA);
                }
            }
        });
        // 回调设置后再打开，PC的应答(100)才不会在绑定服务前到达而丢失
        sendOrder(CommandProtocol.OpenGroupAwards);
    }

    /**
     * Refuses removal when the child count already equals a minimum of at least 1. For example,
     * with a minimum of 2 and two groups, only a toast appears. Any exception thrown by the check
     * is swallowed and removal goes ahead. RemoveOneGroup carries no index payload.
     */
    @Override
    public void dleteItem(int positon)
    {
        LogUtil.lsw(mGroupLayout.getChildCount()+"  "+(groupAwards!=null?groupAwards.getMinGroupCount():"")+"点击删除回调"+positon);
        try {
            if(groupAwards!=null&&groupAwards.getMinGroupCount()>=1&&mGroupLayout.getChildCount() == groupAwards.getMinGroupCount()){
                showToast("最小组数不能小于"+groupAwards.getMinGroupCount()+" 组");
                return;
            }
        } catch (Exception e) {
        }
        mGroupLayout.removeViewAt(positon);
        frushGroup();
        mGroupLayout.invalidate();
        sendOrder(CommandProtocol.RemoveOneGroup);
    }

    @Override
    public void addScore(int position, int score)
    {
        //位置下标从0开始，发送的组下标从1开始，所以发送position+1
        sendAddOrDecrease(CommandProtocol.AddAwardForSelectedGroup, position+1, score);
    }

    @Override
    public void decreaseScore(int position, int score)
    {
        //位置下标从0开始，发送的组下标从1开始，所以发送position+1
        sendAddOrDecrease(CommandProtocol.RemoveAwardForSelectedGroup, position+1, score);
    }
    /**
     * Caches the header views and registers this activity as the click listener for back, manage,
     * add and finish; mTitle and mGroupLayout are only cached.
     */
    @SuppressLint("NewApi")
    private void initView()
    {
        mLeftBack = (LinearLayout)findViewById(R.id.left_back);
        mLeftBack.setOnClickListener(this);
        mGroupManager = (TextView)findViewById(R.id.group_manager);
        mGroupManager.setOnClickListener(this);
        mTitle = (TextView)findViewById(R.id.group_title);
        mGroupLayout = (LinearLayout)findViewById(R.id.group_layout);
        mAddGroup = (TextView)findViewById(R.id.group_add);
        mFinish = (TextView)findViewById(R.id.group_finish);
        mAddGroup.setOnClickListener(this);
        mFinish.setOnClickListener(this);

    }

    /**
     * Clears the flag before parsing, so a later callback cannot queue a second build. The item at
     * i gets index i and list entry i; a newly added group passes 0 in that slot.
     */
    private void initData()
    {
        isNeedInit = false;
        Gson gson = new Gson();

        groupAwards = gson.fromJson(mGroupAwards,GroupAwards.class);
        if(groupAwards!=null){
            for(int i = 0;i<groupAwards.getGroupAwardsList().size();i++){
                GroupItemView itemView = new GroupItemView(this, i, null, groupAwards.getGroupAwardsList().get(i));
                itemView.setDeleteListener(this);
                mGroupLayout.addView(itemView);
            }
        }

    }


    /**
     * Sends the same close command as the on-screen back button.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        sendOrder(CommandProtocol.CloseGroupAwards);
    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.left_back) {
            sendOrder(CommandProtocol.CloseGroupAwards);
            finish();
        }
        else if (i == R.id.group_manager) {
            frushGroup();
            mLeftBack.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mGroupManager.setVisibility(View.GONE);
            mAddGroup.setVisibility(View.VISIBLE);
            mFinish.setVisibility(View.VISIBLE);

        }
        else if (i == R.id.group_add) {
            if (!ButtonClickutil.isFastDoubleClickWithin500ms()) {
                // More than 14 children means 15 groups already exist; for example, a sixteenth
                // add shows the toast and sends nothing.
                if (mGroupLayout.getChildCount() > 14) {
                    showToast("最多只能添加15个小组");
                } else {
                    // The new view takes the current child count as its index; with three groups,
                    // it gets index 3.
                    sendOrder(CommandProtocol.AddOneGroup);
                    GroupItemView androidGroupView = new GroupItemView(this, mGroupLayout.getChildCount(), null, 0);
                    androidGroupView.setDeleteListener(this);
                    mGroupLayout.addView(androidGroupView);
                    mGroupLayout.invalidate();
                    frushGroup();
                }
            }
        }
        else if (i == R.id.group_finish) {
            // Leaves manage mode by hiding the delete state on every item and restoring the
            // header.
            for (int j = 0; j < mGroupLayout.getChildCount(); j++) {
                GroupItemView groupItemView = (GroupItemView)mGroupLayout.getChildAt(j);
                groupItemView.hideDeleteAnim();
            }
            mLeftBack.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mGroupManager.setVisibility(View.VISIBLE);
            mAddGroup.setVisibility(View.GONE);
            mFinish.setVisibility(View.GONE);
        }

    }

    /**
     * The command has a null payload. getBytes() uses the platform default charset. When the
     * static service is null, nothing is sent and no error is raised.
     */
    private void sendOrder(int commandProtocol)
    {
        if (TeacherControllerActivity.mService != null) {
            Gson gson = new Gson();
            TeacherControllerActivity.mService.sendData(gson.toJson(new CommandData(commandProtocol, null)).getBytes());
        }

    }
    /**
     * Same as sendOrder, but the payload is a SendGroupIndex that carries the 1-based group index
     * and the score.
     */
    private void sendAddOrDecrease(int commandProtocol,int groupIndex,int score)
    {
        if (TeacherControllerActivity.mService != null) {
            Gson gson = new Gson();
            TeacherControllerActivity.mService.sendData(gson.toJson(new CommandData(commandProtocol, new SendGroupIndex(groupIndex, score))).getBytes());
        }

    }

    /**
     * Only the last child gets showDeleteAnim and every other child gets showOtherDelete; calling
     * this after each add or remove moves that state to the new last group.
     */
    public void frushGroup()
    {
        for (int i = 0; i < mGroupLayout.getChildCount(); i++) {
            if (i == mGroupLayout.getChildCount() - 1) {
                GroupItemView groupItemView = (GroupItemView)mGroupLayout.getChildAt(i);
                groupItemView.showDeleteAnim();
            }
            else {
                GroupItemView groupItemView = (GroupItemView)mGroupLayout.getChildAt(i);
                groupItemView.showOtherDelete();
            }
        }
    }

    /**
     * Lets the service hand the group awards JSON string to this screen.
     */
    public interface ScoreChangeCallBack
    {
        public void setScoring(String groupAwards);
    }

    /**
     * Reuses a single Toast, so quick successive messages replace its text instead of queueing
     * separate toasts.
     */
    public void showToast(String content)
    {
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}

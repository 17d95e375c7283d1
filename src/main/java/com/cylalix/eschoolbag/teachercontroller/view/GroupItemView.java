/*
 * One row of the group scoring list. It shows a group label, a score with plus and minus buttons,
 * and a delete button, and it reports every change through OnDeleteListener using the row's fixed
 * position. The score lives in this view and is capped at a limit chosen from
 * NewVersion.pcVersion. The animation methods slide the row sideways to switch between scoring
 * mode, with plus and minus visible, and delete mode.
 */
package com.cylalix.eschoolbag.teachercontroller.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylalix.eschoolbag.teachercontroller.R;
import com.cylalix.eschoolbag.teachercontroller.newversion.data.NewVersion;
import com.cylalix.eschoolbag.teachercontroller.util.LogUtil;

public class GroupItemView extends RelativeLayout {
	private View view;
	private View llGroup;
	private ImageButton mAddSocre,mMinusSocre,mDelete;
	private TextView mGroupName , mGroupScore;
	private String groupName = null;
	private OnDeleteListener deleteListener;
	/**
	 * Current score, kept here and mirrored into mGroupScore; the buttons never take it below 0 or
	 * above maxScore.
	 */
	private int score = 0;
	private int maxScore;
	private Toast mToast;
	Context mContext;
	/**
	 * Index in the list. It is fixed at construction and used both for the label and in every
	 * listener call.
	 */
	private int position = -1;
	
	public GroupItemView(Context context, int positon, String mGroupName, int mGroupScore) {
		super(context);
		mContext = context;
		this.position = positon;
		this.groupName = mGroupName;
		this.score = mGroupScore;
		
		// The cap depends on the PC version: below 2100 it is 10, otherwise 99. For example,
		// pcVersion 2050 gives 10 and 2100 gives 99.
		if(NewVersion.pcVersion < 2100) {
			maxScore = 10;
		}else {
			maxScore = 99; //21版以上
		}
		init(context);
	}
	
	public void setDeleteListener(OnDeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}
	
	private void init(Context context) {
		Log.i("eee", "groupItemView...init");
		view = inflate(context, R.layout.new_layout_group_item_view, null);
		
		llGroup = view.findViewById(R.id.ll_group);
		mAddSocre = (ImageButton) view.findViewById(R.id.group_add_score);
		mMinusSocre = (ImageButton) view.findViewById(R.id.group_minus_score);
		mGroupName = (TextView) view.findViewById(R.id.group_name);
		mGroupScore = (TextView) view.findViewById(R.id.group_score);
		mDelete = (ImageButton) view.findViewById(R.id.group_delete);
		
		// The watcher is attached before the initial setText below, so the starting score is
		// coloured too: exactly 0 gets the grey colour and anything else gets the yellow one.
		mGroupScore.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().trim().equals("0")) {
					mGroupScore.setTextColor(getResources().getColor(R.color.color_B3C0CE));
				}else {
					mGroupScore.setTextColor(getResources().getColor(R.color.yellow_text_color));
				}
			}
		});
		
		mAddSocre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	            LogUtil.lsw("点击事件触发");
				// Without a listener the button does nothing. With maxScore 10 and score 9, a tap
				// makes the score 10 and calls addScore(position, 10); the next tap only shows the
				// limit toast.
				if(deleteListener != null){
					/**
					 * 加分不能超过maxScore分
					 */
					if(score < maxScore){
						score ++;
						mGroupScore.setText(""+score);
						deleteListener.addScore(position, score);
					}else{
						showToast("最多只能加到" + maxScore + "分!");
					}
				}
			}
		});
		
		mMinusSocre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus also needs a listener and stops at 0: with score 0 the tap is ignored and
				// decreaseScore is not called.
				if(deleteListener != null && score > 0){
					score --;
					mGroupScore.setText(""+score);
					deleteListener.decreaseScore(position, score);
				}
			}
		});
		
		mDelete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("eee", "groupItemView...deleteListener ");
				if(deleteListener != null){
					LogUtil.lsw("删除自己这个item = :" + position);
					// Deletion is left to the listener; this view only reports its position.
					deleteListener.dleteItem(position);
					
				}
				
			}
		});
		
		mGroupScore.setText(""+score);
		// The label uses position + 1, so position 0 shows as group 1.
		mGroupName.setText("第" + (position + 1) +"组");
		mGroupName.getPaint().setFakeBoldText(true);
		addView(view);
	}
	
	public void showDeleteAnim(){
		AnimatorSet mAnimatorSet = new AnimatorSet();
		
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llGroup, "translationX",0f,120f);
		objectAnimator.setDuration(200);
		objectAnimator.setInterpolator(new AccelerateInterpolator());
		
		
		ObjectAnimator objectAnimator2 = new ObjectAnimator();
		objectAnimator2 = ObjectAnimator.ofFloat(mDelete, "alpha", 0f, 1f);
		objectAnimator2.setDuration(200);
		objectAnimator2.setInterpolator(new AccelerateInterpolator());
		
		// The steps run one after another: the delete button fades in over 200 ms, then the row
		// slides 120 px right over 200 ms, 400 ms in all. The delete button becomes VISIBLE only
		// when the set ends, while plus and minus hide at once.
		mAnimatorSet.playSequentially(objectAnimator2, objectAnimator);
		mAnimatorSet.start();
		mAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			@Override
			public void onAnimationEnd(Animator arg0) {
				mDelete.setVisibility(View.VISIBLE);
				
			}
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
		mAddSocre.setVisibility(View.INVISIBLE);
		mMinusSocre.setVisibility(View.INVISIBLE);
	}
	
	public void showOtherDelete(){
		AnimatorSet mAnimatorSet = new AnimatorSet();
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llGroup, "translationX",0f,120f);
		objectAnimator.setDuration(200);
		objectAnimator.setInterpolator(new AccelerateInterpolator());
		
		
		// Same slide as showDeleteAnim, but the delete button stays invisible, so the row moves
		// aside without offering deletion.
		mDelete.setVisibility(View.INVISIBLE);//隐藏删除按钮不显示
		ObjectAnimator objectAnimator2 = new ObjectAnimator();
		objectAnimator2 = ObjectAnimator.ofFloat(mDelete, "alpha", 0f, 1f);
		objectAnimator2.setDuration(200);
		objectAnimator2.setInterpolator(new AccelerateInterpolator());
		
		mAnimatorSet.playSequentially(objectAnimator2, objectAnimator);
		mAnimatorSet.start();
		mAddSocre.setVisibility(View.INVISIBLE);
		mMinusSocre.setVisibility(View.INVISIBLE);
	}
	
	public void hideDeleteAnim(){
		AnimatorSet mAnimatorSet = new AnimatorSet();
		
		
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llGroup, "translationX", 120f, 0f);
		objectAnimator.setDuration(200);
		objectAnimator.setInterpolator(new AccelerateInterpolator());
		
		ObjectAnimator objectAnimator2 = new ObjectAnimator();
		objectAnimator2 = ObjectAnimator.ofFloat(mDelete, "alpha", 1f, 0f);
		objectAnimator2.setDuration(200);
		objectAnimator2.setInterpolator(new AccelerateInterpolator());
		
		// Reverse of showDeleteAnim: the delete button is hidden at once, its fade-out and then
		// the slide back from 120 px to 0 run in order, and plus and minus return immediately.
		mDelete.setVisibility(View.INVISIBLE);
		mAnimatorSet.playSequentially(objectAnimator2, objectAnimator);
		mAnimatorSet.start();
		
		mAddSocre.setVisibility(View.VISIBLE);
		mMinusSocre.setVisibility(View.VISIBLE);
		
	}
	
	public void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text of the current one instead of
		// queuing another.
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	
	/**
	 * Carries the delete callback and both score callbacks; the score calls pass the new score,
	 * not the step.
	 */
	public interface OnDeleteListener{
		public void dleteItem(int pos);
		
		public void addScore(int position,int score);
		
		public void decreaseScore(int position,int score);
	}
	
	
}

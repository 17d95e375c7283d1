/*
 * Lists the mp3 files in the app's audio directory and, on a tap, opens AudioPlayActivity with the
 * extras that match the action this screen was started with. A long press offers to delete the
 * file. onCreate reads the action, binds the views, and then loads the files. initUi must run
 * before initData, because initData sets the adapter on the list view. The isOnLongClick flag is
 * shared by the item click, long-click and dialog listeners. The screen closes at once when the
 * directory is empty, and it closes when the player returns RESULT_OK.
 */
package net.cylalix.app.eyu.ui.work;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.work.adapter.AudioListAdapter;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.ToastUtil;

/**
 * 本地录音文件列表
 */
public class AudioListActivity extends Activity {
	
	private ListView audio_listview;
	private TextView title;
	private ImageButton leftBtn;
	/**
	 * files holds the raw directory listing. mp3Files is the filtered subset, and its indexes are
	 * the list positions used by both click handlers and the delete step.
	 */
	private File[] files;
	private ArrayList<File> mp3Files = new ArrayList<File>();
	private AudioListAdapter mAdapter;
	private String mAction;
	
	/**
	 * Set while a long press and its dialog are active, so the item click does nothing during that
	 * time.
	 */
	private boolean isOnLongClick = false;
	
	/**
	 * Starts the list with the publish action and the user id. The click handler later forwards
	 * both to the player.
	 */
	public static void launchToPublish(Context context, String userId) {
		Intent intent = new Intent(context, AudioListActivity.class);
		intent.setAction("PUBLISH_HOMEWORK");
		intent.putExtra("UserId", userId);
		context.startActivity(intent);
	}
	
	/**
	 * Same as the publish launcher, but with the commit action and the HwId extra.
	 */
	public static void launchToCommit(Context context, String userId, String hwId) {
		Intent intent = new Intent(context, AudioListActivity.class);
		intent.setAction("COMMIT_HOMEWORK");
		intent.putExtra("UserId", userId);
		intent.putExtra("HwId", hwId);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_activity);
		
		initAction();
		
		initUi();
		initData();
	}
	
	private void initAction() {
		Intent intent = getIntent();
		if (intent != null) {
			mAction = intent.getAction();
		}
	}
	
	private void initData() {
		File mFile = new File(FileUtil.getAudioFilePath());
		// listFiles returns null when the path is not a readable directory, so the check below
		// handles both null and an empty listing.
		files = mFile.listFiles();
		
		if (files == null || files.length == 0) {
			ToastUtil.showToast(AudioListActivity.this, "暂无本地录音文件");
			// return is needed after finish, because finish does not stop this method and the
			// adapter would otherwise still be built.
			finish();
			return;
		}
		
		for (File file : files) {
            // Only files whose extension string equals "mp3" are listed. Other files stay on disk
            // but are never shown.
            if ("mp3".equals(FileUtil.getExtensionName(file.getName()))) {
                mp3Files.add(file);
            }
        }
		
		mAdapter = new AudioListAdapter(AudioListActivity.this, mp3Files);
		
		audio_listview.setAdapter(mAdapter);
        audio_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
            	// With a null or unrecognised action, a tap does nothing. Every branch uses
            	// request code 100 and copies its ids from the launching intent.
            	if (!isOnLongClick && mAction != null) {
            		if (mAction.equals("PUBLISH_HOMEWORK")) {
            			Intent intent = new Intent(AudioListActivity.this, AudioPlayActivity.class);
	            		intent.setAction("PUBLISH_HOMEWORK");
	            		intent.putExtra("UserId", getIntent().getStringExtra("UserId"));
	            		intent.putExtra("filePath", mp3Files.get(arg2).getPath());
	            		intent.putExtra("localChoose", true);
	            		startActivityForResult(intent, 100);
            		}else if(mAction.equals("COMMIT_HOMEWORK")){
            			
            			Intent intent = new Intent(AudioListActivity.this, AudioPlayActivity.class);
	            		intent.setAction("COMMIT_HOMEWORK");
	            		intent.putExtra("UserId", getIntent().getStringExtra("UserId"));
	            		intent.putExtra("HwId", getIntent().getStringExtra("HwId"));
	            		intent.putExtra("filePath", mp3Files.get(arg2).getPath());
	            		intent.putExtra("localChoose", true);
	            		startActivityForResult(intent, 100);
            		}else if(mAction.equals("GUIDANCE_COMMIT_HOMEWORK")){
            			
            			Intent intent = new Intent(AudioListActivity.this, AudioPlayActivity.class);
	            		intent.setAction("GUIDANCE_COMMIT_HOMEWORK");
	            		intent.putExtra("UserId", getIntent().getStringExtra("UserId"));
	            		intent.putExtra("UserName", getIntent().getStringExtra("UserName"));
	            		intent.putExtra("Pid", getIntent().getStringExtra("Pid"));
	            		intent.putExtra("filePath", mp3Files.get(arg2).getPath());
	            		intent.putExtra("localChoose", true);
	            		startActivityForResult(intent, 100);
            		}
            	}
            }
        });
        audio_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
            	isOnLongClick = true;
            	final int index = arg2;
            	
            	showSaveDialog(index);
                // Returning false does not consume the event, so the click listener may also fire;
                // the flag set above makes it ignore that click.
                return false;
            }
        });
	}
	
	/**
	 * 是否删除
	 */
	private void showSaveDialog(final int index){
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(AudioListActivity.this);
		dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isOnLongClick = false;
			}
		});
		dialogBuilder.withTitle("是否删除当前音频?")
				.withMessage(null)
				.withDividerColor(null)
				.withButtonLeftText("取消")
				.withButtonRightText("删除")
				.setButtonLeftClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						// The flag is also reset here and in the delete button, besides the
						// dismiss listener, so taps work again however the dialog closes.
						isOnLongClick = false;
					}
				})
				.setButtonRightClick(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						isOnLongClick = false;
                        // The result of delete is not checked. The entry is removed from mp3Files
                        // either way, but the files array is left as it was.
                        File mFile = mp3Files.get(index);
                        if (mFile != null) {
                            mFile.delete();
                            mp3Files.remove(index);

                            if (mAdapter != null) {
                				mAdapter.notifyDataSetChanged();
                			}
                        }
					}
				}).show();
	}
	
	private void initUi() {
		
		audio_listview = (ListView)findViewById(R.id.audio_listview);
		title = (TextView)findViewById(R.id.title);
		leftBtn = (ImageButton)findViewById(R.id.leftBtn);
		
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AudioListActivity.this.finish();
			}
		});
		
		title.setText("音频列表");
	}
	

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked, so any RESULT_OK coming back to this screen closes the list.
		if (resultCode == RESULT_OK) {
			finish();
        }
	}
	
}

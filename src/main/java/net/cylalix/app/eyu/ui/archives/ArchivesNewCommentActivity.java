/*
 * Shows a list of the newest comments that the user can pull down to refresh, swipe to delete one
 * at a time, or clear all at once, and that opens a detail screen when an item is tapped. onCreate
 * wires the views, and a posted autoRefresh fires onRefreshBegin, which calls loadNewCommet. Its
 * OnEnd callback passes the results to setList, which installs a new adapter over
 * mArchivesNewComments. Deletions go through delCommentDialog to delComment or delAllComment.
 * Those calls then either trim the shared list in updateList or replace it with an empty one
 * through setList.
 */
package net.cylalix.app.eyu.ui.archives;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.ArchivesShow;
import net.cylalix.app.eyu.db.ArchivesShowDao;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.entity.ArchivesNewComment;
import net.cylalix.app.eyu.entity.ArchivesNewCommentList;
import net.cylalix.app.eyu.entity.ArchivesResponse;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ArchivesDelAllCommentsManager;
import net.cylalix.app.eyu.manager.ArchivesDelCommentManager;
import net.cylalix.app.eyu.manager.ArchivesNewCommentsManager;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.archives.adapter.ArchivesNewCommentAdapter;
import net.cylalix.app.eyu.widget.ptr.PtrClassicFrameLayout;
import net.cylalix.app.eyu.widget.ptr.PtrDefaultHandler;
import net.cylalix.app.eyu.widget.ptr.PtrFrameLayout;
import net.cylalix.app.eyu.widget.ptr.PtrHandler;
import net.cylalix.app.eyu.widget.swipemenulistview.SwipeMenu;
import net.cylalix.app.eyu.widget.swipemenulistview.SwipeMenuCreator;
import net.cylalix.app.eyu.widget.swipemenulistview.SwipeMenuItem;
import net.cylalix.app.eyu.widget.swipemenulistview.SwipeMenuListView;

public class ArchivesNewCommentActivity extends BaseActivity
{
    /**
     * Swipe-enabled list whose swipe menu holds one delete item; its adapter is replaced on every
     * setList call.
     */
    private SwipeMenuListView cmListView;

    private TextView title;

    private Button rightBtn;

    private ImageButton leftBtn;

    /**
     * Set true only after a load returns the success code, and never reset; finishActivity reads
     * it to decide whether to report RESULT_OK to the caller.
     */
    private boolean isLoading = false;

    private View emptyView;

    /**
     * Null until the first load finishes, which is why the swipe-menu handler checks it before
     * reading an item.
     */
    private ArchivesNewCommentAdapter adapter;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * The same list object is handed to the adapter, and updateList relies on editing this list
     * before calling notifyDataSetChanged.
     */
    private List<ArchivesNewComment> mArchivesNewComments;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archives_new_comment);
        initTitle();
        initView();
    }

    private void initTitle()
    {
        leftBtn = (ImageButton) findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        title = (TextView) findViewById(R.id.title);
        rightBtn = (Button) findViewById(R.id.rightBtn3);

        title.setText("最新评论");
        rightBtn.setText("清空列表");
        leftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishActivity();
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty id makes delCommentDialog show the clear-all prompt, and its OK button
                // then calls delAllComment instead of delComment.
                delCommentDialog("");
            }
        });
    }

    /**
     * The back arrow and the system back key both end here, so the result code depends only on
     * whether a successful load happened during this visit.
     */
    private void finishActivity()
    {
        if (isLoading)
        {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onBackPressed()
    {
        finishActivity();
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating the float; for example, 90
     * dp at a density of 3.0 gives 270 px.
     */
    private int dp2px(int dp)
    {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initView()
    {
        // 从代码创建菜单
        cmListView = (SwipeMenuListView) findViewById(R.id.listView1);
        emptyView = findViewById(R.id.tv_empty);
        cmListView.setEmptyView(emptyView);

        SwipeMenuCreator creator = new SwipeMenuCreator()
        {

            @Override
            public void create(SwipeMenu menu)
            {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set a icon
                deleteItem.setIcon(R.drawable.icon_a_pic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        cmListView.setMenuCreator(creator);
        // listener item click event
        cmListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {
                if (adapter != null)
                {
                    ArchivesNewComment archivesNewComment = adapter.getItem(position);
                    // Passes the comment's own id, not its commentId, so the delete call and the
                    // later removal in updateList match on the same field.
                    delCommentDialog(archivesNewComment.getId());
                }

                return false;
            }
        });

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrHandler()
        {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // Hides the empty placeholder while the refresh header is active; setList shows it
                // again if the new result is empty.
                emptyView.setVisibility(View.GONE);
                loadNewCommet();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Deferring autoRefresh through the view's queue keeps it out of onCreate. The refresh it
        // starts goes through onRefreshBegin, so the first load and later pull-downs follow the
        // same path.
        mPtrFrame.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void loadNewCommet()
    {
        ArchivesNewCommentsManager manager = new ArchivesNewCommentsManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<ArchivesNewCommentList>()
        {

            @Override
            public void OnStart()
            {
            }

            @Override
            public void OnError(String msg)
            {
                // The refresh header is closed only when the error carries a non-empty message,
                // and the list is left as it was.
                if (!TextUtils.isEmpty(msg))
                {
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public void OnEnd(ArchivesNewCommentList result)
            {
                mPtrFrame.refreshComplete();
                // Only the result string "1111" counts as success. Any other result, or a null
                // result, is shown as an empty list, which hides the clear button.
                if (result != null && "1111".equals(result.getResult()))
                {
                    isLoading = true;
                    List<ArchivesNewComment> archivesNewComments = result.getCmlist();
                    // A successful response with no comment list is treated like an empty one, so
                    // setList never receives null.
                    if (archivesNewComments != null)
                    {
                        setList(archivesNewComments);
                    }
                    else
                    {
                        setList(new ArrayList<ArchivesNewComment>());
                    }

                }
                else
                {
                    setList(new ArrayList<ArchivesNewComment>());
                }
            }
        });
        manager.newComment();
    }

    /**
     * Every load and every clear-all comes through here. It toggles the clear button and the empty
     * view, builds a fresh adapter, and re-registers the click listener. The list must not be
     * null, because size() is called first.
     */
    private void setList(List<ArchivesNewComment> cmlist)
    {
        if (cmlist.size() == 0)
        {
            rightBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            rightBtn.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        mArchivesNewComments = cmlist;

        adapter = new ArchivesNewCommentAdapter(ArchivesNewCommentActivity.this, mArchivesNewComments);
        cmListView.setAdapter(adapter);

        cmListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ArchivesNewComment archivesNewComment = (ArchivesNewComment) parent.getAdapter().getItem(position);
                // Opens details by commentId rather than the comment's id; queryArchivesShow uses
                // that value as the key for the local ArchivesShow lookup.
                queryArchivesShow(archivesNewComment.getCommentId());
            }
        });
    }

    /**
     * Looks up a cached ArchivesShow in the local greenDAO table by id, keeping only the first
     * match. If nothing matches, the extra is null, so ArchivesDetailActivity always gets the raw
     * id plus an optional record under the key "ArchivesShow".
     */
    private void queryArchivesShow(String id)
    {

        DaoSession daoSession = EyuApplication.I.getDaoSession();
        ArchivesShowDao archivesShowDao = daoSession.getArchivesShowDao();
        QueryBuilder<ArchivesShow> qb = archivesShowDao.queryBuilder();
        qb.where(ArchivesShowDao.Properties.Id.eq(id));
        List<ArchivesShow> archivesShows = qb.list();
        ArchivesShow archivesShow = null;
        if (archivesShows.size() > 0)
        {
            archivesShow = archivesShows.get(0);
        }

        Intent intent = new Intent(this, ArchivesDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra(ArchivesShow.class.getSimpleName(), archivesShow);
        startActivity(intent);
    }

    private void delCommentDialog(String id)
    {
        final AlertDialog deleteAlertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is swapped, because AlertDialog sets up
        // its own layout when first shown and would override an earlier setContentView.
        deleteAlertDialog.show();

        Window window = deleteAlertDialog.getWindow();

        window.setContentView(R.layout.archives_delete_dialog);
        TextView tv_content = (TextView) window.findViewById(R.id.content);

        // The same dialog serves both actions; an empty id selects the clear-all wording here and
        // the clear-all call on OK.
        if (TextUtils.isEmpty(id))
        {
            tv_content.setText("您确定要清空列表吗？");
        }
        else
        {
            tv_content.setText("您确定要删除吗？");
        }

        Button okButton = (Button) window.findViewById(R.id.okBtn);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The dialog is dismissed before the request starts, so the progress dialog opened
                // in OnStart does not stack on top of it.
                deleteAlertDialog.dismiss();
                if (TextUtils.isEmpty(id))
                {
                    delAllComment();
                }
                else
                {
                    delComment(id);
                }
            }
        });
        Button cancelButton = (Button) window.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                deleteAlertDialog.dismiss();
            }
        });
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取当前屏幕 
        android.view.WindowManager.LayoutParams layoutParams = deleteAlertDialog.getWindow().getAttributes();
        // Sets the dialog width to 90% of the display width, truncated; for example, a 1080 px
        // wide screen gives a 972 px dialog.
        layoutParams.width = (int) (d.getWidth() * 0.9); //宽度为屏幕的0.9倍 
        deleteAlertDialog.getWindow().setAttributes(layoutParams);
    }

    private void delAllComment()
    {
        // A progress dialog covers the request from OnStart until OnEnd, or until an OnError that
        // carries a non-empty message. Both failure paths show the same toast.
        ArchivesDelAllCommentsManager manager = new ArchivesDelAllCommentsManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<ArchivesResponse>()
        {

            @Override
            public void OnStart()
            {
                showDialog();
            }

            @Override
            public void OnError(String msg)
            {
                if (!TextUtils.isEmpty(msg))
                {
                    dismissdialog();
                    Toast.makeText(getBaseContext(), "清空列表失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnEnd(ArchivesResponse result)
            {
                dismissdialog();
                if (result != null && "1111".equals(result.getResult()))
                {
                    Toast.makeText(getBaseContext(), "清空列表成功！", Toast.LENGTH_SHORT).show();
                    // On success the list is replaced with an empty one instead of cleared in
                    // place, so setList hides the clear button and shows the placeholder.
                    setList(new ArrayList<ArchivesNewComment>());
                }
                else
                {
                    Toast.makeText(getBaseContext(), "清空列表失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        manager.delAllComment();
    }

    /**
     * Deletes one comment on the server, and removes it locally only when the success code comes
     * back. A failed delete leaves the list untouched, with a toast only in OnEnd.
     */
    private void delComment(String id)
    {
        ArchivesDelCommentManager manager = new ArchivesDelCommentManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<ArchivesResponse>()
        {

            @Override
            public void OnStart()
            {
                showDialog();
            }

            @Override
            public void OnError(String msg)
            {
                if (!TextUtils.isEmpty(msg))
                {
                    dismissdialog();
                }
            }

            @Override
            public void OnEnd(ArchivesResponse result)
            {
                dismissdialog();
                if (result != null && "1111".equals(result.getResult()))
                {
                    Toast.makeText(getBaseContext(), "删除成功！", Toast.LENGTH_SHORT).show();
                    // Only the local copy is updated; there is no reload, so the list shows the
                    // server state as of the last refresh minus this id.
                    updateList(id);
                }
                else
                {
                    Toast.makeText(getBaseContext(), "删除失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        manager.delComment(id);
    }

    private void updateList(String id)
    {
        // The iterator's remove is used so that removing entries during the loop does not throw;
        // every entry whose id equals the deleted one is removed, not just the first.
        Iterator<ArchivesNewComment> iterator = mArchivesNewComments.iterator();
        while (iterator.hasNext())
        {
            if (iterator.next().getId().equals(id))
            {
                iterator.remove();
            }
        }
        adapter.notifyDataSetChanged();
        // Only the empty case is handled, because the button and list were already visible when a
        // delete was possible; removing the last item shows the placeholder and hides the clear
        // button.
        if (mArchivesNewComments.isEmpty())
        {
            rightBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}

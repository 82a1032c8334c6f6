/*
 * Shows the comment list of one topic and lets the user follow or unfollow it and delete comments.
 * The topic comes in through the Intent either as a full Topic or as a "topic_id" extra only. With
 * a full Topic, the title and follow action are bound and comments load at once. With only an id,
 * pull refresh is disabled and the topic itself is requested first. Comments are paged by a
 * cursor, lastCommentId, rather than a page number. Results from the add-comment and
 * comment-detail screens insert or remove entries in the list.
 */
package com.quadavio.stbl.act.home.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Button;

import com.quadavio.stbl.R;
import com.quadavio.stbl.act.dongtai.community.DetailThreadAct;
import com.quadavio.stbl.adapter.community.CommentAdapter;
import com.quadavio.stbl.dialog.ConfirmDialog;
import com.quadavio.stbl.dialog.LoadingDialog;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.api.community.TopicApi;
import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.ColorUtil;
import com.quadavio.stbl.util.DimenUtil;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.widget.EmptyView;
import com.quadavio.stbl.widget.refresh.RefreshListView;

import java.util.ArrayList;

/**
 * 话题评论
 */
public class TopicCommentActivity extends ThemeActivity {

    /**
     * Request codes checked in onActivityResult. REQUEST_COMMENT_DETAIL is public because
     * TopicManageActivity also uses it.
     */
    public static final int REQUEST_ADD_COMMENT = 100;
    public static final int REQUEST_COMMENT_DETAIL = 103;
    private static final int PAGE_SIZE = 15;

    RefreshListView listView;
    EmptyView emptyView;

    private Button addButton;
    ConfirmDialog confirmDialog;
    LoadingDialog loadingDialog;

    boolean destroyed;

    long topicId;
    /**
     * Paging cursor sent with getComments. It is 0 at start, and removeComment resets it to 0 to
     * reload from the beginning.
     */
    long lastCommentId;
    long pendingCommentId;

    Topic topic;
    ArrayList<TopicThread> comments;
    CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment);
        // A missing extra gives 0, which onCreate treats as having no id.
        topicId = getIntent().getLongExtra("topic_id", 0);
        topic = (Topic) getIntent().getSerializableExtra("topic");
        initViews();

        // There are three cases. A full topic means bind it and load comments. An id only means
        // fetch the topic first. Neither means show a toast and finish.
        if (topic == null) {
            listView.setRefreshEnabled(false);
            if (topicId == 0) {
                ToastUtil.show("话题ID为空");
                // finish() does not end onCreate; the method returns here only because this is the
                // end of the branch.
                finish();
            } else {
                loadTopic();
            }
        } else {
            // The id inside the Topic object overrides any "topic_id" extra.
            topicId = topic.getTopic_id();
            bindTopic();
            loadComments();
        }
    }

    private void initViews() {
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setOnRetryListener(new CommentRetryListener(this));

        listView = (RefreshListView) findViewById(R.id.refresh_list_view);
        listView.setDivider(new ColorDrawable(ColorUtil.getColor(R.color.transparent)),
                DimenUtil.dpToPx(12.0F));

        comments = new ArrayList<TopicThread>();

        adapter = new CommentAdapter(comments);
        listView.setAdapter(adapter);

        addButton = (Button) findViewById(R.id.btn_add_comment);
        loadingDialog = new LoadingDialog(this);
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setContentText("确定删除吗？");
        confirmDialog.setOnConfirmListener(new CommentDeleteConfirmListener(this));

        listView.setOnRefreshListener(new CommentRefreshListener(this));
        listView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
        addButton.setOnClickListener(new AddCommentClick(this));
        listView.setOnItemClickListener(new CommentItemClick(this));
        adapter.setListener(new CommentAdapterListener(this));
    }

    /**
     * Requires topic to be non-null. The action reads "取消关注" only when isattention == 1; any other
     * value shows "关注".
     */
    final void bindTopic() {
        setTitleText(topic.getTitle());
        adapter.setTopicTitle(topic.getTitle());
        setActionText(topic.getIsattention() == 1 ? "取消关注" : "关注");
        setActionOnClickListener(new AttendActionClick(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    final void loadTopic() {
        TopicApi.getTopic(topicId)
                .setCallback(this, topicCallback)
                .start();
    }

    final void loadComments() {
        TopicApi.getComments(topicId, lastCommentId, PAGE_SIZE)
                .setCallback(this, commentsCallback)
                .start();
    }

    /**
     * The dialog is shown before the request. Hiding it is left to attendCallback, and the same
     * applies to unattendTopic with unattendCallback.
     */
    final void attendTopic() {
        loadingDialog.show();
        TopicApi.attend(topic)
                .setCallback(this, attendCallback)
                .start();
    }

    final void unattendTopic() {
        loadingDialog.show();
        TopicApi.unattend(topic)
                .setCallback(this, unattendCallback)
                .start();
    }

    void deleteComment(long id) {
        loadingDialog.show();
        TopicApi.deleteComment(id)
                .setCallback(this, deleteCallback)
                .start();
    }

    /**
     * Removes the first comment with the given id. If none matches, target stays null and
     * remove(null) changes nothing. When the adapter becomes empty, the cursor is reset to 0 and
     * loading starts again from the first page, with the loading view shown.
     */
    void removeComment(long id) {
        TopicThread target = null;
        for (TopicThread comment : comments) {
            if (comment.getComment_id() == id) {
                target = comment;
                break;
            }
        }
        comments.remove(target);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() == 0) {
            emptyView.showLoading();
            lastCommentId = 0;
            loadComments();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_COMMENT:
                // Only a result code of 100 is accepted. The returned comment is put at the top of
                // the list and the empty view is hidden.
                if (resultCode == 100) {
                    TopicThread payload = (TopicThread) data.getSerializableExtra("topic_thread");
                    comments.add(0, payload);
                    adapter.notifyDataSetChanged();
                    emptyView.hide();
                }
                break;
            case REQUEST_COMMENT_DETAIL:
                if (resultCode == DetailThreadAct.RESULT_DELETED) {
                    // The deleted comment's id arrives under "statusesId". If it is missing, the
                    // default is 0.
                    long id = data.getLongExtra("statusesId", 0);
                    removeComment(id);
                }
                break;
            default:
                break;
        }
    }

    /**
     * These callbacks are field initializers, so they already exist when onCreate calls loadTopic
     * or loadComments.
     */
    private Requester.Callback<Topic> topicCallback = new TopicInfoCallback(this);

    private Requester.Callback<ArrayList<TopicThread>> commentsCallback = new CommentsCallback(this);

    private Requester.Callback<Topic> attendCallback = new TopicAttendCallback(this);

    private Requester.Callback<Topic> unattendCallback = new TopicUnattendCallback(this);

    private Requester.Callback<Long> deleteCallback = new CommentDeleteCallback(this);
}

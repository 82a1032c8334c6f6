package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.ToastUtil;

import java.util.ArrayList;

/**
 * Fills the posts; cursor 0 starts them afresh.
 */
class CommentsCallback implements Requester.Callback<ArrayList<TopicThread>> {
    private final TopicCommentActivity act;

    CommentsCallback(TopicCommentActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(ArrayList<TopicThread> data) {
        if (act.destroyed)
            return;
        if (act.lastCommentId == 0)
            act.comments.clear();
        act.comments.addAll(data);
        if (!data.isEmpty())
            act.lastCommentId = data.get(data.size() - 1).getComment_id();
        act.adapter.notifyDataSetChanged();
        act.listView.onRefreshComplete(!data.isEmpty());
        if (act.comments.isEmpty())
            act.emptyView.showEmpty();
        else
            act.emptyView.hide();
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        act.listView.onRefreshComplete(true);
        if (act.comments.isEmpty())
            act.emptyView.showError(msg);
        else
            ToastUtil.show(act, msg);
    }
}

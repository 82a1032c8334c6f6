package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.item.TopicMessage;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.ToastUtil;

import java.util.ArrayList;

/**
 * Fills the messages; cursor 0 starts them afresh.
 */
class MessagesCallback implements Requester.Callback<ArrayList<TopicMessage>> {
    private final TopicManageActivity act;

    MessagesCallback(TopicManageActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(ArrayList<TopicMessage> data) {
        if (act.destroyed)
            return;
        if (act.lastMessageId == 0)
            act.messages.clear();
        act.messages.addAll(data);
        if (!data.isEmpty())
            act.lastMessageId = data.get(data.size() - 1).message_id;
        act.adapter.notifyDataSetChanged();
        act.listView.onRefreshComplete(!data.isEmpty());
        if (act.messages.isEmpty())
            act.emptyView.showEmpty();
        else
            act.emptyView.hide();
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        act.listView.onRefreshComplete(true);
        if (act.messages.isEmpty())
            act.emptyView.showError(msg);
        else
            ToastUtil.show(act, msg);
    }
}

/*
 * Pages by cursor. PagedList.fill clears act.messages when act.lastMessageId is 0, then the cursor
 * becomes the message_id of the reply's last message.
 */
package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.item.TopicMessage;
import com.quadavio.stbl.util.Requester;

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
        PagedList.fill(act.messages, data, act.lastMessageId == 0, act.adapter, act.listView, act.emptyView);
        // An empty reply keeps the cursor and marks the list as having no more. For example, ids
        // 12, 11 set the cursor to 11.
        if (!data.isEmpty())
            act.lastMessageId = data.get(data.size() - 1).message_id;
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        PagedList.fail(act, act.messages.isEmpty(), msg, act.listView, act.emptyView);
    }
}

package com.quadavio.stbl.act.home.community;

import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.util.Requester;
import com.quadavio.stbl.util.ToastUtil;

import java.util.ArrayList;

/**
 * Fills the results; page 1 starts them afresh.
 */
class SearchResultCallback implements Requester.Callback<ArrayList<Topic>> {
    private final SearchTopicActivity act;

    SearchResultCallback(SearchTopicActivity act) {
        this.act = act;
    }

    @Override
    public void onSuccess(ArrayList<Topic> data) {
        if (act.destroyed)
            return;
        if (act.page == 1)
            act.topics.clear();
        act.topics.addAll(data);
        act.adapter.notifyDataSetChanged();
        act.listView.onRefreshComplete(!data.isEmpty());
        if (act.topics.isEmpty())
            act.emptyView.showEmpty();
        else
            act.emptyView.hide();
    }

    @Override
    public void onFailure(String msg) {
        if (act.destroyed)
            return;
        act.listView.onRefreshComplete(true);
        if (act.topics.isEmpty())
            act.emptyView.showError(msg);
        else
            ToastUtil.show(act, msg);
    }
}

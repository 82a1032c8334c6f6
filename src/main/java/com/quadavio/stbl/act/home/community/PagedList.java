package com.quadavio.stbl.act.home.community;

import android.content.Context;
import android.widget.BaseAdapter;

import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.widget.EmptyView;
import com.quadavio.stbl.widget.refresh.RefreshListView;

import java.util.List;

/**
 * How the paged lists of the community screens take a page of a reply, or its failure.
 */
final class PagedList {
    private PagedList() {
    }

    /**
     * Adds the page to list, emptied first when fresh, and updates the list's views.
     */
    static <T> void fill(List<T> list, List<T> page, boolean fresh, BaseAdapter adapter,
            RefreshListView listView, EmptyView emptyView) {
        if (fresh)
            list.clear();
        list.addAll(page);
        adapter.notifyDataSetChanged();
        done(!page.isEmpty(), list.isEmpty(), listView, emptyView);
    }

    /**
     * Ends the refresh or load-more; an empty list shows the empty view.
     */
    static void done(boolean hasMore, boolean empty, RefreshListView listView, EmptyView emptyView) {
        listView.onRefreshComplete(hasMore);
        if (empty)
            emptyView.showEmpty();
        else
            emptyView.hide();
    }

    /**
     * Ends the refresh or load-more; the error shows in the empty view of an empty list, else
     * as a toast.
     */
    static void fail(Context context, boolean empty, String msg, RefreshListView listView, EmptyView emptyView) {
        listView.onRefreshComplete(true);
        if (empty)
            emptyView.showError(msg);
        else
            ToastUtil.show(context, msg);
    }
}

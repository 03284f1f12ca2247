/*
 * Triggers paging for a RecyclerView. onScrolled records whether the latest scroll moved forward.
 * When scrolling stops after such a scroll and the last item is fully visible,
 * onScrollStateChanged calls the subclass's onLoadMore.
 */
package com.beldalia.android.cloudlogistics.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingUpward = false;   //记录是否向上滑动

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires a LinearLayoutManager or a subclass of it; any other manager throws
        // ClassCastException.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取最后一个完全可见view的位置
        int lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition();
        //当前为空闲状态，且最后一个item完全可见，同时isSlidingUpward时加载更多
        if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition + 1 == manager.getItemCount()) && isSlidingUpward) {
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // A dy of 0, a scroll with no vertical movement, also counts as upward.
        isSlidingUpward = dy >= 0;
    }

    public abstract void onLoadMore();
}

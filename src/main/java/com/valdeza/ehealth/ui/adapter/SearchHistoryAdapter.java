/*
 * Lists recent search terms followed by one trailing row for clearing the history. Rows use view
 * type 1 for that last row and 2 for entries, and getLayoutId(viewType) picks a layout per type;
 * the no-argument getLayoutId returns 0. Tapping the clear icon on an entry calls the inherited
 * onItemClickListener with a null parent and the entry's position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.view.View;

import com.valdeza.ehealth.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter {
    private List<String> historyList;

    public void setHistory(List<String> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the clear row, because getItemCount adds one row after the
        // entries.
        if(position == getItemCount()-1){//最后一个
            return 1;
        }
        return 2;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        if(viewType == 1) {
            return R.layout.layout_news_search_clear;
        }
        return R.layout.layout_news_search_item;
    }

    @Override
    public void onBindView(CommonViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if(viewType == 2){
            // The clear row is type 1, so it gets no text or listener.
            holder.setText(R.id.tv_history,getItem(position));
            holder.setOnClickListener(R.id.iv_clear, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onItemClickListener != null){
                        onItemClickListener.onItemClick(null,view,position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // An empty history gives no rows at all, not even the clear row.
        if(historyList== null || historyList.size() == 0){
            return 0;
        }else{
            int count = historyList.size();
            // At most 10 entries are shown, plus the clear row. For example, 15 terms give 11 rows
            // and 3 terms give 4.
            if(count>=10){//最多显示10条
                return  11;
            }
            return count + 1;
        }
    }

    public String getItem(int position){
        // Returns null for the clear row, which is the last position.
        if(position < getItemCount()-1){
            return historyList.get(position);
        }
        return null;
    }
}

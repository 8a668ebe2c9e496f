/*
 * Lists search results for one keyword, passing each result's text, the keyword and the primary
 * color to HighlightUtil. setData stores the given list itself, not a copy, so clear empties the
 * caller's list as well. clear only notifies when there was something to remove.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.followup.Temp;
import com.valdeza.ehealth.util.HighlightUtil;

import java.util.List;

public class TempSearchAdapter extends BaseListAdapter {
    List<Temp> tempList;
    String keyword;
    int color = ContextCompat.getColor(ISATApplication.getInstance(), R.color.colorPrimary);

    /**
     * keyword must match this result list, because every bound row highlights against it.
     */
    public void setData(List<Temp> tempList, String keyword) {
        this.tempList = tempList;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Temp temp = getItem(position);
        holder.setText(R.id.tv_result,HighlightUtil.highlight(color,temp.keyResult,keyword));
    }

    @Override
    public int getItemCount() {
        if(tempList == null){
            return 0;
        }
        return tempList.size();
    }



    public Temp getItem(int position) {
        return tempList.get(position);
    }

    public void clear(){
        // Skips the clear and the refresh when the list is null or already empty.
        if(getItemCount()>0){
            tempList.clear();
            notifyDataSetChanged();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_search_temp;
    }

}

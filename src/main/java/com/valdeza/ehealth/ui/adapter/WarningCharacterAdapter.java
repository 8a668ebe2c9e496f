/*
 * Edits warning ranges per sign. Each row shows a name, editable minimum and maximum values and a
 * unit. onBindView detaches the row's previous text watchers, fills in the item's values, then
 * attaches new watchers tied to the row position. Each edit writes the parsed number back into the
 * items list. It then passes the whole list, with the keyword and status from setItems, to the
 * WarningItemListener.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.healthhouse.WarningQueryItem1;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警特征年龄体征
 */
public class WarningCharacterAdapter extends BaseListAdapter {

    private final Context context;
    private final WarningItemListener itemListener;
    /**
     * Kept only to be passed back to the listener with each edit.
     */
    private String keyword;
    private String status;

    List<WarningQueryItem1> items;
    List<WarningQueryItem1> allItems = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the last bound row rather than a user choice.
     */
    WarningQueryItem1 selectedItem;
    EditText minInput;//体征最小值输入框
    EditText maxInput;//体征最大值输入框

    public WarningCharacterAdapter(Context context, WarningItemListener itemListener) {
        this.context = context;
        this.itemListener = itemListener;
    }

    public void setItems(List<WarningQueryItem1> items, String keyword, String status) {
        this.items = items;

        this.keyword = keyword;
        this.status = status;

        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_setting_warning_tiem;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        selectedItem = getItem(position);
        minInput = holder.getView(R.id.tv_min);
        maxInput = holder.getView(R.id.tv_max);
        // The previous watcher is stored in a tag keyed by the view id. Removing it first stops
        // the setText calls below from writing this row's values into the item the recycled view
        // showed before.
        Object oldMin = minInput.getTag(R.id.tv_min);
        if (oldMin instanceof TextWatcher) {
            minInput.removeTextChangedListener((TextWatcher) oldMin);
        }
        Object oldMax = maxInput.getTag(R.id.tv_max);
        if (oldMax instanceof TextWatcher) {
            maxInput.removeTextChangedListener((TextWatcher) oldMax);
        }
        // 体征名称
        holder.setText(R.id.tv_name, selectedItem.getMetaName());

        // 体征最小值
        holder.setText(R.id.tv_min, String.valueOf(selectedItem.getMinScope()));
        // 体征最大值
        holder.setText(R.id.tv_max, String.valueOf(selectedItem.getMaxScope()));

        //单位
        if(String.valueOf(selectedItem.getUnit())==null||String.valueOf(selectedItem.getUnit()).equals("null")){
            holder.setText(R.id.tv_unit, "");
        }else {
            holder.setText(R.id.tv_unit, String.valueOf(selectedItem.getUnit()));
        }



        // New watchers are made on each bind, each tied to this position and to its own view id.
        ScopeTextWatcher watcherMin = new ScopeTextWatcher(R.id.tv_min);
        watcherMin.setPosition(position);

        ScopeTextWatcher watcherMax = new ScopeTextWatcher(R.id.tv_max);
        watcherMax.setPosition(position);

        // Added after setText, so filling in the fields triggers no write-back.
        minInput.addTextChangedListener(watcherMin);
        maxInput.addTextChangedListener(watcherMax);
        // Saved under the view id so that the next bind of this view can remove them.
        minInput.setTag(R.id.tv_min, watcherMin);
        maxInput.setTag(R.id.tv_max, watcherMax);

        //实现点击样式
        holder.setOnClickListener(R.id.tv_min, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.tv_max, new PositionClickListener(onItemClickListener, position));

    }

    public interface WarningItemListener {
        //监听编辑框数字改变的接口
        void onItemClick(List<WarningQueryItem1> items, String keyword, String status);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public WarningQueryItem1 getItem(int position) {
        return items.get(position);
    }

    //记录体征内容的改变的类
    private class ScopeTextWatcher implements TextWatcher {

        private final int viewId;
        private int position;

        public ScopeTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * An empty field stores 0.0, and "12.5" stores 12.5. Text that Double.valueOf rejects,
         * such as a lone "-", leaves the stored value unchanged.
         */
        @Override
        public void afterTextChanged(Editable s) {
            //体征最小值改变
            if (viewId == R.id.tv_min) {
                if (s.toString() == null||s.toString().equals("") ) {
                    items.get(position).setMinScope(0.0);
                }else {
                    try {
                        items.get(position).setMinScope(Double.valueOf(s.toString()));
                    } catch (NumberFormatException e) {
                        // 输入未完成时保留原值
                    }
                }

                //体征最大值改变
            } else if (viewId == R.id.tv_max) {
                if (s.toString()==null||s.toString().equals("")){
                    items.get(position).setMaxScope(0.0);
                }else {
                    try {
                        items.get(position).setMaxScope(Double.valueOf(s.toString()));
                    } catch (NumberFormatException e) {
                        // 输入未完成时保留原值
                    }
                }

            }
            // Fires after every edit, including ones that fail to parse, and passes the full list.
            if (itemListener != null) {
                itemListener.onItemClick(items, keyword, status);
            }

        }
    }
}

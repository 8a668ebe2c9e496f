/*
 * Shows one rating row per evaluation type, each with a RatingBar. The bar writes the chosen stars
 * straight back into its Eva, so getEvas returns the edited scores. Rows come either from setEvas
 * or from dictionary entries through setDicts. A nonzero readOnly makes every bar display-only.
 */
package com.valdeza.ehealth.ui.adapter;

import android.widget.RatingBar;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.Dict;
import com.valdeza.ehealth.model.entity.order.Eva;

import java.util.ArrayList;
import java.util.List;

public class EvaAdapter extends BaseRecyclerAdapter {

    List<Eva> evas;
    // 为0时允许打分
    long readOnly = 0;

    public EvaAdapter(long readOnly) {
        this.readOnly = readOnly;
    }

    public void setEvas(List<Eva> evas) {
        this.evas = evas;
        notifyDataSetChanged();
    }

    /**
     * Builds one Eva per Dict, taking the dictId, the dictName as label, and a starting score of
     * 5. A null or empty dicts list leaves the current evas untouched, but the view still
     * refreshes.
     */
    public void setDicts(List<Dict> dicts) {
        if (dicts != null && dicts.size() > 0) {
            this.evas = new ArrayList<>();
            for (Dict dict : dicts) {
                Eva eva = new Eva(dict.dictId, 0L);
                eva.evaTypeName = dict.dictName;
                eva.score = 5L;// 默认打5分
                evas.add(eva);
            }
        }
        notifyDataSetChanged();
    }

    public List<Eva> getEvas() {
        return evas;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        final Eva eva = getItem(position);
        holder.setText(R.id.tv_type_name,eva.evaTypeName);
        int rate = (int)eva.score;

        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rb_type);
        // The listener is replaced before setRating, so on a recycled bar the new rating updates
        // this row's Eva instead of the row the bar showed before.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float value, boolean b) {
                // The float rating is truncated toward zero, so 3.5 stars is stored as 3.
                eva.score = (long)value;
            }
        });
        ratingBar.setRating(rate);
        // Any readOnly value other than 0 turns the bar into an indicator the user cannot change.
        ratingBar.setIsIndicator(readOnly != 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_eva_type;
    }

    @Override
    public int getItemCount() {
        return evas == null ? 0 : evas.size();
    }

    public Eva getItem(int position) {
        return evas.get(position);
    }

}

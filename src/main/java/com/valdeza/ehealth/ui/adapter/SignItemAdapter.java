/*
 * Lists sign items grouped under date headers: MultiTypeAdapter supplies String dates as headers
 * and SignItemInfo objects as items. colorStyle picks both the header divider color and which
 * doctor name is shown. Style 1 uses green and the planning doctor; any other value uses the
 * primary color and the executing doctor. Item clicks go to a BaseListAdapter listener, with the
 * item carried on the view's tag.
 */
package com.valdeza.ehealth.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.sign.SignItemInfo;
import com.valdeza.ehealth.util.DateUtil2;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.Calendar;

/**
 * 在线签约计划执行
 */
public class SignItemAdapter extends MultiTypeAdapter<String, SignItemInfo> {

    BaseListAdapter.OnItemClickListener listener;
    private int colorStyle;
    int topMargin;

    public SignItemAdapter(BaseListAdapter.OnItemClickListener listener,int colorStyle) {
        this.listener = listener;
        this.colorStyle = colorStyle;
        // 10dp converted to pixels, used as the gap above each header except the first.
        topMargin = DensityUtil.dp2px(ISATApplication.getInstance(),5 * 2f);

    }


    @Override
    public RecyclerView.ViewHolder createTextHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_sign_item_text, parent, false);
        return new TextHolder(view,colorStyle);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_sign_item_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void bindDateHeader(RecyclerView.ViewHolder viewHolder, String o) {
        int index = viewHolder.getAdapterPosition();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // The margin is set in both branches because recycled holders keep their layout params.
        // The first header sits flush at the top.
        if (index == 0) {
            params.topMargin = 0;
        } else
            params.topMargin = topMargin;
        // The header string is parsed into a Calendar and then formatted from its milliseconds.
        Calendar cal = DateUtil2.toCalendar(o);
        ((TextHolder) viewHolder).textView.setText(DateUtil2.formatDate(cal.getTimeInMillis()));
    }

    @Override
    public void bindSignItem(RecyclerView.ViewHolder viewHolder, final SignItemInfo o) {
        ItemHolder holder = (ItemHolder) viewHolder;
        holder.nameView.setText(o.itemName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always reports position 0 and a null parent. The listener reads the SignItemInfo
                // from the view's tag, which is set below.
                listener.onItemClick(null, v, 0);
            }
        });
        // The tag is set on every bind so that a recycled view always points to its current item.
        holder.itemView.setTag(o);
        if (colorStyle == 1) {
            holder.docView.setText(o.planDrName);
        } else {
            holder.docView.setText(o.exeDrName);
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameView, docView;

        ItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_item_name);
            docView = (TextView) itemView.findViewById(R.id.tv_doc_name);
        }
    }

    private static class TextHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View divider;

        TextHolder(View itemView,int colorStyle) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
            divider = itemView.findViewById(R.id.view);
            // The divider color is set once, when the holder is created, from the adapter's
            // colorStyle.
            if(colorStyle==1){
                divider.setBackgroundResource(R.color.green);
            } else {
                divider.setBackgroundResource(R.color.colorPrimary);
            }
        }
    }
}

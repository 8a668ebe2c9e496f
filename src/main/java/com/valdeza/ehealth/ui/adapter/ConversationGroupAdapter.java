package com.valdeza.ehealth.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdeza.ehealth.model.entity.contact.Note;

/**
 * Group notes sent, each row the note's text in the given layout (a TextView).
 */
public class ConversationGroupAdapter extends BaseQuickAdapter<Note, BaseViewHolder> {

    public ConversationGroupAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Note item) {
        ((TextView) helper.itemView).setText(item.content);
    }
}

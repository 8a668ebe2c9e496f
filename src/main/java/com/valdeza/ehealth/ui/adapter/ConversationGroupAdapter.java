package com.valdeza.ehealth.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.contact.Note;

/**
 * Group notes sent, each row the note's text in the given layout (a TextView tv_content).
 */
public class ConversationGroupAdapter extends BaseQuickAdapter<Note, BaseViewHolder> {

    public ConversationGroupAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Note item) {
        // SwipeMenuRecyclerView puts the row inside a SwipeMenuLayout, so find the text by id
        helper.setText(R.id.tv_content, item.content);
    }
}

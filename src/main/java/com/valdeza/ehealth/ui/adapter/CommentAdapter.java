package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.SettingsStore;
import com.valdeza.ehealth.model.entity.work.CommentList;
import com.valdeza.ehealth.model.entity.work.InviteChildrenList;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments of a work status post with their replies; a tap on a reply goes to the listener.
 */
public class CommentAdapter extends BaseRecyclerAdapter {

    final Context context;

    final CommentItemListener listener;

    List<CommentList> comments = new ArrayList<>();

    public CommentAdapter(Context context, CommentItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<CommentList> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    public CommentList getItem(int position) {
        return comments.get(position);
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_comment;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        CommentList comment = getItem(position);
        boolean hasUser = comment.getSysUserVO() != null;
        holder.setText(R.id.tv_name, hasUser ? comment.getSysUserVO().getUserName() : "")
                .setText(R.id.tv_include_main, hasUser ? comment.getSysUserVO().getTitlesName() : "")
                .setText(R.id.tv_content, comment.getDescdata())
                .setText(R.id.tv_time, comment.getTimeCreate())
                .setText(R.id.tv_luck, String.valueOf(comment.getSupportNum()))
                .setVisible(R.id.iv_delete, SettingsStore.getInstance().getUserId().equals(String.valueOf(comment.getUserid())));
        showImage((ImageView) holder.getView(R.id.civ_photo), hasUser ? comment.getSysUserVO().getImgUrl() : null, R.drawable.ic_default_ava);
        for (int id : new int[]{R.id.tv_evulate, R.id.tv_luck, R.id.ll_evluate, R.id.tv_include_main, R.id.iv_delete}) {
            holder.setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
        }
        LinearLayout children = holder.getView(R.id.ll_children);
        children.removeAllViews();
        List<InviteChildrenList> replies = comment.getChildrenList();
        for (int i = 0; replies != null && i < replies.size(); i++) {
            final int index = i;
            final InviteChildrenList reply = replies.get(i);
            TextView line = new TextView(context);
            line.setPadding(8, 4, 8, 4);
            line.setText((reply.getSysUserVO() == null ? "" : reply.getSysUserVO().getUserName() + ": ") + reply.getDescdata());
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInviteSelected(index, reply);
                }
            });
            children.addView(line);
        }
        children.setVisibility(children.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public interface CommentItemListener {
        void onInviteSelected(int position, InviteChildrenList comment);
    }
}

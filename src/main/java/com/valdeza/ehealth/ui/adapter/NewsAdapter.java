/*
 * Builds the news detail list with the news itself as row 0 and the shared items list after it, so
 * row n shows items[n-1]. setNewsStat puts recommended rows at the front of items, and
 * addCommentItems appends comments at the end. Both rebind every row. A row's kind comes from the
 * class of its object, which picks one of four layouts. Taps on head and comment controls go to
 * onItemClickListener with the row's position.
 */
package com.valdeza.ehealth.ui.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.news.AuthorInfo;
import com.valdeza.ehealth.model.entity.news.Comment;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.model.entity.news.Tag;
import com.valdeza.ehealth.ui.fragment.newsdetail.NewsDetailFragment;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * The news detail list: the news itself first (title, publisher, follow, content, tags, praise), then
 * the recommended authors (type 7) and news (type 8) and the comments (type 9) of items.
 */
public class NewsAdapter extends BaseListAdapter {

    static final int TYPE_HEAD = 0, TYPE_AUTHOR = 7, TYPE_NEWS = 8, TYPE_COMMENT = 9;

    /**
     * Held as given, not copied, so additions and removals here also change the caller's list.
     */
    final List<Object> items;

    final News news;

    final NewsDetailFragment fragment;

    /**
     * Shown only in the head row; they stay 0 until setNewsStat runs.
     */
    long numGood, numBad, focusStatus;
    List<Object> recommend;

    /**
     * Null means no vote and neither praise text is red. True reddens tv_fabulous; false reddens
     * tv_dont_like.
     */
    Boolean praised;

    public NewsAdapter(List<Object> items, int newsStyle, Object newsItem, NewsDetailFragment fragment) {
        this.items = items;
        this.news = (News) newsItem;
        this.fragment = fragment;
    }

    /** The row's object under the field of its kind. */
    public static class Item {
        public News news;
        public Comment comment;
        public AuthorInfo author;
    }

    /**
     * Wraps the row's object in a fresh Item with only the field of its class set; an object of
     * any other class leaves all three null. Example: position 3 reads items.get(2).
     */
    public Item getItem(int position) {
        Item item = new Item();
        Object o = position == 0 ? news : items.get(position - 1);
        if (o instanceof News) {
            item.news = (News) o;
        } else if (o instanceof Comment) {
            item.comment = (Comment) o;
        } else if (o instanceof AuthorInfo) {
            item.author = (AuthorInfo) o;
        }
        return item;
    }

    public void addCommentItems(List<Object> comments) {
        items.addAll(comments);
        notifyDataSetChanged();
    }

    /** Counts and follow state of the news, and the recommended rows put before the comments. */
    public void setNewsStat(long numView, long numGood, long numBad, long status, List<Object> recommend) {
        this.numGood = numGood;
        this.numBad = numBad;
        this.focusStatus = status;
        // A reload replaces the recommendations shown before.
        if (this.recommend != null) {
            // Drops, by equals, the rows added on the last call before the new ones go in at index
            // 0, so repeated reloads do not stack recommendation rows.
            items.removeAll(this.recommend);
        }
        this.recommend = recommend;
        if (recommend != null) {
            items.addAll(0, recommend);
        }
        notifyDataSetChanged();
    }

    /** 1 shows the publisher as followed. */
    public void setFocusStatus(long status) {
        // Only row 0 is rebound, since follow and praise state appear only in the head.
        focusStatus = status;
        notifyItemChanged(0);
    }

    public void setPraiseState(boolean up) {
        praised = up;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // One more than items, for the head row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        // Row 0 is always the head. Otherwise a Comment gives TYPE_COMMENT, an AuthorInfo gives
        // TYPE_AUTHOR, and anything else gives TYPE_NEWS.
        return position == 0 ? TYPE_HEAD : item.comment != null ? TYPE_COMMENT : item.author != null ? TYPE_AUTHOR : TYPE_NEWS;
    }

    @Override
    public int getLayoutId(int viewType) {
        // Head, comment and author rows have their own layouts; news rows share item_text_row.
        return viewType == TYPE_HEAD ? R.layout.item_news_head : viewType == TYPE_COMMENT ? R.layout.item_news_comment
                : viewType == TYPE_AUTHOR ? R.layout.item_news_author : R.layout.item_text_row;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        Item item = getItem(position);
        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                holder.setText(R.id.tv_title, news.title)
                        .setText(R.id.tv_name, news.getSrcName())
                        .setText(R.id.tv_time, news.getPubTime(true))
                        .setText(R.id.tv_content, news.htmlContent == null ? "" : Html.fromHtml(news.htmlContent))
                        .setText(R.id.tv_up_number, String.valueOf(numGood))
                        .setText(R.id.tv_down_number, String.valueOf(numBad))
                        .setTextRes(R.id.btn_focus, focusStatus == 1 ? R.string.news_focused : R.string.add_focus);
                ((TextView) holder.getView(R.id.tv_fabulous)).setTextColor(Boolean.TRUE.equals(praised) ? Color.RED : Color.GRAY);
                ((TextView) holder.getView(R.id.tv_dont_like)).setTextColor(Boolean.FALSE.equals(praised) ? Color.RED : Color.GRAY);
                // For source type 1015101 with an author object, the author's photo is used.
                // Otherwise the organization's photo is used, or null when there is no
                // organization, with ic_default_ava as the fallback resource.
                String photo = news.getSrcType() == 1015101L && news.authorObj != null ? news.authorObj.getPhotoUrl()
                        : news.orgObj != null ? news.orgObj.getPhotoUrl() : null;
                showImage((ImageView) holder.getView(R.id.iv_health_icon), photo, R.drawable.ic_default_ava);
                // A tag opens the news search through the page (its OnTagClickListener).
                TagFlowLayout tags = holder.getView(R.id.flowLayout_tag);
                tags.setOnTagClickListener(fragment);
                // A new TagAdapter is set on every bind. Each tag view carries its Tag object as
                // its view tag.
                tags.setAdapter(new TagAdapter<Tag>(news.tagList) {
                    @Override
                    public View getView(FlowLayout parent, int position, Tag tag) {
                        TextView text = (TextView) LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.layout_tag_text, parent, false);
                        text.setText(tag.tagName);
                        text.setTag(tag);
                        return text;
                    }
                });
                // Each of these head controls reports position 0 to onItemClickListener through
                // its own PositionClickListener.
                for (int id : new int[]{R.id.iv_health_icon, R.id.lin_middle, R.id.btn_focus, R.id.tv_up_number,
                        R.id.tv_fabulous, R.id.tv_down_number, R.id.tv_dont_like}) {
                    holder.setOnClickListener(id, new PositionClickListener(onItemClickListener, position));
                }
                break;
            case TYPE_AUTHOR:
                holder.setText(R.id.tv_name, item.author.authorName).setText(R.id.tv_desc, item.author.desp);
                // The row view carries its AuthorInfo as its tag; this row sets no click listener
                // of its own.
                holder.getItemView().setTag(item.author);
                showImage((ImageView) holder.getView(R.id.iv_ava), item.author.photoUrl, R.drawable.ic_default_ava);
                break;
            case TYPE_COMMENT:
                Comment comment = item.comment;
                // A comment without a sender shows an empty name and passes a null photo URL.
                holder.setText(R.id.tv_name, comment.userSendObj == null ? "" : comment.userSendObj.getDocName())
                        .setText(R.id.tv_content, comment.descdata)
                        .setText(R.id.tv_time, comment.timeCreate)
                        .setText(R.id.tv_thumb_number, String.valueOf(comment.numGood))
                        .setOnClickListener(R.id.tv_thumb_number, new PositionClickListener(onItemClickListener, position))
                        .setOnClickListener(R.id.iv_reply, new PositionClickListener(onItemClickListener, position));
                ((TextView) holder.getView(R.id.tv_thumb_number)).setTextColor(comment.fabulous ? Color.RED : Color.GRAY);
                showImage((ImageView) holder.getView(R.id.civ_photo),
                        comment.userSendObj == null ? null : comment.userSendObj.getPhotoUrl(), R.drawable.ic_default_ava);
                break;
            default:
                // Rows of any other type are recommended news, read from item.news.
                holder.setText(R.id.tv_title, item.news.title).setText(R.id.tv_time, item.news.getPubTime(true));
                break;
        }
    }
}

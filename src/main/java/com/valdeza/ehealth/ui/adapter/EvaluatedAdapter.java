/*
 * Lists evaluations, with a summary header at position 0 unless summaryOnly is set. The header
 * shows the average score, its stars, the comment count, and tags built from the draws. Each later
 * row binds one Evaluated shifted by one. getItemViewType returns the position itself, so
 * getLayoutId(int) can give type 0 the header layout. setDraws redraws the cached header holder
 * directly instead of notifying the adapter.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.Evaluated;
import com.valdeza.ehealth.model.entity.order.Draw;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * description：评价详情 适配器
 */
public class EvaluatedAdapter extends BaseRecyclerAdapter {
    private List<Evaluated> evaluatedList;
    /**
     * Captured whenever position 0 is bound, so setDraws can rebind the header in place.
     */
    AdapterViewHolder headerHolder;
    /**
     * Comma-joined tag text built by buildDrawText and split again into tags when the header is
     * bound.
     */
    String drawText;
    String avgScore;
    private boolean summaryOnly = false;
    private boolean editable = false;
    int commentCount;
    List<Draw> draws;

    public EvaluatedAdapter(boolean editable) {
        this.editable = editable;
    }

    public EvaluatedAdapter(boolean editable, boolean summaryOnly) {
        this.editable = editable;
        this.summaryOnly = summaryOnly;
    }

    public void setEvaluated(List<Evaluated> evaluated) {
        this.evaluatedList = evaluated;
        notifyDataSetChanged();

    }


    /**
     * Stores all header inputs and the list together, then rebuilds the tag text before the
     * refresh so the header reads the new draws.
     */
    public void setData(List<Evaluated> evaluated, String avgScore, List<Draw> draws, int commentCount) {
        this.evaluatedList = evaluated;
        this.avgScore = avgScore;
        this.draws = draws;
        this.commentCount = commentCount;
        buildDrawText();
        notifyDataSetChanged();
    }

    /**
     * Each draw becomes "name  num," appended in order; draws A with 3 and B with 1 give "A  3,B
     * 1,". A null or empty list leaves the previous drawText in place.
     */
    private void buildDrawText() {
        if (draws != null && draws.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < draws.size(); i++) {
                Draw draw = draws.get(i);
                sb.append(draw.drawTypeName + "  " + draw.num + ",");
            }
            this.drawText = sb.toString();
        }
    }


    @Override
    public int getLayoutId(int viewType) {
        if (summaryOnly){
          return  R.layout.list_item_evaluated;
        }
        // Because the view type equals the position, only type 0 gets the header layout.
        if (viewType == 0) {
            return R.layout.layout_eva_detail;
        } else {
            return R.layout.list_item_evaluated;
        }
    }


    public void setDraws(List<Draw> draws) {
        this.draws = draws;
        buildDrawText();
        if (headerHolder != null) {
            // Rebinds the header only if it has been bound before; otherwise the new text waits
            // for the next normal bind.
            onBindView(headerHolder, 0);
        }
    }

    @Override
    public void onBindView(final AdapterViewHolder holder, int position) {
        if (summaryOnly){
            bindEvaluated(getItem(position), holder);
        }else {
            if (position == 0) {
                headerHolder = holder;
                TextView tvScore = (TextView)holder.getView(R.id.tv_score);
                holder.setText(R.id.tv_score,avgScore);
                // The score stays 0 when avgScore is null or not a number, because Float.valueOf
                // throws and the exception is swallowed.
                float score = 0;
                try {
                     score  = Float.valueOf(avgScore);
                }catch (Exception e){

                }
                holder.setRating(R.id.rb_avg_score,score);
                String content = ISATApplication.getInstance().getString(R.string.comment_number,commentCount);
                holder.setText(R.id.tv_ask_number,"("+commentCount+"人评价)");
                holder.setText(R.id.tv_comment_num, Html.fromHtml(content));
                TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getView(R.id.flowLayout_tag_comment);

                if (!TextUtils.isEmpty(drawText)){
                    // String.split drops trailing empty pieces, so "A  3,B  1," gives exactly two
                    // tags.
                    String [] strArray = drawText.split(",");
                    tagFlowLayout.setAdapter(new TagAdapter<String>(strArray) {

                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            return createTagView(parent,position,s);
                        }

                        public View createTagView(FlowLayout parent, int position, String s) {
                            TextView textView = (TextView) LayoutInflater.from(ISATApplication.getInstance()).inflate(R.layout.list_item_tag_view, parent, false);
                            // The regex \n removes newline characters from each tag.
                            textView.setText(s.replaceAll("\\n",""));
                            textView.setTextColor(holder.getItemView().getResources().getColor(R.color.black));
                            textView.setBackgroundResource(R.drawable.bg_comment_radius);
                            return textView;
                        }
                    });

                    tagFlowLayout.setVisibility(View.VISIBLE);
                }else {
                    tagFlowLayout.setVisibility(View.GONE);
                }
                holder.setVisible(R.id.tv_ask_number,editable);
                holder.setVisible(R.id.tv_comment_num, !editable);
                holder.setVisible(R.id.tv_score, editable);
                holder.setVisible(R.id.rb_avg_score, editable);
                // In editable mode the score text loses its top margin; the cast requires tv_score
                // to sit in a LinearLayout.
                if (editable){
                    ((LinearLayout.LayoutParams)tvScore.getLayoutParams()).topMargin = 0;
                }

            } else{
                // The header occupies position 0, so row n shows list entry n-1.
                bindEvaluated(getItem(position - 1), holder);
            }

        }

    }


    private void bindEvaluated(final Evaluated item, final AdapterViewHolder holder) {
        ImageView ivUserAva = (ImageView) holder.getView(R.id.iv_user_ava);
        UserInfo uSendInfo = item.userSendObj;
        holder.setText(R.id.tv_comment_content, item.comment);
        holder.setVisible(R.id.tv_comment_content, !TextUtils.isEmpty(item.comment));
        holder.setRating(R.id.rb_avg_score, item.getSingleScore());
        // The avatar fallback is picked from the sender's gender.
        int iconRes = AvatarIcons.getDoctorAvatarIcon(uSendInfo.gender ,false);
        ImageLoader.getInstance().loadImageWithFlags(ISATApplication.getInstance(), ivUserAva, Uri.parse(uSendInfo.getPhotoUrl()), true, true,iconRes,iconRes);
        holder.setText(R.id.tv_nickName, uSendInfo.getName());
        holder.setText(R.id.tv_time, DateUtil.formatTime(item.timeCreate, true, "yyyy-MM-dd HH:mm:ss"));
        TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getView(R.id.flowLayout_tag_comment);
        // The tag row is hidden when the evaluation has no draw names.
        if (item.drawList != null && item.drawList.size() > 0) {
            List<String> drawList = item.drawList;
            tagFlowLayout.setAdapter(new TagAdapter<String>(drawList) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                     return createTagView(parent,position,s);
                }

                public View createTagView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(ISATApplication.getInstance()).inflate(R.layout.list_item_tag_view, parent, false);
                    textView.setText(s);
                    textView.setTextColor(holder.getItemView().getResources().getColor(R.color.shallow_black));
                    textView.setBackgroundResource(R.drawable.bg_comment_radius);
                    return textView;
                }
            });
            tagFlowLayout.setVisibility(View.VISIBLE);
        } else {
            tagFlowLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public int getLayoutId() {
        return 0;
    }

    public Evaluated getItem(int position) {
        return evaluatedList.get(position);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header unless summaryOnly; for example, 3 evaluations give 4 rows
        // in full mode and 3 in summary mode.
        int count = summaryOnly ? 0 : 1;
        return evaluatedList != null ? (count + evaluatedList.size()) : count;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so holders are never reused across positions, and
        // getLayoutId(int) can treat type 0 as the header.
        return position;
    }
}

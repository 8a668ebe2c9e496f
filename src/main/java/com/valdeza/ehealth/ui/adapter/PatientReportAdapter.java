/*
 * Shows a patient's profile card. Each bind reads the first user of the list to fill in name,
 * gender, age, height, blood type, weight, group and remark, plus a flow of the user's tags
 * followed by an add-tag chip. Clicks on the group, more-info and remark areas all go to this
 * adapter's onClick, which passes the whole user list and the clicked view to the
 * OnUserActionListener. Tapping the add-tag chip opens the tag editor page with the user id and
 * the tag list minus that chip.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.contact.TagInfo;
import com.valdeza.ehealth.model.entity.user.UserInfo;
import com.valdeza.ehealth.ui.fragment.patient.PatientTagEditFragment;
import com.valdeza.ehealth.util.DateUtil;
import com.valdeza.ehealth.util.DensityUtil;
import com.valdeza.ehealth.util.IntentHelper;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class PatientReportAdapter extends BaseListAdapter implements View.OnClickListener {
    List<UserInfo> users;
    int viewType;
    Fragment fragment;
    List<TagInfo> tags;
    /**
     * Taken from the bound row, so the tag callbacks and the editor launch use that row's context.
     */
    Context context;
    /**
     * Pixel paddings for tag chips, recomputed on each bind from 6dp and 2dp for the current
     * display density.
     */
    int tagPaddingH;
    int tagPaddingV;
    OnUserActionListener listener;
    public interface OnUserActionListener {
        void onAction(List<UserInfo> users, View view);
    }

    public PatientReportAdapter(int viewType, Fragment fragment, OnUserActionListener listener) {
        this.viewType = viewType;
        this.fragment = fragment;
        this.listener = listener;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }



    @Override
    public void onBindView(CommonViewHolder vhItem, int position) {
        context = vhItem.getItemView().getContext();
        vhItem.getView(R.id.re_group).setOnClickListener(this);
        tagPaddingH = DensityUtil.dp2px(context, 6);
        tagPaddingV = DensityUtil.dp2px(context, 2);
        // Reads users.get(0) rather than the position argument, so every row shows the first
        // user's data.
        vhItem.setText(R.id.tv_name, users.get(0).getDocName());
        // A gender other than 1 or 0 sets no text, leaving whatever the view already showed.
        if (users.get(0).gender == 1) {//男
            vhItem.setText(R.id.tv_sex, "男");
        } else if (users.get(0).gender == 0) {//女
            vhItem.setText(R.id.tv_sex, "女");
        }
        if (!TextUtils.isEmpty(users.get(0).birth)) {
            vhItem.setText(R.id.tv_age, DateUtil.getAge(users.get(0).birth) + "岁");
        }
        vhItem.setText(R.id.tv_height, users.get(0).height / 10 + "cm");
        vhItem.setText(R.id.tv_blood, TextUtils.isEmpty(users.get(0).blood) ? "-" : users.get(0).blood);
        // Uses float division. For example, a weight of 65000 shows as 65.0kg.
        vhItem.setText(R.id.tv_weight, users.get(0).weight / 1000F + "kg");
        vhItem.getView(R.id.re_more_message).setOnClickListener(this);
        vhItem.getView(R.id.re_mark).setOnClickListener(this);
        // tags is a copy of tagList, so the add entry appended below stays out of the user's own
        // tagList.
        tags = new ArrayList<>();
        if (users.get(0).tagList != null) {
            tags.addAll(users.get(0).tagList);
        }
        // trailing entry with tagId -1 opens the tag editor
        final TagInfo tagInfo = new TagInfo();
        tagInfo.tagName = "添加标签";
        tagInfo.tagId = -1L;
        tags.add(tagInfo);

        // Reads the tags field when clicked, not when created, so it uses the list from the most
        // recent bind.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("userId", users.get(0).getUserId());
                ArrayList<TagInfo> arrayList = new ArrayList<>();
                if (tags != null) {
                    arrayList.addAll(tags);
                }
                // Drops the add chip appended last, so the editor gets only real tags. For
                // example, a user with 2 tags gives 3 entries here, trimmed back to 2.
                if (arrayList.size() > 0) {
                    arrayList.remove(arrayList.size() - 1);
                }
                bundle.putParcelableArrayList("tagList", arrayList);
                IntentHelper.startCommonPageWithBundle(context, PatientTagEditFragment.class.getName(), bundle);
            }
        };
        TagFlowLayout flowLayout = vhItem.getView(R.id.flowLayout_tag);
        // The adapter receives the list that includes the add chip, so the chip is drawn after the
        // real tags.
        flowLayout.setAdapter(new TagAdapter<TagInfo>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, TagInfo tagInfo) {
                return getTagView(parent, position, tagInfo);
            }

            public View getTagView(FlowLayout parent, int position, TagInfo o) {
                TextView text = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_tag_text, parent, false);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
                // 3dp right and bottom margins keep the chips apart when the flow layout wraps
                // them.
                p.rightMargin = DensityUtil.dp2px(context, 3);
                p.bottomMargin = DensityUtil.dp2px(context, 3);
                text.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
                text.setBackgroundResource(R.drawable.btn_general_blue_border_big_default);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                text.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                text.setText(o.tagName);
                // Only the add chip, marked by tagId -1, gets a click listener. Real tags are not
                // clickable here.
                if (o.tagId == -1) {
                    text.setOnClickListener(onClickListener);
                }
                return text;
            }
        });
        vhItem.setText(R.id.tv_group_value, users.get(0).setName);
        vhItem.setText(R.id.tv_mark_value, users.get(0).describe);

    }

    /**
     * Counts the whole list, even though binding always reads index 0.
     */
    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record_report;
    }

    /**
     * All three ids make the same call, so the listener tells the areas apart by the view's id.
     * Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.re_group:
                if (listener != null) {
                    listener.onAction(users, v);
                }
                break;
            case R.id.re_more_message:
                if (listener != null) {
                    listener.onAction(users, v);
                }
                break;
            case R.id.re_mark:
                if (listener != null) {
                    listener.onAction(users, v);
                }
                break;
        }
    }
}

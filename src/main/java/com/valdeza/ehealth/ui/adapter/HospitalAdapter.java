/*
 * Lists organizations with a logo, name, colored tag chips, address and phone, plus an optional
 * follow button. A tap on that button goes to the item click listener along with the row position.
 * Tags are built as small HTML fragments and turned into styled text by Html.fromHtml.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.news.OrgInfo;
import com.valdeza.ehealth.ui.widget.PositionClickListener;

import java.util.List;

public class HospitalAdapter extends BaseListAdapter {

    List<OrgInfo> orgs;
    /**
     * Set once at construction. It decides whether every row shows the follow button.
     */
    boolean showFocus;

    public HospitalAdapter(boolean showFocus) {
        this.showFocus = showFocus;
    }

    public void setOrgs(List<OrgInfo> infos) {
        this.orgs = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_hospital;
    }

    @Override
    public void onBindView(CommonViewHolder holder, int index) {
        OrgInfo org = getOrg(index);
        ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
        ImageLoader.getInstance().display(ISATApplication.getInstance(), iv_img, Uri.parse(org.getPhotoUrl()), true, R.drawable.ic_org_logo, R.drawable.ic_org_logo);
        holder.setText(R.id.tv_orgName, org.getPublishName());
        holder.setVisible(R.id.tv_focused, showFocus);
        // The listener is wrapped with the bound index so it can tell which organization was
        // tapped.
        holder.setOnClickListener(R.id.tv_focused, new PositionClickListener(onItemClickListener, index));
        holder.setText(R.id.tv_level, Html.fromHtml(buildTagsHtml(org.tagList)));
        holder.setText(R.id.tv_org_address, org.address);
        holder.setText(R.id.tv_org_tel, org.tel);
    }

    private String buildTagsHtml(List<String> list) {
        // Each tag is cut to its first 5 characters, then escaped, then wrapped in a colored span.
        // A 7-character tag keeps its first 5. A null or empty list yields an empty string, which
        // clears the level text.
        if (list != null && list.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String tag = list.get(i);
                if (tag.length() > 5)
                    tag = tag.substring(0, 5);
                // escape the tag text so it is shown as plain text, not parsed as markup
                tag = TextUtils.htmlEncode(tag);
                stringBuilder.append("<span style=\"background:" + getTagColor(i) + ";\"><font color=\"#ffffff\">" + tag + "</font></span>&nbsp;&nbsp;");
            }
            return stringBuilder.toString();
        }
        return "";
    }

    private String getTagColor(int index) {
        // Colors cycle in groups of three by position. Index 4 gives 4 % 3 = 1, which is the
        // second color.
        int color = index % 3;
        if (color == 0) {
            return "#0093FF";
        } else if (color == 1) {
            return "#00B48C";
        } else {
            return "#FFBD00";
        }
    }


    @Override
    public int getItemCount() {
        return orgs == null ? 0 : orgs.size();
    }

    public OrgInfo getOrg(int index) {
        return orgs.get(index);
    }


    /**
     * Removes the entry at the given position and redraws the whole list.
     */
    public void removeOrg(int poisition) {
        orgs.remove(poisition);
        notifyDataSetChanged();
    }

}

/*
 * Lists warning entries, each with a colored status label, user name, level, gender, age, creation
 * time and avatar. setData supplies both the entries and the Context used to look up colors, so it
 * must run before any row is bound. It then refreshes the whole list.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.healthhouse.WaringListItem;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class HealthHouseWarningAdapter extends BaseListAdapter {

    List<WaringListItem.HandleListBean> handleList;
    /**
     * Used only to resolve color resources while binding.
     */
    Context context;

    public void setData(List<WaringListItem.HandleListBean> handleList,Context context){
        this.handleList=handleList;
        this.context=context;
        notifyDataSetChanged();
    }
    @Override
    public void onBindView(CommonViewHolder holder, int index) {
        WaringListItem.HandleListBean item = getBean(index);
        TextView textView = (TextView) holder.getView(R.id.tv_status);
        // Status "0" shows the all label, "1" shows the pending label in red, and "2" shows the
        // completed label. For any other code, the label and color stay as the recycled row last
        // showed them.
        if (item.getStatus().equals("0")) {
            holder.setText(R.id.tv_status,"全部");
            textView.setTextColor(context.getResources().getColor(R.color.shallow_black));
        } else if (item.getStatus().equals("1")) {
            holder.setText(R.id.tv_status,"待处理");
            textView.setTextColor(context.getResources().getColor(R.color.red));
        } else if (item.getStatus().equals("2")) {
            holder.setText(R.id.tv_status,"已完成");
            textView.setTextColor(context.getResources().getColor(R.color.shallow_black));
        }

        holder.setText(R.id.tv_name, item.getUserName()+"");
        // A null level clears the field, so a recycled row does not keep an earlier value.
        if (item.getLevel()!=null){
            holder.setText(R.id.tv_level, item.getLevel()+"");
        }else{
            holder.setText(R.id.tv_level, "");
        }
        holder.setText(R.id.tv_sex, getGenderText(Integer.valueOf(item.getGender())));
        holder.setText(R.id.tv_age, item.getAge()+"");
        holder.setText(R.id.tv_time, item.getCreateTime()+"");

        ImageView iv_user_ava = (ImageView) holder.getView(R.id.iv_user_ava);
        String url = item.getUserImage();
        int defaultIcon = AvatarIcons.getDoctorAvatarIcon(0, false);
        // With a null URL nothing is loaded and the default icon is shown.
        if (url != null) {
            ImageLoader.getInstance().display(ISATApplication.getInstance(), iv_user_ava, Uri.parse(url), true, defaultIcon, defaultIcon);
        } else {
            ImageLoader.getInstance().display(ISATApplication.getInstance(), iv_user_ava, Uri.EMPTY, true, defaultIcon, defaultIcon);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_healthhouse;
    }

    @Override
    public int getItemCount() {
        return handleList == null ? 0 : handleList.size();
    }

    public WaringListItem.HandleListBean getBean(int index) {
        return handleList.get(index);
    }

    /**
     * Maps 1 to the male label and 0 to the female label. Any other number, such as 2, gets the
     * other label.
     */
    public String  getGenderText(int gender){
        if (gender==1){
            return "男";
        }
        if (gender==0){
            return "女";
        }
        return "其他";
    }
}

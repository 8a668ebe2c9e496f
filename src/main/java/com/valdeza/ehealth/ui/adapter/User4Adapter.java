/*
 * Binds LineUser records into list_item_user2 rows showing avatar, name, phone, and send and call
 * counts. addStatus drives the row state: 1 shows tv_add and hides the picture block; any other
 * value hides tv_add and shows the block, and 2 additionally switches to black phone and message
 * icons. Clicks on tv_add, ll_weixin, ll_phone and ll report the adapter position through
 * PositionClickListener.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.user.LineUser;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;

import java.util.List;

public class User4Adapter extends BaseRecyclerAdapter {

    List<LineUser> items;
    private boolean flag =true;
    private final Context context;

    public User4Adapter(Context context) {
        this.context = context;
    }

    public void setData(List<LineUser> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the list last passed to setData, or null before that.
     */
    public List<LineUser> getItems() {
        return items;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        LineUser lineUser= getItem(position);
        ImageView imageView= (ImageView) holder.findView(R.id.iv_user_ava);
        LinearLayout llLayout  = (LinearLayout) holder.findView(R.id.ll);
        TextView textView = (TextView) holder.findView(R.id.tv_add);
        LinearLayout llLayoutPicture  = (LinearLayout) holder.findView(R.id.ll_picture);
        TextView textViewWeixin = (TextView) holder.findView(R.id.tv_weixin);
        TextView textViewPhone = (TextView) holder.findView(R.id.tv_phone);
        ImageView imageWeixin= (ImageView) holder.findView(R.id.iv_weixin);
        ImageView imagePhone= (ImageView) holder.findView(R.id.iv_phone);
        // Example: addStatus 1 shows tv_add with normal icons; 2 shows the picture block with
        // black icons; 0 shows the picture block with normal icons.
        if (lineUser.getAddStatus()==1){

            textView.setVisibility(View.VISIBLE);
            llLayoutPicture.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.GONE);
            llLayoutPicture.setVisibility(View.VISIBLE);
        }
        // Both branches set both icons, so a recycled row never keeps icons from its previous
        // item.
        if(lineUser.getAddStatus()==2){
            imagePhone.setImageResource(R.drawable.iv_phone_black);
            imageWeixin.setImageResource(R.drawable.iv_message_black);
        }else {
            imagePhone.setImageResource(R.drawable.iv_phone);
            imageWeixin.setImageResource(R.drawable.iv_weixin);
        }
        // The count is followed by a count suffix, e.g. a sendNum of 3 gives "3" plus that suffix.
        textViewWeixin.setText(String.valueOf(lineUser.getSendNum())+"次");
        textViewPhone.setText(String.valueOf(lineUser.getPhoneNum())+"次");
        //设置头像
        int defaultAvatar =   AvatarIcons.getDoctorAvatarIcon(0, false);
        // Loads with the item view's own context, using the default doctor avatar as both
        // placeholder and error image.
        ImageLoader.getInstance().load(holder.getItemView().getContext(), imageView, Uri.parse(lineUser.getFaceUrl()),true,defaultAvatar,defaultAvatar);
        holder.setText(R.id.tv_name, lineUser.getName());
        holder.setText(R.id.tv_tel, lineUser.getPhone());
        // iv_gift is hidden for every row.
        holder.setVisible(R.id.iv_gift, false);

        // Unlike the other adapters here, these listeners are built from the bound position rather
        // than holder.viewType.
        holder.setOnClickListener(R.id.tv_add, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_weixin, new PositionClickListener(onItemClickListener, position));
        holder.setOnClickListener(R.id.ll_phone, new PositionClickListener(onItemClickListener, position));

        holder.setOnClickListener(R.id.ll, new PositionClickListener(onItemClickListener, position));
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public LineUser getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_user2;
    }
}

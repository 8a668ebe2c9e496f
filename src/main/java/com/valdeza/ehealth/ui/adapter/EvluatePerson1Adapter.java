/*
 * Shows a list of invite replies. Each row gets the responder's nickname, a formatted creation
 * time, an avatar, the description text and a delete icon. Data comes in through setData, which
 * also triggers a full refresh, and BaseRecyclerAdapter calls getLayoutId and onBindView for each
 * row.
 */
package com.valdeza.ehealth.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.work.InviteChildrenList;
import com.valdeza.ehealth.ui.widget.PositionClickListener;
import com.valdeza.ehealth.util.AvatarIcons;
import com.valdeza.ehealth.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EvluatePerson1Adapter extends BaseRecyclerAdapter {

    Context context;
    /**
     * Null until setData is called; getItemCount then reports 0, so no row is bound.
     */
    List<InviteChildrenList> data;

    public EvluatePerson1Adapter(Context context) {
        this.context = context;
    }

    public void setData(List<InviteChildrenList> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public void onBindView(final AdapterViewHolder holder, int position) {
        InviteChildrenList bbs = getItem(position);
        holder.setText(R.id.tv_name, bbs.getSysUserVO().getNickName());
        String time = bbs.getTimeCreate() ;
        // A timeCreate string that does not match this pattern throws ParseException. That
        // exception is only logged, and tv_time keeps whatever text the recycled row already had.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date  curDate    = new Date();
        try {
            Date date = formatter.parse(time);
            String dateStr = DateUtil.formatDate(date);
            holder.setText(R.id.tv_time, DateUtil.formatDate(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Delete taps go to onItemClickListener through a PositionClickListener built with the
        // holder's viewType.
        holder.setOnClickListener(R.id.iv_delete, new PositionClickListener(onItemClickListener, holder.viewType));
        String img = bbs.getSysUserVO().getImgUrl();
        // The fallback avatar is chosen with the arguments 0 and false.
        int defaultIcon = AvatarIcons.getDoctorAvatarIcon(0, false);
        // A null image URL loads nothing and shows the default icon.
        if ( null != img) {
            ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.parse(img), true, defaultIcon, defaultIcon);
        } else {
            ImageLoader.getInstance().load(ISATApplication.getInstance(), (ImageView) holder.getView(R.id.civ_photo), Uri.EMPTY, true, defaultIcon, defaultIcon);
        }
        // String.valueOf turns a null description into the text "null".
        holder.setText(R.id.tv_content, String.valueOf(bbs.getDescdata()));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public InviteChildrenList getItem(int position) {
        // There is no bounds check, so callers must pass a position below getItemCount.
        return data.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_evluateperson1;
    }
}

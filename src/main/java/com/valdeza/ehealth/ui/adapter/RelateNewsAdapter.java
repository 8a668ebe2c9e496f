/*
 * Lists related news items in image-and-text form, from a list fixed at construction. Nothing here
 * replaces that list. Each row shows a title that is grayed when news.view is true, the source,
 * the publish time and a count of the item's resources of one type. The first resource of another
 * type is loaded into an image view of fixed size.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.news.News;
import com.valdeza.ehealth.model.entity.news.ResInfo;
import com.valdeza.ehealth.util.ScreenUtil3;

import java.util.List;

/**
 *  图文模式
 */
public class RelateNewsAdapter extends BaseListAdapter {
    List<News> newsList ;

    int imageWidth,imageHeight;

    public RelateNewsAdapter(List<News> newsList){
        this.newsList = newsList;
        // Image dimensions are read once, when the adapter is built, and reused for every row.
        imageWidth= ScreenUtil3.getImageWidth();
        imageHeight = ScreenUtil3.getImageHeight();
    }

    @Override
    public void onBindView(CommonViewHolder holder,int position){
        News news = getItem(position);
        holder.setText(R.id.tv_title, news.title + "\n\n");
        holder.setTextColorRes(R.id.tv_title, news.view ? R.color.gray : R.color.black);
        holder.setText(R.id.tv_news_source, news.getSrcName());
        holder.setText(R.id.tv_news_time, news.getPubTime(true));
        // Counts only the resources of type 1004100203L, shown as "N图".
        holder.setText(R.id.tv_pic_num, news.getResList(1004100203L).size() +"图");


        List<ResInfo> resList=news.getResList(1004100201L);
        ImageView ivImage= (ImageView) holder.getView(R.id.iv_image);
        // FrameLayout params assume the image's parent is a FrameLayout. They are replaced on
        // every bind.
        ivImage.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageHeight));
        ivImage.setBackgroundResource(R.color.common_bg);
        // A null or empty list clears the drawable, so a recycled row does not keep the previous
        // item's image.
        if (resList!=null&&resList.size()>= 1){
            ImageLoader.getInstance().displayImage(ISATApplication.getInstance(),ivImage,Uri.parse(resList.get(0).getImgUrl()),true,true, R.color.common_bg,R.color.common_bg);
        } else {
            ivImage.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return newsList == null ?  0 : newsList.size();
    }

    public News getItem(int position){
        return newsList.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_relate_image_news;
    }


}

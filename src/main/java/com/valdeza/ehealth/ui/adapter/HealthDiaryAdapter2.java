/*
 * Binds HealthDiary entries to rows with text and up to four photos laid out in four fixed
 * ImageViews. The photo count, capped at 4, sets each view's size and visibility. Rows with photos
 * get a white background and three text lines, while rows without photos get the common background
 * and two lines. The 82dp and 40dp sizes are converted to pixels once in the constructor.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;
import com.valdeza.ehealth.model.entity.HealthDiary;
import com.valdeza.ehealth.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthDiaryAdapter2 extends BaseRecyclerAdapter {

    List<HealthDiary> diaries = new ArrayList<>();
    int imageLargeSize;
    int imageSmallSize;

    public HealthDiaryAdapter2() {
        imageLargeSize = DensityUtil.dpToPx(ISATApplication.getInstance(), 82);
        imageSmallSize = DensityUtil.dpToPx(ISATApplication.getInstance(), 40);
    }

    public void setDiaries(List<HealthDiary> diaries) {
        this.diaries = diaries;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_dialy;

    }

    @Override
    public void onBindView(CommonViewHolder holder, int position) {
        HealthDiary diary = diaries.get(position);
        // The diary is stored as the row's tag so code holding the view can read the entry back.
        holder.getItemView().setTag(diary);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        holder.setText(R.id.tv_content, diary.content);
        RelativeLayout rlImg = (RelativeLayout) holder.getView(R.id.lin_img);
        if (diary.recList != null && diary.recList.size() > 0) {
            ImageView imgPic = (ImageView) holder.getView(R.id.img_pic);
            ImageView imgPic1 = (ImageView) holder.getView(R.id.img_pic1);
            ImageView imgPic2 = (ImageView) holder.getView(R.id.img_pic2);
            ImageView imgPic3 = (ImageView) holder.getView(R.id.img_pic3);
            String url = null;
            String url1 = null;
            String url2 = null;
            String url3 = null;
            int count = diary.recList.size();
            // Photos beyond the fourth are ignored.
            count = count > 4 ? 4 : count;
            // The cases have no breaks, so count 3 fills url2, url1 and url in turn. Only the
            // first count URLs are set and the rest stay null.
            switch (count) {
                case 4:
                    url3 = diary.recList.get(3);
                case 3:
                    url2 = diary.recList.get(2);
                case 2:
                    url1 = diary.recList.get(1);
                default:
                    url = diary.recList.get(0);
                    break;
            }
            // Sizing by count: 1 gives one large square imgPic. 2 gives imgPic 40dp wide and 82dp
            // tall beside an 82dp-tall imgPic1. 3 gives a tall imgPic beside a small imgPic1 and
            // imgPic3. 4 gives small imgPic and imgPic1, with imgPic2 and imgPic3 also shown.
            imgPic.getLayoutParams().width = count == 1 ? imageLargeSize : imageSmallSize;
            imgPic.getLayoutParams().height = count <= 3 ? imageLargeSize : imageSmallSize;
            imgPic1.getLayoutParams().height = count == 2 ? imageLargeSize : imageSmallSize;
            imgPic1.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            imgPic2.setVisibility(count > 3 ? View.VISIBLE : View.GONE);
            imgPic3.setVisibility(count > 2 ? View.VISIBLE : View.GONE);


            loadImage(imgPic, url);
            loadImage(imgPic1, url1);
            loadImage(imgPic2, url2);
            // With three photos imgPic2 is hidden, so the third URL is loaded into imgPic3, the
            // slot that is visible.
            if (count == 3) {
                loadImage(imgPic3, url2);
            } else {
                loadImage(imgPic3, url3);
            }
            holder.getItemView().setBackgroundResource(R.color.white);
            tvContent.setMaxLines(3);
            rlImg.setVisibility(View.VISIBLE);
        } else {
            rlImg.setVisibility(View.GONE);
            holder.getItemView().setBackgroundResource(R.color.common_bg);
            tvContent.setMaxLines(2);
        }
    }

    @Override
    public int getItemCount() {
        return diaries != null ? diaries.size() : 0;
    }

    /**
     * A null or empty URL becomes "" before Uri.parse, so unused slots still get a display
     * request, with the common background resource passed for both image arguments.
     */
    public void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        }
        ImageLoader.getInstance().display(ISATApplication.getInstance(), imageView,
                Uri.parse(url), true, true, R.color.common_bg, R.color.common_bg);
    }
}

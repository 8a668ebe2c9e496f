/*
 * Binds Food records to rows showing the meal type name, a short time, the first image and the
 * text content. It is used as the inner list of a day row, where its owner sets the foods before
 * attaching the adapter.
 */
package com.valdeza.ehealth.ui.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.model.entity.document.Food;
import com.valdeza.ehealth.util.AgeUtil;
import com.valdeza.ehealth.image.ImageLoadManager;

import java.util.List;

public class FoodAdapter extends BaseRecyclerAdapter {
    /**
     * Null until setFoods is called; getItemCount then reports zero.
     */
    List<Food> foods;

    /**
     * Does not call notifyDataSetChanged, so the list must be set before the adapter is attached,
     * or the caller must refresh it.
     */
    public void setFoods(List<Food> foods) {
        this.foods = foods;
    }

    @Override
    public void onBindView(AdapterViewHolder holder, int position) {
        Food food = getFood(position);

        // Tags the row view with its Food so that code holding only the view can reach the bound
        // record.
        holder.getItemView().setTag(food);
        holder.setText(R.id.tv_type_name, AgeUtil.getEatTypeName(food.eatType));
        holder.setText(R.id.tv_time, food.getShortTime());

        // Only the first image is shown. With no images an empty path is parsed, and the food
        // default drawable serves as both placeholder and error image.
        String imgPath = "";
        List<String> imgList = food.imgList;
        if (imgList != null && imgList.size() > 0)
            imgPath = imgList.get(0);

        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        ImageLoadManager.getInstance().display(ISATApplication.getInstance(), imageView, Uri.parse(imgPath),
                true,
                R.drawable.ic_food_default, R.drawable.ic_food_default);

        holder.setText(R.id.tv_content, food.content);
    }

    @Override
    public int getItemCount() {
        return foods == null ? 0 : foods.size();
    }

    public Food getFood(int position) {
        return foods.get(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_food;
    }
}

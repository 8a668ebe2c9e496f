/*
 * Shows a swipeable full-screen gallery of the image addresses passed in the list extra. onCreate
 * reads the list, falling back to an empty one, and a ViewPager adapter creates one ImageView per
 * page, loads the address into it through ImageLoader and finishes the activity when it is tapped.
 * Pages are added to and removed from the pager container as it scrolls.
 */
package com.valdeza.ehealth.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：extra list为图片地址（Serializable List<String>），左右滑动，点击关闭
 */
public class DispatchImageActivity extends BaseActivity {

    List<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_image);
        images = (List<String>) getIntent().getSerializableExtra("list");
        // A missing extra yields an empty pager instead of a null list in getCount.
        if (images == null) images = new ArrayList<>();
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so identity decides the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // String.valueOf turns a null entry into the text null rather than throwing, and
                // ph_image serves as both the placeholder and the error image.
                ImageLoader.getInstance().load(DispatchImageActivity.this, imageView,
                        Uri.parse(String.valueOf(images.get(position))), true, R.drawable.ph_image, R.drawable.ph_image);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}

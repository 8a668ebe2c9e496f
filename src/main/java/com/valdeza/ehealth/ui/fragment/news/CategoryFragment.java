package com.valdeza.ehealth.ui.fragment.news;

/**
 * 我的收藏的资讯页（参数 category：cateType collect、account）
 */
public class CategoryFragment extends com.valdeza.ehealth.ui.fragment.newsdetail.CategoryFragment {
}

package com.valdeza.ehealth.ui.fragment.newsdetail;

/**
 * 内容详情（newsStyle 1012105）：与NewsDetailFragment相同（参数userId = newsId）
 */
public class ArticleDetailFragment extends NewsDetailFragment {
}

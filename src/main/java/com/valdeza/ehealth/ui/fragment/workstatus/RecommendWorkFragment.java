package com.valdeza.ehealth.ui.fragment.workstatus;

/**
 * 社群“最热”“最新”问答（参数category，名称以最热/最新结尾，id为groupid）
 */
public class RecommendWorkFragment extends InviteAnswerSortFragment {
}

/*
 * Supplies share content and result toasts to ShareManager. Each request gets a web page with a
 * title, text, link and resource thumbnail, which is replaced or rewritten for some targets.
 * Completion statuses 200 and 202 show success or error toasts.
 */
package com.valdeza.ehealth.model.entity;

import android.widget.Toast;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareImage;
import com.bilibili.socialize.share.core.shareparam.ShareParamText;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.valdeza.ehealth.ISATApplication;
import com.valdeza.ehealth.R;
import com.valdeza.ehealth.util.ShareManager;

public class ShareCallback implements ShareManager.ShareListener {

		@Override
		public void onShareStart(ShareManager shareManager) {
		}

		/**
		 * Any other status shows nothing.
		 */
		@Override
		public void onShareComplete(ShareManager shareManager, int status) {
			// 200: 分享成功, 202: 分享失败
			if (status == 200) {
				Toast.makeText(ISATApplication.getInstance(), R.string.share_success, Toast.LENGTH_SHORT).show();
			} else if (status == 202) {
				Toast.makeText(ISATApplication.getInstance(), R.string.share_error, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Fixed at construction and reused for every target the user picks.
		 */
		private String mTitle, mContent, mTargetUrl;

		private int mImgResId;

		public ShareCallback(String title, String content, String targetUrl, int imgResId) {
			mTitle = title;
			mContent = content;
			mTargetUrl = targetUrl;
			mImgResId = imgResId;
		}

		@Override
		public BaseShareParam getShareContent(ShareManager shareManager, SocializeMedia type) {
			BaseShareParam content = new ShareParamWebPage(mTitle, mContent, mTargetUrl);
			((ShareParamWebPage) content).setThumb(new ShareImage(mImgResId));

			if (type == SocializeMedia.SINA) {
				// SINA gets a new ShareParamText, so the thumb set above is not carried over. Its text adds
				// the title, link and app name.
				content = new ShareParamText(mTitle,  mContent);
				content.setContent(mTitle + " " + mTargetUrl + " (分享自#" +
						ISATApplication.getInstance().getString(R.string.app_name) + "#)");
			}
			// For these two targets the body becomes the content, a space and the link; for
			// example content "Read" and link "u" give "Read u". The title and thumbnail stay
			// unchanged.
			if (type == SocializeMedia.GENERIC || type == SocializeMedia.COPY) {
				content.setContent(mContent + " " + mTargetUrl);
			}

			return content;
		}
	}

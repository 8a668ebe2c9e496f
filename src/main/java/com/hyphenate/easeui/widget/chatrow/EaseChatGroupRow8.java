/*
 * Renders one chat message as a card in a chat list. The row picks a received or sent card layout
 * from the message direction and binds its view references. Setup then fills the title and
 * description from the message's string attributes and sets a fixed label. A separate method maps
 * send status to indicator visibility, or sends a read receipt for unacknowledged received
 * one-to-one messages.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EaseChatGroupRow8 extends EaseChatRow {


	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_plan;
	ImageView iv_img;

	private String gid;
	private String serid;
	private static final String REGEX_SPACE = "\\s*|\\\\t|\r|\n";
	public EaseChatGroupRow8(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}



	@Override
	protected void onInflateView() {
		// The chosen layout is inflated into this row, and onFindViewById then looks up its ids.
		inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
				R.layout.ease_received_group_card8 : R.layout.ease_send_group_card8, this);
	}

	@Override
	protected void onFindViewById() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_plan = (TextView) findViewById(R.id.tv_plan);
		iv_img = (ImageView) findViewById(R.id.iv_img);


	}

	@Override
	protected void onViewUpdate(EMMessage msg) {
		// The adapter is told to rebind rather than this row being patched, so every visible row
		// runs its setup again.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSetUpView() {
		message.ext();

		try {
			String title = message.getStringAttribute("title");
			desc = message.getStringAttribute("desp");

			tv_title.setText(title);
			// The description may carry HTML. It is reduced to plain text before filtering so that
			// tags and entities do not show in the card.
			desc = Html.fromHtml(desc).toString();
			// After Java unescaping the pattern is \\t|\n, so it matches a backslash followed by
			// t, not a tab character. For example, x\ty typed with a real backslash becomes xy.
			Pattern p = Pattern.compile("\\\\t|\n");
			Matcher m = p.matcher(desc);
			desc = m.replaceAll(""); // 过滤字符串中的换行符及字面的"\t"
			tv_content.setText(desc);


		} catch (HyphenateException e) {
			// If a lookup throws, the rest of the try block is skipped, but the label below is
			// still set because it sits outside the try.
			e.printStackTrace();
		}
		tv_plan.setText("推广中心");

	}

	private String desc;


	protected void handleTextMessage() {
		// Sent messages: CREATE and FAIL show the status view, INPROGRESS shows only the progress
		// bar, and SUCCESS hides both.
		if (message.direct() == EMMessage.Direct.SEND) {
			switch (message.status()) {
				case CREATE:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					break;
				case SUCCESS:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.GONE);
					break;
				case FAIL:
					progressBar.setVisibility(View.GONE);
					statusView.setVisibility(View.VISIBLE);
					break;
				case INPROGRESS:
					progressBar.setVisibility(View.VISIBLE);
					statusView.setVisibility(View.GONE);
					break;
				default:
					break;
			}
		} else {
			// A read receipt goes out only for one-to-one chats not yet acknowledged, so group
			// messages are not acked here. A failed ack is only logged.
			if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
				try {
					EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}
	}

}

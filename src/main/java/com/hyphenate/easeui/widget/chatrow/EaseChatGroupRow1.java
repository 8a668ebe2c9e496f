/*
 * Renders a service offer as a chat row. onSetUpView finds the "servInfoObj" ext entry and parses
 * it with Gson into a SpecialService. It then fills the name, acceptor, description and two
 * prices. servType picks a default icon, a colored tag and its label, and a usable image URL
 * replaces that icon. Without the entry the views keep their existing text. handleTextMessage
 * covers send status and read receipts, and any view update rebinds the whole adapter.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Item.SpecialService;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.Set;

public class EaseChatGroupRow1 extends EaseChatRow {
    private TextView tv_name;
    private TextView tv_price_ori;
    private String serid;
    private String gid;
    private TextView tv_desc;
    private TextView tv_price;
    private TextView tv_accept_name;
    private TextView tv_divide;
    private ImageView iv_img;
    private TextView tv_titles;
    private TextView tv_type_name;

    public EaseChatGroupRow1(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);

    }

    @Override
    protected void onInflateView() {
        // Received and sent messages use different layouts, and each must contain every id looked
        // up in onFindViewById, or the setText calls below fail on a null view.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_group_card1 : R.layout.ease_row_send_groud_card1, this);

    }

    @Override
    protected void onFindViewById() {
        tv_accept_name = (TextView) findViewById(R.id.tv_accept_name);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_ori = (TextView) findViewById(R.id.tv_price_ori);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        tv_divide = (TextView) findViewById(R.id.tv_divide);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSetUpView() {
            Map ext = message.ext();
            Set<String> keySet = ext.keySet();
            for (Object o : keySet) {
                // Map keys are unique, so the body below runs at most once per bind.
                if (o.equals("servInfoObj")){
                    ext.get(o);
                    SpecialService specialService = new Gson().fromJson(ext.get(o).toString(), SpecialService.class);
                    tv_accept_name.setText(specialService.acceptName);
                    tv_name.setText(specialService.servName);
                    tv_desc.setText(specialService.desp);
                    // servType 2009101 gives the personal icon, a blue tag and "个人", and 2009102
                    // gives the team icon, a green tag and "团队". Any other value, such as 0, falls
                    // back to the personal icon with a yellow tag and "科室".
                    if (specialService.servType==2009101L){
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_pack_personal)).into(iv_img);
                        tv_divide.setBackgroundResource(R.color.shallow_blue);
                        tv_divide.setText("个人");
                    }else if (specialService.servType==2009102L){
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_pack_team)).into(iv_img);
                        tv_divide.setBackgroundResource(R.color.shallow_green);
                        tv_divide.setText("团队");
                    }else{
                        Glide.with(context).load(Integer.valueOf(R.drawable.ic_pack_personal)).into(iv_img);
                        tv_divide.setBackgroundResource(R.color.shallow_yellow);
                        tv_divide.setText("科室");
                    }
                    // A URL longer than two characters starts a second Glide load into the same
                    // ImageView, which replaces the type icon set above. A null, empty or
                    // two-character string keeps the icon.
                    if (specialService.servImgUrl!=null&&specialService.servImgUrl.length()>2)
                        Glide.with(context).load(specialService.servImgUrl).into(iv_img);
                    // Both prices go through the price_symbol format string, each passed as its
                    // single argument.
                    tv_price.setText(context.getString(R.string.price_symbol, specialService.price));
                    tv_price_ori.setText(context.getString(R.string.price_symbol, specialService.priceOri));
                }
            }

        }

    /**
     * Outgoing CREATE and FAIL show the status view, INPROGRESS shows the progress bar alone, and
     * SUCCESS hides both. Incoming messages only lead to the read receipt below.
     */
    protected void handleTextMessage() {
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
            // A receipt is sent only for one-to-one chats whose message isAcked reports false. A
            // HyphenateException from the ack is printed and the row stays as it is.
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

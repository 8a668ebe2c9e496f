/*
 * Shows a full-width card with a person's name, an avatar image and two buttons. The constructors
 * only store the name and avatar URL. The views are looked up and filled in onCreate, which runs
 * when the dialog is first shown. The left button dismisses the card, while the right button gets
 * its listener from setRightClickListener.
 */
package com.valdeza.ehealth.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.ehealth.R;
import com.valdeza.ehealth.image.ImageLoader;

public class AvatarCardDialog extends Dialog {
    ImageView avatarView;
    TextView nameView;
    Button leftButton;
    Button rightButton;

    String avatarUrl;
    String name;

    /**
     * Defaults to the full-screen dialog style when the caller gives no theme.
     */
    public AvatarCardDialog(@NonNull Context context, String name, String avatar) {
        this(context, R.style.dialog_fullscreen, name, avatar);
    }

    public AvatarCardDialog(@NonNull Context context, @StyleRes int themeResId, String name, String avatar) {
        super(context, themeResId);
        this.avatarUrl = avatar;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card);
        // Stretches the window to the full screen width, while its height wraps the card's
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
        bindData();
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.iv_ava);
        nameView = (TextView) findViewById(R.id.tv_name);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvatarCardDialog.this.dismiss();
            }
        });
    }

    /**
     * The name is always written. A null avatar URL leaves the layout's own image in place;
     * otherwise the loader fetches the URL and is given ic_default_ava for both of its fallback
     * images.
     */
    private void bindData() {
        nameView.setText(name);
        if (avatarUrl == null) {
            return;
        }
        ImageLoader.getInstance().loadImage(getContext(), avatarView, Uri.parse(avatarUrl), true, R.drawable.ic_default_ava, R.drawable.ic_default_ava);
    }


    /**
     * rightButton is only assigned in initViews during onCreate, so call this after the dialog has
     * been created. A null listener is ignored, which keeps any listener set earlier.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        rightButton.setOnClickListener(listener);
    }
}

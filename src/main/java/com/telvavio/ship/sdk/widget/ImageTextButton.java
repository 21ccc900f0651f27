/*
 * Shows a bind button for a google, facebook or email channel in one of two looks. The
 * two-argument constructor inflates image_txt_btn into this layout and caches its child views and
 * the icon-and-label row's params. setBindStateShow then swaps the background, icon, label and
 * colors, shows or hides the state text, moves the row and enables or disables a given button.
 */
package com.telvavio.ship.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvavio.ship.sdk.R;

public class ImageTextButton extends RelativeLayout {

    private RelativeLayout rlBindBtnBg;
    private LinearLayout llIvTv;
    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvState;
    /**
     * Row params as first inflated. Each state change builds fresh params from these, so only
     * width and height carry over and the rule added by the other state is dropped.
     */
    private ViewGroup.LayoutParams mllIvTv;
    private LayoutParams params;

    /**
     * Inflates nothing and leaves every child view null, so setBindStateShow works only on
     * instances built with the attrs constructor.
     */
    public ImageTextButton(Context context) {
        super(context);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.image_txt_btn, this, true);
        rlBindBtnBg = findViewById(R.id.rl_bind_btn);
        llIvTv = findViewById(R.id.ll_iv_tv);
        ivIcon = findViewById(R.id.iv_bind_icon);
        tvText = findViewById(R.id.tv_bind_name);
        tvState = findViewById(R.id.tv_state);
        mllIvTv = llIvTv.getLayoutParams();
        params = new LayoutParams(mllIvTv);

    }

    /**
     * When stateShow is true, the row aligns to the parent's start, the state text shows and me is
     * disabled. When false, the row is centered, the state text is gone and me is enabled.
     */
    public void setBindStateShow(boolean stateShow, String channel, ImageTextButton me) {
        if (stateShow) {
            rlBindBtnBg.setBackgroundResource(R.drawable.edt_bg);
            // Any other channel leaves the icon and label as they were, while colors, layout and
            // enabling still change. A null channel throws from the string switch.
            switch (channel) {
                case "google":
                    ivIcon.setImageResource(R.drawable.icon_binded_google);
                    tvText.setText(R.string.ship_bind_google);
                    break;
                case "facebook":
                    ivIcon.setImageResource(R.drawable.icon_binded_facebook);
                    tvText.setText(R.string.ship_bind_facebook);
                    break;
                case "email":
                    ivIcon.setImageResource(R.drawable.icon_binded_email);
                    tvText.setText(R.string.ship_bind_email);
                    break;
            }
            tvText.setTextColor(getResources().getColor(R.color.ship_binded_color));
            tvState.setVisibility(View.VISIBLE);
            tvState.setTextColor(getResources().getColor(R.color.ship_binded_color));

            params = new LayoutParams(mllIvTv);
            params.addRule(RelativeLayout.ALIGN_PARENT_START, R.id.ll_iv_tv);
            llIvTv.setLayoutParams(params);
            // Enabling acts on the passed button, which need not be this one.
            me.setEnabled(false);
        } else {
            rlBindBtnBg.setBackgroundResource(R.drawable.other_btn_bg);
            switch (channel) {
                case "google":
                    ivIcon.setImageResource(R.drawable.icon_bind_google);
                    tvText.setText(R.string.ship_bind_google);
                    break;
                case "facebook":
                    ivIcon.setImageResource(R.drawable.icon_bind_facebook);
                    tvText.setText(R.string.ship_bind_facebook);
                    break;
                case "email":
                    ivIcon.setImageResource(R.drawable.icon_bind_email);
                    tvText.setText(R.string.ship_bind_email);
                    break;
            }

            tvText.setTextColor(getResources().getColor(R.color.ship_nobind_color));
            tvState.setVisibility(View.GONE);
            params = new LayoutParams(mllIvTv);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.ll_iv_tv);
            llIvTv.setLayoutParams(params);
            me.setEnabled(true);
        }

    }


}

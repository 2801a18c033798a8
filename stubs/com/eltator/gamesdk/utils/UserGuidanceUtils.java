package com.eltator.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.service.BaseService;

/**
 * Stand-in for the login SDK's agreement line: "I have read and agree to" the user agreement and
 * the privacy policy, each a link that opens its page in TwCommonWebActivity.
 */
public class UserGuidanceUtils {

    public static void handlerAgreementOnUserGuidance(final Context ctx, TextView textView) {
        String text = "我已阅读并同意《用户服务协议》和《隐私政策》";
        String[] keywords = {"《用户服务协议》", "《隐私政策》"};
        final String[] urls = {BaseService.XIEYIHTML, BaseService.PRIVACYHTML};
        SpannableString span = new SpannableString(text);
        for (int i = 0; i < keywords.length; i++) {
            final String url = urls[i];
            int start = text.indexOf(keywords[i]);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(ctx, TwCommonWebActivity.class).putExtra("url", url);
                    if (!(ctx instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    ctx.startActivity(intent);
                }
            }, start, start + keywords[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

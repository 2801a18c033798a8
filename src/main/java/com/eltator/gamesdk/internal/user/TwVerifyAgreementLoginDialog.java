/*
 * Shows a modal agreement prompt. Chosen keywords in its message become links that open a web
 * page, the agree button reports to a listener, and the disagree label just closes the dialog.
 * setText must be called before the view is built, because initView styles mContent with mKeywords
 * and mUrls straight away. Keywords and URLs are paired by position, so mUrls needs an entry for
 * every keyword index that is found in the text. onStart sizes the window from two dimension
 * resources and falls back to a fixed width when they cannot be used.
 */
package com.eltator.gamesdk.internal.user;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class TwVerifyAgreementLoginDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView mTextViewText;
    private Button mButtonAgree;
    private TextView mTextViewDisagree;
    private OnButtonResultListener mOnButtonResultListener;
    private String mContent;
    private List<String> mKeywords;
    private List<String> mUrls;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_verify_agreement_login";
    }

    private void spanStringFormat() {

        //创建需要操作的变量
        final SpannableString spannableString = new SpannableString(mContent);
        // Each keyword is found with indexOf, so only its first occurrence gets spans. A keyword
        // missing from the content is skipped but still keeps its index slot. Example: content
        // "read Terms and Privacy" with keyword "Terms" gives start 5 and end 10.
        for (int i = 0; i < mKeywords.size(); i++) {
            // Copied into a final local so that each anonymous span captures its own index and
            // opens the URL at the same position in mUrls.
            final int keywordIndex = i;
            final int startIndex = mContent.indexOf(mKeywords.get(keywordIndex));
            if (startIndex != -1) {
                int endIndex = startIndex + mKeywords.get(keywordIndex).length();
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class).putExtra("url", mUrls.get(keywordIndex)));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The color resource is read as a string and then parsed, so its value must be in
                // a form Color.parseColor accepts, such as #RRGGBB.
                int colorId = TwUtils.addRInfo(getActivity(), "color", "eltator_forget_password");
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(getActivity().getResources().getString(colorId))), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mTextViewText.setText(spannableString);
        //添加下面这一行，必须调用textview的MovementMethod，否则点击事件不能生效
        mTextViewText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public interface OnButtonResultListener {

        void onAgree();
    }

    @Override
    public void initView(View view) {
        mTextViewText = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_text"));
        mButtonAgree = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_agree"));
        mTextViewDisagree = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_disagree"));
        mButtonAgree.setOnClickListener(this);
        mTextViewDisagree.setOnClickListener(this);
        spanStringFormat();
    }

    @Override
    public void onClick(View v) {
        // Agreeing only notifies the listener and leaves the dialog open, so the listener must
        // dismiss it. Declining closes the dialog without any callback.
        if (v == mButtonAgree) {
            if (mOnButtonResultListener != null) {
                mOnButtonResultListener.onAgree();
            }
        } else if (v == mTextViewDisagree) {
            dismiss();
        }
    }

    public void onStart() {
        super.onStart();
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Both dimension lookups sit in a try block. An exception there, or a size that is not
        // positive, falls through to the fallback width below. When both sizes are positive, the
        // window takes them and the method returns early, which skips the outside-touch setting
        // below.
        try {
            float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_verify_agree_dialog_width"));
            float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_verify_agree_dialog_height"));
            if (width > 0 && height > 0) {
                getDialog().getWindow().setLayout((int) width, (int) height);
                return;
            }
        } catch (Exception e) {

        }
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Fallback: a fixed width from a dimension resource, a height that wraps the content,
            // and taps outside the dialog no longer cancel it.
            int width = (int) getActivity().getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "tw_dp_330"));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    public void setOnButtonResultListener(OnButtonResultListener onButtonResultListener) {
        mOnButtonResultListener = onButtonResultListener;
    }

    public void setText(String content, List<String> keywords, List<String> urls) {
        mContent = content;
        mKeywords = keywords;
        mUrls = urls;
    }
}

/*
 * Agreement prompt popup: its text gets two clickable titles that open TextActivity, and agree and
 * disagree buttons report to a HintListener without dismissing. linkTitles finds each title in the
 * layout's text, colours it without underline and wires it to openText with the matching key. The
 * popup also swaps in its own animation style.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.activity.TextActivity;

public class PopupHint extends BasePopup implements View.OnClickListener {
    private Context context;
    private View contentView;
    private Button btn_agree, btn_disagree;
    private TextView textView;
    HintListener hintListener;

    public PopupHint(AppCompatActivity context) {
        super(context);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_hint, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        textView = contentView.findViewById(R.id.tv_content);
        // The length 6 is each title's character count including the angle brackets, so each span
        // covers exactly its title.
        linkTitles(textView.getText().toString(), "《用户协议》", "《隐私政策》", 6, textView);
        btn_agree = contentView.findViewById(R.id.btn_agree);
        btn_agree.setOnClickListener(this);
        btn_disagree = contentView.findViewById(R.id.btn_disagree);
        btn_disagree.setOnClickListener(this);
        // Overrides the animation style set in the base constructor.
        setAnimationStyle(R.style.popuphint);
    }

    /**
     * "ys" sends the extra from=ys; any other value, including "xy", sends from=xy.
     */
    private void openText(String from) {
        Intent intent = new Intent(context, TextActivity.class);
        if (from.equals("ys"))
            intent.putExtra("from", "ys");
        else
            intent.putExtra("from", "xy");
        context.startActivity(intent);
    }

    private void linkTitles(String sequence, String title1, String title2, int length, TextView view) {
        SpannableStringBuilder style = new SpannableStringBuilder(sequence);
        // Both titles must occur in sequence: indexOf gives -1 for a missing one, and setSpan
        // rejects a negative start. Only the first occurrence of each title is linked.
        final int start1 = sequence.indexOf(title1);
        final int end1 = start1 + length;
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.i("------***1", "onClick: ");
                // The first title opens the "xy" text; the second, below, opens the "ys" text.
                openText("xy");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling, then replaces its colour and drops the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ffda5050"));
                ds.setUnderlineText(false);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        style.setSpan(clickableSpan1, start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final int start2 = sequence.indexOf(title2);
        final int end2 = start2 + length;
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openText("ys");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#ffda5050"));
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan2, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(style);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses; setHint must have been called before either button is tapped.
        switch (v.getId()) {
            case R.id.btn_agree:
                hintListener.agree();
                break;
            case R.id.btn_disagree:
                hintListener.disagree();
                break;
        }
    }

    public void setHint(HintListener hintListener) {
        this.hintListener = hintListener;
    }

    public interface HintListener {
        void agree();

        void disagree();
    }
}

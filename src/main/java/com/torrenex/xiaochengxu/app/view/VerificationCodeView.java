/*
 * Lays a transparent EditText over six text boxes. Every text change copies the characters into
 * the boxes, then calls the listener once for each character removed and once for each character
 * added. The EditText holds the only real copy of the input, which getInputContent returns.
 */
package com.torrenex.xiaochengxu.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格验证码输入框：the typed characters show one per box; every character typed is reported
 * by inputComplete() and every character deleted by deleteContent().
 */
public class VerificationCodeView extends FrameLayout {

    /**
     * The box count, which is also the input length limit.
     */
    private static final int COUNT = 6;
    private TextView[] boxes = new TextView[COUNT];
    private EditText editText;
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < COUNT; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(22);
            boxes[i].setBackgroundColor(Color.parseColor("#EEEEEE"));
            // Zero width and a weight of 1 make all six boxes equally wide; the margins are raw
            // pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.setMargins(6, 0, 6, 0);
            row.addView(boxes[i], params);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the input itself lies transparent over the boxes
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // Caps the text at 6 characters, so the loop below never needs more boxes than exist.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Positions past the text length are cleared, so deleting empties the trailing
                // boxes.
                for (int i = 0; i < COUNT; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                // The boxes update even when no listener is set.
                if (inputCompleteListener == null) return;
                // before is the number of characters replaced. Example: selecting "123" and
                // pasting "45" gives before = 3 and count = 2, so three deleteContent calls and
                // then two inputComplete calls.
                for (int i = 0; i < before; i++) inputCompleteListener.deleteContent();
                // Typing one character gives count 1 and one call; inputComplete does not wait for
                // all six boxes.
                for (int i = 0; i < count; i++) inputCompleteListener.inputComplete();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getInputContent() {
        // May hold fewer than six characters; check the length before treating the code as
        // complete.
        return editText.getText().toString();
    }
}

package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.utils.PrefUtils;

import java.util.Random;

/**
 * Parent check over the screen: a keypad of digits on which a number shown in words, or the
 * stored parent password, is to be typed.
 */
public class NumberLoginLayout extends LinearLayout {
    private TextView titleView;
    private TextView promptView;
    private TextView inputView;
    private String answer;
    private NumberLoginListener listener;

    public NumberLoginLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.background);
        // 挡住下面的界面
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_number_login, this);
        titleView = findViewById(R.id.tv_login_title);
        promptView = findViewById(R.id.tv_login_prompt);
        inputView = findViewById(R.id.tv_login_input);
        GridLayout keypad = findViewById(R.id.keypad);
        for (int i = 0; i < 10; i++) {
            Button key = new Button(context);
            key.setText(String.valueOf(i));
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDigit(((Button) v).getText());
                }
            });
            keypad.addView(key);
        }
    }

    public void setNumberLoginListener(NumberLoginListener listener) {
        this.listener = listener;
    }

    /**
     * @param title     who is asked, shown on top
     * @param password  the password to type; null: the stored one or, with none, a number in words
     * @param inputType what the keypad types; "NUMBER" is the only kind, digits
     * @param reset     false: an entry is checked (a new password is set in SettingActivity)
     */
    public void show(String title, String password, String inputType, boolean reset) {
        titleView.setText(title);
        answer = password != null ? password : PrefUtils.getPref(getContext(), "password", null);
        if (answer != null) {
            promptView.setText(R.string.parent_check_password);
        } else {
            String[] words = getResources().getStringArray(R.array.number_words);
            Random random = new Random();
            StringBuilder number = new StringBuilder();
            StringBuilder spoken = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                int digit = random.nextInt(10);
                number.append(digit);
                spoken.append(i > 0 ? " " : "").append(words[digit]);
            }
            answer = number.toString();
            promptView.setText(spoken);
        }
        inputView.setText("");
        setVisibility(VISIBLE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Once as many digits as the answer has are typed: right passes, wrong starts over.
     */
    private void onDigit(CharSequence digit) {
        String input = inputView.getText().toString() + digit;
        if (input.length() < answer.length()) {
            inputView.setText(input);
        } else if (input.equals(answer)) {
            hide();
            listener.onPasswordReset();
        } else {
            inputView.setText("");
        }
    }

    public interface NumberLoginListener {
        void onLoginSuccess();

        void onPasswordReset();
    }
}

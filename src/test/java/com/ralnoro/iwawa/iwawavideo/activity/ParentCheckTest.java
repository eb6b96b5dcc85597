/*
 * Robolectric tests of the parent check that guards settings on MainActivity. The settings icon
 * shows a keypad with a prompt, and entering the shown number or a stored password hides the check
 * and starts SettingActivity for result. The helpers read the prompt, press keypad buttons by
 * their labels and verify the started settings intent, so tests only choose what to type.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.TestServer;
import com.ralnoro.iwawa.iwawavideo.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ParentCheckTest {
    private MainActivity activity;

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses, for each digit, every keypad button labelled with it; a digit with no such button
     * is skipped without error.
     */
    static void type(MainActivity a, String digits) {
        GridLayout keypad = a.findViewById(R.id.keypad);
        for (char digit : digits.toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                Button key = (Button) keypad.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
        }
    }

    /** The number that the prompt shows in words. */
    static String shownNumber(MainActivity a) {
        // Each prompt word becomes its index in number_words, so words at indexes 4, 2 and 7 give
        // 427; a word not in the array adds -1.
        List<String> words = Arrays.asList(a.getResources().getStringArray(R.array.number_words));
        StringBuilder number = new StringBuilder();
        for (String word : text(a, R.id.tv_login_prompt).split(" ")) {
            number.append(words.indexOf(word));
        }
        return number.toString();
    }

    /** Types the right answer into the shown check; returns the settings intent started for result. */
    static Intent enter(MainActivity a, String answer) {
        type(a, answer);
        assertEquals(View.GONE, a.findViewById(R.id.numberlogin_layout).getVisibility());
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // The settings screen must come from startActivityForResult with request code 2.
        assertEquals(2, started.requestCode);
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    @Test
    public void wrongEntryKeepsCheckShownAndClearsInput() {
        activity.findViewById(R.id.iv_setting).performClick();
        View check = activity.findViewById(R.id.numberlogin_layout);
        assertEquals(View.VISIBLE, check.getVisibility());
        StringBuilder wrong = new StringBuilder();
        for (char digit : shownNumber(activity).toCharArray()) {
            // Adding one modulo ten changes every digit, 9 becoming 0, so the entry is wrong in
            // each place.
            wrong.append((digit - '0' + 1) % 10);
        }
        // After two digits the input still shows them; the remaining digits complete a wrong
        // entry, which clears the input.
        type(activity, wrong.substring(0, 2));
        assertEquals(wrong.substring(0, 2), text(activity, R.id.tv_login_input));
        type(activity, wrong.substring(2));
        assertEquals("", text(activity, R.id.tv_login_input));
        assertEquals(View.VISIBLE, check.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void rightEntryHidesCheckAndOpensSettings() {
        activity.findViewById(R.id.iv_setting).performClick();
        enter(activity, shownNumber(activity));
    }

    @Test
    public void storedPasswordPasses() {
        // With a password stored, the prompt switches to the password text, and the password
        // itself is the answer.
        PrefUtils.setPref(activity, "password", "4321");
        activity.findViewById(R.id.iv_setting).performClick();
        assertEquals(activity.getString(R.string.parent_check_password), text(activity, R.id.tv_login_prompt));
        enter(activity, "4321");
    }

    @Test
    public void backHidesShownCheck() {
        activity.findViewById(R.id.iv_setting).performClick();
        View check = activity.findViewById(R.id.numberlogin_layout);
        assertEquals(View.VISIBLE, check.getVisibility());
        // Back closes the check without finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, check.getVisibility());
        assertFalse(activity.isFinishing());
    }
}

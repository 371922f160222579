/*
 * Test helper that plays a user on MainActivity. It types the input, presses parse and runs the
 * main looper until a card or a toast appears. It then prints each row of the newest card and
 * clicks its first button, waiting for that download's toast.
 */
package com.priritix.jiexi.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: MainActivity given -Dinput; prints the card and the first download's toast. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        run(System.getProperty("input", ""));
    }

    static MainActivity run(String input) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Toasts are reset so that a toast from an earlier run is not taken for this one's.
        ShadowToast.reset();
        ((TextView) activity.findViewById(R.id.input_edit)).setText(input);
        activity.findViewById(R.id.parse_btn).performClick();
        ViewGroup cards = activity.findViewById(R.id.result_container);
        await(() -> cards.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        // With no card, the empty container itself is walked, so nothing is printed or clicked.
        ViewGroup card = cards.getChildCount() > 0 ? (ViewGroup) cards.getChildAt(0) : cards;
        for (int i = 0; i < card.getChildCount(); i++) {
            System.out.println(((TextView) card.getChildAt(i)).getText());
            // Only the first button is clicked, because once its toast exists every later button
            // is skipped.
            if (card.getChildAt(i) instanceof Button && ShadowToast.getLatestToast() == null) {
                card.getChildAt(i).performClick();
                await(() -> ShadowToast.getLatestToast() != null);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        }
        return activity;
    }

    static void await(BooleanSupplier done) {
        // Polls for at most 30 seconds, running pending main-looper tasks and sleeping 10 ms each
        // round. On timeout it returns quietly and leaves the caller's assertions to fail.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        }
    }
}

/*
 * Checks MakeRate. Picking a rating marks only the last chosen option active and swaps Cancel for
 * Submit. Submit and Cancel both lead to VideoCallWaitActivity, and the game icon opens PlayGames.
 * rate() waits for loaded() so the screen opens after the start-up answers are in.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import datalive.chatmeetgay.partnermedia.LoadData.PlayGames;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.MakeRate;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;

/**
 * The rating screen after a call.
 */
public class RatingTest extends AppTest {

    static MakeRate rate() {
        loaded();
        return Robolectric.buildActivity(MakeRate.class).setup().get();
    }

    @Test
    public void pickOneThenSubmit() {
        MakeRate rate = rate();
        rate.findViewById(R.id.averageRating).performClick();
        rate.findViewById(R.id.niceRating).performClick();
        for (int id : new int[]{R.id.badRating, R.id.averageRating, R.id.niceRating, R.id.veryNiceRating}) {
            // Only niceRating, the last one clicked, keeps the active background; the earlier
            // averageRating pick goes back to plain.
            assertEquals(id == R.id.niceRating ? R.drawable.rate_option_background_active : R.drawable.rate_option_background,
                    shadowOf(rate.findViewById(id).getBackground()).getCreatedFromResId());
        }
        // Once an option is picked, Cancel hides and Submit shows.
        assertEquals(View.GONE, rate.findViewById(R.id.cancelButton).getVisibility());
        assertEquals(View.VISIBLE, rate.findViewById(R.id.submitButton).getVisibility());
        rate.findViewById(R.id.submitButton).performClick();
        next(VideoCallWaitActivity.class);
    }

    @Test
    public void cancelAndGame() {
        MakeRate rate = rate();
        rate.findViewById(R.id.game_icon).performClick();
        next(PlayGames.class);
        // Opening the game does not finish the rating screen, so Cancel still works afterwards.
        rate.findViewById(R.id.cancelButton).performClick();
        next(VideoCallWaitActivity.class);
    }
}

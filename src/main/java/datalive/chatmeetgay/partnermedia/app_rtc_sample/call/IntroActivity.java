/*
 * Shows a three-slide onboarding carousel, all slides on one background color, with the status bar
 * hidden and skip and progress buttons shown. Skip and Done both go through checkLogin. That
 * method opens the waiting screen only when the activity was launched with the FromEmail extra,
 * and the activity always finishes afterwards.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

import datalive.chatmeetgay.partnermedia.R;
import datalive.chatmeetgay.partnermedia.utils.PreferenceHandler;

public class IntroActivity extends AppIntro {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addSlide(AppIntroFragment.newInstance("Welcome to Gay Video Chat", "Best App to Make Friends Online.", R.drawable.login_first_img, Color.parseColor("#6DCCF2")));
        addSlide(AppIntroFragment.newInstance("Call a Friend", "Find Friend in all over world on your app.", R.drawable.login_second_img, Color.parseColor("#6DCCF2")));
        addSlide(AppIntroFragment.newInstance("Easy Connect", "Easy to connect click on start button.", R.drawable.login_third_img, Color.parseColor("#6DCCF2")));

        showStatusBar(false);

        showSkipButton(true);

        setProgressButtonEnabled(true);
    }



    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        checkLogin();
    }

    private void checkLogin() {

        // The extra defaults to false, so a launch without it just closes the intro and saves no
        // flag.
        if (getIntent().getBooleanExtra("FromEmail", false)) {

            PreferenceHandler preferenceHandler = new PreferenceHandler(IntroActivity.this);

            preferenceHandler.setIntro(true);

            startActivity(new Intent(IntroActivity.this, VideoCallWaitActivity.class));
        }

        // finish runs on both paths, which keeps the intro off the back stack behind the waiting
        // screen.
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        checkLogin();
    }
}

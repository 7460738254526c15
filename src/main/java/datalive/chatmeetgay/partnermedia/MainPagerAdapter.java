package datalive.chatmeetgay.partnermedia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import datalive.chatmeetgay.partnermedia.pagers.ZMutiViewFragmentPagerAdapter;
import datalive.chatmeetgay.partnermedia.pagers.frame1;

/**
 * Pager with a fixed count of three pages.
 */
public class MainPagerAdapter extends ZMutiViewFragmentPagerAdapter {


    public static final int PAGE_COUNT = 3;

    int[] ints;

    public MainPagerAdapter(FragmentManager manager, int[] ints) {
        super(manager, PAGE_COUNT);
        this.ints = ints;
    }

    @Override
    public Fragment getFragmentItem(int position) {
        // Each page's fragment comes from frame1.newInstance, given its position and the ints array
        // passed in.
        return frame1.newInstance(position, this.ints);

    }
}

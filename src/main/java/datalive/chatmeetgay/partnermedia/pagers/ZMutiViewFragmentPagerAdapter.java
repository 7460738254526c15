package datalive.chatmeetgay.partnermedia.pagers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Endless fragment pager over count pages: position p shows page p % count, and the pager starts
 * from get0Center(), a position in the middle that shows page 0, so it can run either way.
 */
public abstract class ZMutiViewFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private static final int LOOPS = 10000;

    private final int count;

    public ZMutiViewFragmentPagerAdapter(FragmentManager manager, int count) {
        super(manager);
        this.count = count;
    }

    public abstract Fragment getFragmentItem(int position);

    public int get0Center() {
        return count * (LOOPS / 2);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentItem(position % count);
    }

    @Override
    public int getCount() {
        return count * LOOPS;
    }
}

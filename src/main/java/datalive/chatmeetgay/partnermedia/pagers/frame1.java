/*
 * Builds a page fragment that shows one drawable, cropped to fill the page, with the resource id
 * carried in the fragment's arguments.
 */
package datalive.chatmeetgay.partnermedia.pagers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * One pager page: a full-size image.
 */
public class frame1 extends Fragment {
    private static final String IMAGE = "image";

    /**
     * The page for position, showing images[position].
     */
    public static frame1 newInstance(int position, int[] images) {
        Bundle args = new Bundle();
        // position must be a valid index into images. Only the chosen resource id is kept, in the
        // arguments, so it is restored when the fragment is recreated.
        args.putInt(IMAGE, images[position]);
        frame1 fragment = new frame1();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(requireArguments().getInt(IMAGE));
        return imageView;
    }
}

/*
 * Binds LocalAds entries into grid tiles that show a name, an icon loaded with Glide and a
 * blinking install label. Tapping a tile opens the store details page for that entry's package.
 * The adapter reads the list it was given directly, so later changes to that list need a notify
 * call before the grid reflects them.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import datalive.chatmeetgay.partnermedia.R;

import java.util.ArrayList;

public class FirstListAdapter extends RecyclerView.Adapter<FirstListAdapter.ViewHolder> {

    ArrayList<LocalAds> adsModels = new ArrayList<>();
    private Context context;

    public FirstListAdapter() {
    }

    public FirstListAdapter(Context context,ArrayList<LocalAds> adsModels) {
        this.context = context;
        this.adsModels = adsModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemex1, viewGroup, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each bind reads the entry at position from the shared list, so position must be below
        // the list's current size.
        viewHolder.appName.setText(adsModels.get(position).getAppName());
        // Selecting the TextView is what lets marquee scrolling run on long names when the view
        // uses marquee.
        viewHolder.appName.setSelected(true);

        Glide.with(context).load(adsModels.get(position).getAppIcon()).into(viewHolder.appIcone);

        // The listener captures the position at bind time, so a tap opens the right package only
        // while the list has not changed since binding.
        viewHolder.appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = adsModels.get(position).getAppPackageName();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
            }
        });
        // The blink animation restarts on every bind, so recycled tiles blink again.
        viewHolder.txtInstall.startAnimation(AnimationUtils.loadAnimation(context,R.anim.blink));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list's current size.
        return adsModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView appName, txtInstall;
        private ImageView appIcone;
        LinearLayout appLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.appname);
            txtInstall = itemView.findViewById(R.id.txtInstall);
            appIcone = itemView.findViewById(R.id.imglogo);
            appLayout = itemView.findViewById(R.id.ll_app);
        }
    }


}

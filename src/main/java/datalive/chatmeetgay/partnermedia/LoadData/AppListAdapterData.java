/*
 * RecyclerView adapter that shows LocalAds entries as rows, each with a name, an icon loaded by
 * Glide and a blinking install label. Tapping a row opens the Play Store details page for that
 * entry's package through an ACTION_VIEW intent.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import datalive.chatmeetgay.partnermedia.R;

import java.util.ArrayList;

public class AppListAdapterData extends RecyclerView.Adapter<AppListAdapterData.ViewHolder> {

    ArrayList<LocalAds> adsModels = new ArrayList<>();
    private Context context;

    /**
     * Leaves context unset and the list empty; with zero items getItemCount returns 0, so no row
     * is bound and context is never read.
     */
    public AppListAdapterData(){

    }

    public AppListAdapterData(Context mcontext, ArrayList<LocalAds> ads){

        context = mcontext;
        // Keeps the caller's list itself rather than a copy, so rebound rows show its current
        // contents.
        adsModels = ads; }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.itemex1, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppListAdapterData.ViewHolder viewHolder, int i) {


        viewHolder.appName.setText(adsModels.get(i).getAppName());
        // A TextView with marquee ellipsizing scrolls only while selected, so selecting it lets a
        // long name scroll.
        viewHolder.appName.setSelected(true);

        Glide.with(context)
                .load(adsModels.get(i).getAppIcon())
                .into(viewHolder.appIcone);


        viewHolder.appLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the package at click time, using the position captured when the row was
                // bound, and passes it as the id query value.
                String pack = adsModels.get(i).getAppPackageName();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+pack)));

            }
        });
        // The blink animation is attached on every bind, including rebinds of recycled rows.
        viewHolder.install.setAnimation( AnimationUtils.loadAnimation(context,R.anim.blink));

    }


    @Override
    public int getItemCount() {
        return adsModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView appName;
        private TextView install;
        private ImageView appIcone;
        LinearLayout appLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            appName = itemView.findViewById(R.id.appname);
            install = itemView.findViewById(R.id.txtInstall);
            appIcone = itemView.findViewById(R.id.imglogo);
            appLayout = itemView.findViewById(R.id.ll_app);
        }
    }
}

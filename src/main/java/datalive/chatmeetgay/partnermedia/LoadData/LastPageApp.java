/*
 * Shows the promoted-app list from FilesVariableData.models in a vertical RecyclerView and offers
 * an exit that clears the app's activities before opening ThankuAct.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import datalive.chatmeetgay.partnermedia.R;

/**
 * Last page before leaving: the promoted apps once more, then Exit to the thank-you page.
 */
public class LastPageApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_last_page);

        RecyclerView recyclerView = findViewById(R.id.recycle_view_last);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new AppListAdapterData(this, FilesVariableData.models));

        findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this screen and every activity below it in the task that
                // shares its affinity. startActivity still works here because finishing only takes
                // effect after onClick returns.
                finishAffinity();
                startActivity(new Intent(LastPageApp.this, ThankuAct.class));
            }
        });
    }
}

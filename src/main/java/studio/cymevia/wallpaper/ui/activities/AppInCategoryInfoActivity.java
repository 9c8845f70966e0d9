/*
 * Lists today's usage of the apps in one category, named by the CATEGORY_NAME intent extra, which
 * also becomes the toolbar title. onCreate builds the layout and an empty adapter. onResume
 * fetches the usage off the main thread, sorts it with Utils.AppUsageTimeComparator and hands it
 * to the adapter, so the list is reloaded each time the screen returns to the foreground.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.adaptor.AppsAdapter;
import studio.cymevia.wallpaper.databinding.ActivityAppListBinding;
import studio.cymevia.wallpaper.repo.usage.CategoryUsageManager;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.Utils;

public class AppInCategoryInfoActivity extends AppCompatActivity {

    private final static String TAG = "WellPaper.AppInCategoryInfoActivity";

    private AppsAdapter appsAdapter;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Inflated with no parent and then set as the content view, so the binding's root fills
        // the whole screen.
        ActivityAppListBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_app_list, null, false);
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        String categoryName = getIntent().getStringExtra(AppConfig.CATEGORY_NAME);
        getSupportActionBar().setTitle(categoryName);

        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        appsAdapter = new AppsAdapter(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        binding.appListRecyclerView.setLayoutManager(mLayoutManager);
        binding.appListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.appListRecyclerView.setAdapter(appsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent() != null) {
            // The query runs on the io scheduler and results arrive on the main thread, where
            // touching the adapter is allowed. A failed query goes to the empty error handler and
            // leaves the list as it was.
            CategoryUsageManager.getTodayAppUsageByCategory(this, getIntent().getStringExtra(AppConfig.CATEGORY_NAME))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(appList -> {
                        Collections.sort(appList,
                                new Utils.AppUsageTimeComparator());
                        // notifyDataSetChanged asks the RecyclerView to rebind all rows once the
                        // new list is set.
                        appsAdapter.setAppUsageList(appList);
                        appsAdapter.notifyDataSetChanged();
                    }, error -> {
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; returning true still reports the menu as ready to show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

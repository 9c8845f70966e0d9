/*
 * Shows per-app usage in a RecyclerView, one card per AppUsage with its label, total time
 * formatted by Utils.getHMSTime and the package icon from AppUsageManager. The list starts empty
 * and setAppUsageList swaps in a new one. The adapter never notifies RecyclerView itself, so the
 * caller must do so for rows to refresh.
 */
package studio.cymevia.wallpaper.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.databinding.AppItemUsageBinding;
import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.repo.usage.AppUsageManager;
import studio.cymevia.wallpaper.utils.Utils;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.MyViewHolder> {

    private static final String TAG = "WellPaper.AppsAdapter";

    /**
     * Used only to load package icons while binding rows.
     */
    private Context mContext;
    private List<AppUsage> appUsageList;

    public AppsAdapter(Context context) {
        mContext = context;
        appUsageList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list rather than copying it, so later edits to that list show up on the
     * next bind. A null list makes getItemCount throw.
     */
    public void setAppUsageList(List<AppUsage> appUsageList) {
        this.appUsageList = appUsageList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public AppItemUsageBinding appItemUsageBinding;

        public MyViewHolder(AppItemUsageBinding binding) {
            super(binding.getRoot());
            appItemUsageBinding = binding;
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflates without attaching to parent, because RecyclerView adds item views to itself.
        AppItemUsageBinding appItemUsageBinding = (AppItemUsageBinding) DataBindingUtil.inflate(layoutInflater,
                R.layout.app_item_usage, parent, false);
        return new MyViewHolder(appItemUsageBinding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final AppUsage app = appUsageList.get(position);

        // A null entry only logs its position and leaves the row's views as the holder last had
        // them.
        if (app != null) {
            String appName = app.getLabel();
            holder.appItemUsageBinding.textItemName.setText(appName);
            holder.appItemUsageBinding.textTotalTime.setText(Utils.getHMSTime(app.getTotalTimeUsed()));
            // The arrow is hidden and no click handler is set, so these rows lead nowhere.
            holder.appItemUsageBinding.imgIcArrow.setVisibility(View.GONE);
            holder.appItemUsageBinding.itemColor.setImageDrawable(AppUsageManager.getAppIcon(mContext, app.getPackageName()));
        } else {
            Log.w(TAG, "No usage stats info for package:" + position);
        }
    }

    @Override
    public int getItemCount() {
        return appUsageList.size();
    }

}

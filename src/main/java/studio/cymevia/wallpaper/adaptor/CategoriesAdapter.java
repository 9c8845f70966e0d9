/*
 * Shows one card per CategoryUsage with its name, a time-and-apps summary, a color swatch and an
 * arrow. Tapping a category with at least one used app opens AppInCategoryInfoActivity. The swatch
 * color depends on the wallpaper service name passed to setDeviceWallpaperName, so that name and
 * the list should be set before rows are bound. Neither setter notifies RecyclerView.
 */
package studio.cymevia.wallpaper.adaptor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.databinding.ItemUsageBinding;
import studio.cymevia.wallpaper.models.CategoryUsage;
import studio.cymevia.wallpaper.services.GlowWallPaperService;
import studio.cymevia.wallpaper.services.RadialWallPaperService;
import studio.cymevia.wallpaper.services.TilesWallPaperService;
import studio.cymevia.wallpaper.ui.activities.AppInCategoryInfoActivity;
import studio.cymevia.wallpaper.utils.AppConfig;
import studio.cymevia.wallpaper.utils.Utils;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.MyViewHolder> {
    /**
     * Canonical class name of the wallpaper service in use. Null selects the tile color set.
     */
    private String deviceWallpaperName;
    /**
     * Also used to start the detail activity, since startActivity is called on it directly.
     */
    private Context mContext;
    private List<CategoryUsage> mCategoryUsageList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ItemUsageBinding itemUsageBinding;

        public MyViewHolder(ItemUsageBinding binding) {
            super(binding.getRoot());
            itemUsageBinding = binding;
        }
    }

    public CategoriesAdapter(Context context) {
        mCategoryUsageList = new ArrayList<>();
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemUsageBinding itemUsageBinding = (ItemUsageBinding) DataBindingUtil.inflate(layoutInflater,
                R.layout.item_usage, parent, false);
        return new MyViewHolder(itemUsageBinding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CategoryUsage categoryUsage = mCategoryUsageList.get(position);

        holder.itemUsageBinding.textItemName.setText(categoryUsage.getCategoryName());
        holder.itemUsageBinding.textTotalTime.setText(Utils.getTimeAndAppsText(categoryUsage));

        // Picks the color set by exact string match against each service's canonical name. Null or
        // the tiles service gives AppConfig.getCategoryColor, and glow and radial each get their
        // own set. Any other name falls back to the tile set. Color.parseColor throws
        // IllegalArgumentException if the returned string is not a color it can parse.
        if (deviceWallpaperName == null
                || deviceWallpaperName.contentEquals(TilesWallPaperService.class.getCanonicalName())) {
            holder.itemUsageBinding.itemColor.setBackgroundColor(Color.parseColor(
                    AppConfig.getCategoryColor(categoryUsage.getCategoryName())));

        } else if (deviceWallpaperName.contentEquals(GlowWallPaperService.class.getCanonicalName())) {
            holder.itemUsageBinding.itemColor.setBackgroundColor(Color.parseColor(
                    AppConfig.getCategoryColorForGlow(categoryUsage.getCategoryName())));
        } else if (deviceWallpaperName.contentEquals(RadialWallPaperService.class.getCanonicalName())) {
            holder.itemUsageBinding.itemColor.setBackgroundColor(Color.parseColor(
                    AppConfig.getCategoryColorForRadial(categoryUsage.getCategoryName())));
        } else {
            holder.itemUsageBinding.itemColor.setBackgroundColor(Color.parseColor(
                    AppConfig.getCategoryColor(categoryUsage.getCategoryName())));
        }

        // The arrow is active only when at least one app in the category was used, which matches
        // the click rule below.
        holder.itemUsageBinding.imgIcArrow.setImageResource(categoryUsage.getNumOfAppsUsed() > 0 ? R.drawable.ic_right_arrow : R.drawable.ic_right_arrow_inactive);
        // Each bind replaces the card's listener, and the lambda captures this row's
        // CategoryUsage, so a recycled card opens the category it now shows. Clicks on categories
        // with zero used apps do nothing.
        holder.itemUsageBinding.cardContainer.setOnClickListener(view -> {
            if (categoryUsage.getNumOfAppsUsed() > 0) {
                Intent intent = new Intent(mContext, AppInCategoryInfoActivity.class);
                intent.putExtra(AppConfig.CATEGORY_NAME, categoryUsage.getCategoryName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCategoryUsageList.size();
    }

    /**
     * Stores the reference as given; a null list makes getItemCount throw.
     */
    public void setmCategoryUsageList(List<CategoryUsage> categoryUsageList) {
        this.mCategoryUsageList = categoryUsageList;
    }

    public void setDeviceWallpaperName(String deviceWallpaperName) {
        this.deviceWallpaperName = deviceWallpaperName;
    }
}

/*
 * Shows the category names from AppConfig.getCategoriesForDialogOrder() as rows inflated through
 * data binding, one row per array entry. The row whose text equals the current category is drawn
 * in the accent colour with its arrow icon visible. A tap on any row passes the app usage item and
 * that row's category to the hosting context through OnAppItemClickListener.onAppCategoryChanged.
 * The adapter keeps no selection state of its own; the highlight comes only from the category
 * string given at construction.
 */
package studio.cymevia.wallpaper.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.databinding.CategoryDialogItemBinding;
import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.ui.interfaces.OnAppItemClickListener;
import studio.cymevia.wallpaper.utils.AppConfig;

public class ListDialogAdapter extends RecyclerView.Adapter<ListDialogAdapter.MyViewHolder> {

    private static final String TAG = "WellPaper.ListDialogAdapter";
    private Context mContext;
    private String[] categoriesList;
    private String categorySelectable;
    private AppUsage appUsageItem;
    private OnAppItemClickListener onAppItemClickListener;

    public ListDialogAdapter(Context context, String category, AppUsage thisItem) {
        this.mContext = context;
        this.categoriesList = AppConfig.getCategoriesForDialogOrder();
        this.categorySelectable = category;
        this.appUsageItem = thisItem;
        // The context must implement OnAppItemClickListener, or this cast throws
        // ClassCastException as soon as the adapter is built.
        onAppItemClickListener = (OnAppItemClickListener) context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CategoryDialogItemBinding paintingItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.category_dialog_item,
                parent,
                false);
        return new MyViewHolder(paintingItemBinding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.categoryDialogItemBinding.textItemName.setText(categoriesList[position]);

        // contentEquals compares characters, so a category string equal in content to the array
        // entry matches. A null category would throw here on every bind.
        if (categorySelectable.contentEquals(categoriesList[position])){
            holder.categoryDialogItemBinding.textItemName.setTextColor(ContextCompat.getColor(mContext,
                    R.color.accent_blue));
            holder.categoryDialogItemBinding.imgIcArrow.setVisibility(View.VISIBLE);
        } else {
            // Recycled holders may still carry the highlight from an earlier row, so this branch
            // resets both the colour and the arrow.
            holder.categoryDialogItemBinding.textItemName.setTextColor(ContextCompat.getColor(mContext,
                    R.color.text_black_85));
            holder.categoryDialogItemBinding.imgIcArrow.setVisibility(View.GONE);
        }

        // The lambda keeps the position from this bind. categoriesList is assigned only in the
        // constructor, so that index still names the same category when the row is tapped.
        holder.itemView.setOnClickListener(
                v -> onAppItemClickListener.onAppCategoryChanged(appUsageItem , categoriesList[position]));
    }

    @Override
    public int getItemCount() {
        return categoriesList.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CategoryDialogItemBinding categoryDialogItemBinding;

        public MyViewHolder(CategoryDialogItemBinding  dialogItemBinding) {
            super(dialogItemBinding.getRoot());
            categoryDialogItemBinding = dialogItemBinding;
        }
    }

}

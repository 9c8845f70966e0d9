/*
 * Lists a fixed array of thumbnail drawables in a RecyclerView and marks one of them as the main
 * item. The row at mainItemPosition is shown at full opacity over the thumbnail_bg background, and
 * every other row is dimmed to 0.4 alpha with no background. setMainItemPosition only stores the
 * index, so the caller must ask the adapter to rebind before the change shows.
 */
package studio.cymevia.wallpaper.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import studio.cymevia.wallpaper.R;

public class WallPaperMenuAdapter extends RecyclerView.Adapter<WallPaperMenuAdapter.ThumbItem>{


    private Context context;
    /**
     * Starts at 0, so the first thumbnail is highlighted before any call to setMainItemPosition.
     * An index outside 0..7 leaves every row dimmed.
     */
    private int mainItemPosition = 0;
    /**
     * Holds eight entries, and the last two repeat the first two drawables. The array length is
     * the item count.
     */
    private int[] imageList = {
            R.drawable.donuts_thumbnail,
            R.drawable.composition_thumbnail,
            R.drawable.radial_thumbnail,
            R.drawable.glow_thumbnail,
            R.drawable.botanical_thumbnail,
            R.drawable.cosmos_thumbnail,
            R.drawable.donuts_thumbnail,
            R.drawable.composition_thumbnail,
    };

    public WallPaperMenuAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ThumbItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.wallpaper_menu_item, parent, false);
        return new ThumbItem(rootView);
    }

    @Override
    public void onBindViewHolder(ThumbItem holder, int position) {
        holder.imageView.setImageResource(imageList[position]);
        if (mainItemPosition == position) {
            holder.imageView.setAlpha(1.0f);
            holder.parent_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.thumbnail_bg));
        } else {
            holder.imageView.setAlpha(0.4f);
            // The background is cleared explicitly because a recycled holder may have been the
            // highlighted row.
            holder.parent_layout.setBackground(null);
        }
    }


    /**
     * Sends no notify call. Without notifyDataSetChanged or notifyItemChanged on the old and new
     * positions, rows already on screen keep their old look.
     */
    public void setMainItemPosition(int mainItemPosition) {
        this.mainItemPosition = mainItemPosition;
    }

    @Override
    public int getItemCount() {
        return imageList.length;
    }

    class ThumbItem extends RecyclerView.ViewHolder{
        ShapeableImageView imageView;
        LinearLayout parent_layout;
        public ThumbItem(View itemView) {
            super(itemView);
            parent_layout = itemView.findViewById(R.id.layout_parent_wallpaper_thumb);
            imageView = itemView.findViewById(R.id.img_wallpaper_thumb);
        }
    }
}

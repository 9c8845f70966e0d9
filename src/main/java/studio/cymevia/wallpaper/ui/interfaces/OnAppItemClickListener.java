/*
 * Callback pair reporting a tapped app entry and a reassigned category.
 */
package studio.cymevia.wallpaper.ui.interfaces;

import studio.cymevia.wallpaper.models.AppUsage;

public interface OnAppItemClickListener {
    void onAppItemClick(AppUsage appUsage);
    void onAppCategoryChanged(AppUsage app, String newCategory);
}

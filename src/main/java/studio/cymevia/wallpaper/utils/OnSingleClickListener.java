/*
 * Click handler that drops clicks arriving less than a set number of milliseconds after the last
 * accepted one and passes the rest to onSingleClick. The default interval is 1000.
 */
package studio.cymevia.wallpaper.utils;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {
    protected int defaultInterval;
    private long lastTimeClicked = 0;

    public OnSingleClickListener( int minInterval) {
        this.defaultInterval = minInterval;
    }

    public OnSingleClickListener() {
        this(1000);
    }
    @Override
    public void onClick(View v) {
        // Because lastTimeClicked starts at 0, the first click passes.
        if (System.currentTimeMillis() - lastTimeClicked < defaultInterval) {
            return;
        }
        lastTimeClicked = System.currentTimeMillis();
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}

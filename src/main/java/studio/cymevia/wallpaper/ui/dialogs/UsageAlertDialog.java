/*
 * A dialog without a title bar, built from the alert_dialog layout, with one click listener, on
 * the open-usage text. Tapping that text asks HomeActivity to start the usage-stats permission
 * request, and then the dialog closes itself.
 */
package studio.cymevia.wallpaper.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.ui.activities.HomeActivity;

public class UsageAlertDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView cancelTv;
    private TextView goToSettingsTv;

    /**
     * Constructor
     */
    public UsageAlertDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_usage_page_text_view:
                HomeActivity.requestUsageStatesPermission(getContext());
                break;
            default:
                break;
        }
        // This runs after the switch for any view id, so the dialog closes after every click it
        // receives.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android throws if window features are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);
        goToSettingsTv = findViewById(R.id.open_usage_page_text_view);
        goToSettingsTv.setOnClickListener(this);
    }

}

/*
 * Collects helpers for formatting durations as text, sorting usage records, checking connectivity,
 * converting dp to pixels and showing toasts. The formatters split a count of seconds, minutes or
 * milliseconds into hours, minutes and seconds by integer division. They pad parts under 10 with a
 * leading zero where the format asks for it. The comparators order CategoryUsage and AppUsage
 * lists, either by total time descending or by categoryOrder ascending.
 */
package studio.cymevia.wallpaper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.widget.Toast;

import java.util.Comparator;

import studio.cymevia.wallpaper.MyApplication;
import studio.cymevia.wallpaper.models.AppUsage;
import studio.cymevia.wallpaper.models.CategoryUsage;

public class Utils {

    /* HH:MM:SS format */
    public static String formatSeconds(int timeInSeconds)
    {
        // Example: 3725 gives hours 1, secondsLeft 125, minutes 2 and seconds 5, so the result is
        // "01:02:05".
        int hours = timeInSeconds / 3600;
        int secondsLeft = timeInSeconds - hours * 3600;
        int minutes = secondsLeft / 60;
        int seconds = secondsLeft - minutes * 60;

        String formattedTime = "";
        // Padding only fills hours up to two digits. 100 hours or more prints every digit.
        if (hours < 10)
            formattedTime += "0";
        formattedTime += hours + ":";

        if (minutes < 10)
            formattedTime += "0";
        formattedTime += minutes + ":";

        if (seconds < 10)
            formattedTime += "0";
        formattedTime += seconds ;

        return formattedTime;
    }

    /* HH:MM format */
    public static String formatMinutes(int timeInMinutes){
        // Example: 125 gives hours 2 and minutesLeft 5, so the result is "02:05".
        int hours = timeInMinutes / 60;
        int minutesLeft = timeInMinutes - hours * 60;
        String formattedTime="";
        if (hours < 10)
            formattedTime += "0";
        formattedTime += hours + ":";

        if (minutesLeft < 10)
            formattedTime += "0";
        formattedTime += minutesLeft;

        return formattedTime;
    }

    public static String formatMillisecondsToHM(int timeInMilliSeconds){
        // Integer division drops leftover seconds. For example, 5,459,000 ms becomes 5459 s, which
        // is 1 h with 1859 s left, or 30 min, giving "01:30".
        int timeInSecs = timeInMilliSeconds/1000;
        int hours = timeInSecs / 3600;
        int secondsLeft = timeInSecs - hours * 3600;
        int minutes = secondsLeft / 60;

        String formattedTime = "";
        if (hours < 10)
            formattedTime += "0";
        formattedTime += hours + ":";

        if (minutes < 10)
            formattedTime += "0";
        formattedTime += minutes ;

        return formattedTime;
    }

    /**
     * Example: 3720 gives "01 hr 02 min". Under an hour the hr part is left out, so 300 gives "05
     * min". Zero minutes is not padded, so 0 gives "0 min".
     */
    public static String getHrMinTime(int seconds){
        int minutes;
        int hours = seconds / 3600;
        int secondsLeft = seconds - hours * 3600;
        minutes = secondsLeft/60;
        String formattedTime = "";
        if (hours > 0){
            if(hours < 10){
                formattedTime += "0";
            }
            formattedTime += hours + " hr ";
        }
        if(minutes < 10 && minutes > 0){
            formattedTime += "0";
        }
        formattedTime += minutes + " min";
        return formattedTime;
    }

    /**
     * Appends ", 1 app" or ", N apps" to the getHMSTime text. A count of zero or less adds
     * nothing.
     */
    public static String getTimeAndAppsText(CategoryUsage categoryUsage) {
        String timeAndApps = getHMSTime(categoryUsage.getTotalCategoryUsage());
        int apps = categoryUsage.getNumOfAppsUsed();
        if(apps > 0){
            if(apps == 1) timeAndApps += ", " + apps + " app";
            else timeAndApps += ", " + apps + " apps";
        }
        return timeAndApps;
    }

    /**
     * Sorting with this comparator puts the category with the largest total usage first.
     */
    public static class CategoryUsageTimeComparator implements Comparator<CategoryUsage> {
        @Override
        public final int compare(CategoryUsage a, CategoryUsage b) {
            return (int) (b.getTotalCategoryUsage() - a.getTotalCategoryUsage());
        }
    }
    /**
     * Same descending order, by each app's total time used.
     */
    public static class AppUsageTimeComparator implements Comparator<AppUsage> {
        @Override
        public final int compare(AppUsage a, AppUsage b) {
            return (int) (b.getTotalTimeUsed() - a.getTotalTimeUsed());
        }
    }

    /**
     * Ascending, so the category with order 1 from assignCategoryGlowOrder comes first.
     */
    public static class UsageOrderComparator implements Comparator<CategoryUsage> {
        @Override
        public final int compare(CategoryUsage a, CategoryUsage b) {
            return a.getCategoryOrder() - b.getCategoryOrder();
        }
    }

    /*check if Internet is available at the current moment*/
    public static boolean isInternetAvailable(){
        // Uses the application context, so it can be called without an Activity.
        ConnectivityManager conManager = (ConnectivityManager) MyApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and this yields false.
        return netInfo != null && netInfo.isAvailable() && netInfo.isConnected();
    }

    /**
     * Example: 3,725,000 ms gives secs 5, minutes 2 and hours 1, so the result is "1 hr 2 min 5
     * sec ". Each part keeps its trailing space.
     */
    public static String getHMSTime(long millis){
        String textTime = "";
        if(millis > 0) {
            int secs = (int) (millis / 1000) % 60;
            int minutes = (int) ((millis / (1000 * 60)) % 60);
            int hours = (int) ((millis / (1000 * 60 * 60)) % 24);
            StringBuilder time = new StringBuilder();
            // Once hours are shown, minutes are shown even at zero. For example, 3,600,000 gives
            // "1 hr 0 min ".
            if (hours > 0) {
                time.append(hours + " hr ");
                time.append(minutes + " min ");
            }
            // Minutes are appended here only when there are no hours, so they are never printed
            // twice.
            if (minutes > 0 && hours==0) {
                time.append(minutes + " min ");
            }
            if (secs > 0) {
                time.append(secs + " sec ");
            }
            textTime = time.toString();
        }
        else{
            // Zero or negative input gives "0 min".
            textTime = "0 min";
        }
        return textTime;
    }

    /**
     * This method converts dp unit to equivalent device specific value in pixels.
     *
     * @param context to get the display metrics
     * @param dp A value in dp (Device independent pixels).
     *
     * @return A float value representing pixels equivalent to dp for the device
     */
    public static float dpToPixels(Context context, float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Shows msg in a short toast.
     */
    public static void makeCustomToast(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}

/*
 * Parses comma-separated lines from a stream into AppInfo pairs and delivers them through an
 * RxJava Single. The constructor stores the stream, and readCSV reads nothing until subscription.
 * The stream is closed after the first pass, and read errors are only logged.
 */
package studio.cymevia.wallpaper.utils;

import android.util.Log;

import io.reactivex.Single;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import studio.cymevia.wallpaper.repo.roomdb.AppInfo;

public class CSVFileReader {
    private static final String TAG = "WellPaper.CSVFileReader";

    InputStream inputStream;

    public CSVFileReader(InputStream inputStream){
        this.inputStream = inputStream;
    }

    public Single<List<AppInfo>> readCSV(){
        return Single.create(emitter -> {
            List<AppInfo> appInfoList = new ArrayList<>();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String line = "";

            try {
                int totalReadEntries = 0;
                while ((line = reader.readLine()) != null) {
                    // Split the line into different tokens (using the comma as a separator).
                    String[] tokens = line.split(",");
                    // Read the data
                    if(tokens.length>1){

                        // Lines with fewer than two fields are skipped, and fields past the second
                        // are ignored. Because split drops trailing empty strings, "a," is
                        // skipped, while "a,b,c" yields AppInfo("a","b").
                        appInfoList.add(new AppInfo(
                                tokens[0],
                                tokens[1]
                        ));
                        totalReadEntries++;
                    }
                }
                Log.d(TAG, "addCSVAppsDataToDb totalReadEntries : " + totalReadEntries);
            } catch (IOException e1) {
                Log.e(TAG, "addCSVAppsDataToDb : errorInReadingCSVFile");
                e1.printStackTrace();
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "addCSVAppsDataToDb : errorInClosingInputStream");
                    e.printStackTrace();
                }
            }
            // The list is emitted after the finally block, so an IOException still ends in success
            // with a partial or empty list.
            emitter.onSuccess(appInfoList);
        });
    }
}

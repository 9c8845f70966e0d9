/*
 * Lets the user enter a time for each of six app categories, prefilled with random numbers, and
 * opens SimulateWallPaperIntroActivity to preview a wallpaper built from them. onCreate creates a
 * map from category name to time and copies it into the edit texts. The random-values text
 * replaces the map and refills the fields. The view-wallpaper text reads the fields back into the
 * same map and sends it as the "MAP" extra, together with the wallpaper choice received in the
 * starting intent.
 */
package studio.cymevia.wallpaper.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

import studio.cymevia.wallpaper.R;
import studio.cymevia.wallpaper.utils.AppConfig;

public class EditSimulateActivity extends AppCompatActivity {

    TextView viewWallPaperTv;
    TextView randomValuesTv;

    EditText socialEditText;
    EditText infoEditText;
    EditText lifeStyleEditText;
    EditText enterEdiText;
    EditText toolsEditText;
    EditText gamingEditText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_edit_simulate);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.simulate_wallpaper);

        // Falls back to the tile wallpaper when the starting intent carries no choice; the value
        // is passed on unchanged.
        final byte selectedWallPaper = getIntent().getByteExtra(AppConfig.SELECTED_WALLPAPER,
                AppConfig.TILE_WALLPAPER);

        randomValuesTv = findViewById(R.id.random_values_text_view);
        viewWallPaperTv = findViewById(R.id.view_wallpaper_text_view);

        socialEditText = findViewById(R.id.social_editext);
        infoEditText = findViewById(R.id.info_editext);
        lifeStyleEditText = findViewById(R.id.life_style_editext);
        enterEdiText = findViewById(R.id.entertainment_editext);
        toolsEditText = findViewById(R.id.tools_editext);
        gamingEditText = findViewById(R.id.gaming_editext);

        // A one-element array lets both click listeners replace the map while the local variable
        // itself stays effectively final.
        Map<String, Long> map[] = new Map[1];
        map[0] = getRandomNumberMap();

        setValuesToTheEditText(map[0]);

        randomValuesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fill the edit texts with new random values
                map[0] = getRandomNumberMap();
                setValuesToTheEditText(map[0]);
            }
        });

        viewWallPaperTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String socialTimeString = socialEditText.getText().toString();
                String infoTimeString = infoEditText.getText().toString();
                String lifeStyleTimeString = lifeStyleEditText.getText().toString();
                String enterTimeString = enterEdiText.getText().toString();
                String toolsTimeString = toolsEditText.getText().toString();
                String gamingTimeString = gamingEditText.getText().toString();

                // An empty field counts as 0; any other text must parse as a long, or
                // Long.parseLong throws NumberFormatException.
                long socialTime = socialTimeString.length() != 0 ?
                        Long.parseLong(socialTimeString) : 0;
                long infoTime = infoTimeString.length() != 0 ?
                        Long.parseLong(infoTimeString) : 0;
                long lifeStyleTime = lifeStyleTimeString.length() != 0 ?
                        Long.parseLong(lifeStyleTimeString) : 0;
                long enterTime = enterTimeString.length() != 0 ?
                        Long.parseLong(enterTimeString) : 0;
                long toolsTime = toolsTimeString.length() != 0 ?
                        Long.parseLong(toolsTimeString) : 0;
                long gamingTime = gamingTimeString.length() != 0 ?
                        Long.parseLong(gamingTimeString) : 0;

                // Only these six keys are overwritten; any other category from
                // AppConfig.getCategories stays in the map with its random value.
                map[0].put("Social", socialTime);
                map[0].put("Information & Business", infoTime);
                map[0].put("Lifestyle & Communication", lifeStyleTime);
                map[0].put("Entertainment", enterTime);
                map[0].put("Tools", toolsTime);
                map[0].put("Game", gamingTime);

                Intent intent = new Intent(EditSimulateActivity.this,
                        SimulateWallPaperIntroActivity.class);
                // The map comes from getRandomNumberMap, a HashMap, which is Serializable, so it
                // can travel as a serializable extra.
                intent.putExtra("MAP", (Serializable) map[0]);
                intent.putExtra(AppConfig.SELECTED_WALLPAPER, selectedWallPaper);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setValuesToTheEditText(Map<String, Long> map) {
        // The keys are hard-coded; a key missing from the map gives null, which String.valueOf
        // shows as the text "null".
        socialEditText.setText(String.valueOf(map.get("Social")));
        infoEditText.setText(String.valueOf(map.get("Information & Business")));
        lifeStyleEditText.setText(String.valueOf(map.get("Lifestyle & Communication")));

        enterEdiText.setText(String.valueOf(map.get("Entertainment")));
        toolsEditText.setText(String.valueOf(map.get("Tools")));
        gamingEditText.setText(String.valueOf(map.get("Game")));
    }

    private Map<String, Long> getRandomNumberMap() {
        Map<String, Long> resultMap = new HashMap<>();

        String[] categories = AppConfig.getCategories();
        Random random = new Random();

        for (String category : categories) {
            // temp only decides whether to zero the entry; value is the time shown, from 0 to 99.
            int temp = random.nextInt(100);
            long value = random.nextInt(100);

            // Leave some categories at zero time
            if (temp < 40 && temp >= 30) {
                value = 0L;
            }

            // If a category name repeats, the first drawn value is kept.
            resultMap.putIfAbsent(category, value);
        }


        return resultMap;
    }
}

package android.wholesalebox.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.wholesalebox.R;
import android.wholesalebox.app.App;
import android.wholesalebox.ui.adapter.LanguageAdapter;
import android.wholesalebox.util.Utils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user pick the app language (first start, or "open_language_selector"). The choice is
 * stored under SAVED_LOCALE_SHARED_PREF and the app starts again from Splash in that language.
 * LanguageAdapter writes the tapped row into selectedLanguageCode and selectedLanguageName.
 */
public class LanguageSelectorActivity extends AppCompatActivity {

    public static final String TAG = "language selector screen";

    public String selectedLanguageCode = "en";
    public String selectedLanguageName = "English";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_selector_activity);

        ArrayList<Integer> languages = new ArrayList<>(Arrays.asList(R.string.english, R.string.hindi, R.string.telugu));
        ArrayList<String> languagesCode = new ArrayList<>(Arrays.asList("en", "hi", "te"));

        String savedCode = Utils.getSharedPreferenceStringData(this, "SAVED_LOCALE_SHARED_PREF");
        int index = languagesCode.indexOf(savedCode);
        if (index != -1) {
            selectedLanguageCode = savedCode;
            selectedLanguageName = getString(languages.get(index));
        }

        RecyclerView languageRV = findViewById(R.id.languageRV);
        languageRV.setLayoutManager(new LinearLayoutManager(this));
        languageRV.setAdapter(new LanguageAdapter(this, languages, languagesCode));

        Button doneBtn = findViewById(R.id.doneBtn);
        doneBtn.setOnClickListener(v -> saveLanguage());
    }

    private void saveLanguage() {
        Utils.setSharedPreferenceStringDataImmediate(this, "SAVED_LOCALE_SHARED_PREF", selectedLanguageCode);
        Utils.setSharedPreferenceStringDataImmediate(this, "SAVED_LANGUAGE_NAME_TO_DISPLAY", selectedLanguageName);
        App.registerEvent("Language_" + selectedLanguageCode, "FEATURE_USED");
        // Requests carry the language, so the client is built again.
        App.setNewRestClient(this);
        Intent intent = new Intent(this, Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}

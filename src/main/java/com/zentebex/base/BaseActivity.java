/*
 * Asks the API for this package's config on every create, sending the package name and the
 * device's country. A successful answer is saved in EncryptedPreferences in flattened form and
 * then passed raw to parseConfig with false. A failed request passes the last saved copy with
 * true, or nothing when none was saved. parseConfig is empty here, so a subclass must override it
 * for any config to take effect. initInterstitial separately builds and loads admobInterstitial.
 */
package com.zentebex.base;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zentebex.api.ApiClient;
import com.zentebex.common.EncryptedPreferences;

import java.util.Locale;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseActivity extends Activity {

    protected ApiClient apiClient = new ApiClient();
    protected InterstitialAd admobInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file name and password must be used wherever "config" is read back; any other
        // password derives another key, and the lookup returns null.
        final EncryptedPreferences preferences = new EncryptedPreferences(this, "preferences", "AOIFDc8795ZD5", true);
        apiClient.service.sendHello(getPackageName(), Locale.getDefault().getCountry(), new Callback<JsonElement>() {
            @Override
            public void success(JsonElement json, Response response) {
                // Stored form: each value as a string, so a list is kept as its escaped JSON text.
                JsonObject stored = new JsonObject();
                // getAsJsonObject throws IllegalStateException when the answer is not a JSON
                // object, for example a top-level array.
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    // For example, {"n":"1","titles":["a"]} is saved as
                    // {"n":"1","titles":"[\"a\"]"}, so parseConfig's flag tells it which of the
                    // two forms it is given.
                    stored.addProperty(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
                // Saving comes before parsing, so the copy is kept even if parseConfig throws.
                preferences.put("config", stored.toString());
                parseConfig(json.toString(), false);
            }

            @Override
            public void failure(RetrofitError error) {
                // The result is null on a first start with no network, and then no config is
                // parsed at all.
                String saved = preferences.getString("config");
                if (saved != null) {
                    parseConfig(saved, true);
                }
            }
        });
    }

    /**
     * Replaces any earlier admobInterstitial and starts loading it at once with an empty request.
     */
    public void initInterstitial(String id) {
        admobInterstitial = new InterstitialAd(this);
        admobInterstitial.setAdUnitId(id);
        admobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void parseConfig(String config, Boolean isLocalStorage) {
    }
}

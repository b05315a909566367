/*
 * Fetches the user's country from the country endpoint and shares one future among callers.
 * getCountry returns the pending or completed future, or it starts a new request. The HTTP
 * callback completes the future with the "country" field, or cancels it after a network failure, a
 * parse error or a bad response. A cancelled future makes the next call start a fresh request.
 */
package co.calnovik.game.core.helper;

import co.calnovik.game.core.FenteNex;
import co.calnovik.game.core.async.SettableFuture;
import co.calnovik.game.core.callback.HttpCallback;
import co.calnovik.game.core.http.HttpRequest;
import co.calnovik.game.core.http.HttpResponse;

import java.io.IOException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCountryHelper {

    private SettableFuture<String> countryFuture = new SettableFuture<>();
    /**
     * Set on the first request and never cleared, so after a success the same completed future is
     * returned for good.
     */
    private boolean requesting = false;

    private void requestCountry(final HttpCallback httpCallback) {
        HttpRequest request = new HttpRequest()
                .get(HttpHelper.CountryAddress);
        FenteNex.getFenteNexManager().getHttpRequestManager().executeRequest(request, httpCallback);
    }

    /**
     * Gets country.
     *
     * @return the country
     */
    public Future<String> getCountry() {
        synchronized (this) {
            // The existing future is reused unless it was cancelled; for example, a failed first
            // request cancels it, and the next call retries.
            if (requesting && !countryFuture.isCancelled()) {
                return countryFuture;
            }

            requesting = true;
            // A new future is made for each retry, so waiters on an old cancelled future do not
            // receive the new result.
            countryFuture = new SettableFuture<>();

            requestCountry(new HttpCallback() {
                @Override
                public void onFailure(IOException e) {
                    countryFuture.cancel(false);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    if (response != null && response.getBody() != null && response.isSuccessful()) {
                        try {
                            JSONObject root = new JSONObject(response.getBody().string());
                            String country = root.getString("country");
                            countryFuture.set(country);
                            return;
                        } catch (JSONException e) {
                            LogHelper.e("UserCountry", "Failed to parse country response", e);
                        }
                    } else {
                        LogHelper.e("UserCountry", "Bad country response: " + response);
                    }
                    // Reached after a parse error or a bad response, so waiters see cancellation
                    // instead of waiting forever.
                    countryFuture.cancel(false);
                }
            });
        }
        return countryFuture;
    }
}

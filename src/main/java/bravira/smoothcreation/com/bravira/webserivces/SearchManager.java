/*
 * Runs content searches against the server and passes each result body or an error text to a
 * callback. A SearchManager is built once with a token and a callback. Each search call builds a
 * fresh Retrofit client and enqueues one request. Because replies may arrive out of order,
 * latestQuery remembers the most recent query, and a reply for any older query is dropped before
 * it reaches the callback.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SearchManager {

  private SearchCallback callback;
  private Retrofit retrofit;
  private String token;
  private Context context;
  /**
   * Written on every search call and read in each reply; only a reply whose query equals it is
   * delivered.
   */
  private String latestQuery;

  public SearchManager(Context context, String token, SearchCallback callback) {
    this.context = context;
    this.token = token;
    this.callback = callback;
    new Gson();
  }

  public final void search(String query) {
    // The query is appended percent-encoded, e.g. "rock" gives "search?q=rock".
    String tag = "search?q=" + android.net.Uri.encode(query);
    latestQuery = query;
    // Built per call with a Gson converter so the reply can be parsed into a JsonObject.
    retrofit =
        new Retrofit.Builder().baseUrl(AppConstants.IntentKeys.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    DamiWebServices.SearchService service =
        retrofit.create(DamiWebServices.SearchService.class);
    service.SearchContent(token, tag).enqueue(new Callback<JsonObject>() {

        @Override
        public void onResponse(
                  Call<JsonObject> call,
         Response<JsonObject> response) {
        // For example, typing "ro" then "rock": if the "ro" reply arrives after "rock" was sent,
        // it is ignored. Queries are compared with equals, so sending the same query twice accepts
        // both replies.
        if (!query.equals(latestQuery)) return;
        try {

          Integer code = response != null ? response.code() : null;
          if (code != null && code == 200) {
            SearchCallback callback = SearchManager.this.callback;
            if (callback != null) {
              JsonObject body;
              body = response.body();
              if (body == null) {
                // a missing body is reported like any other failure
                throw new NullPointerException();
              }

              callback.onResults(body);
            }
          } else{
            // A 401 shows the session-expired dialog and sends an empty error string. Any other
            // non-200 status sends the generic text.
            if (code != null && code.intValue() == 401) {
              DialogHelper.instance.showSessionExpiredDialog(context);
              SearchCallback callback2 = SearchManager.this.callback;
              if (callback2 != null) {
                String errorMessage = "";
                callback2.onError(errorMessage);
              }
            } else {
              SearchCallback callback3 = SearchManager.this.callback;
              if (callback3 != null) {
                String errorMessage = context.getString(R.string.somethingwentwrong_message);
                callback3.onError(errorMessage);
              }
            }
          }
        } catch (JsonParseException e) {
          // Parse errors get their own text. A missing body and all other exceptions get the
          // generic one.
          SearchCallback callback4 = SearchManager.this.callback;
          if (callback4 != null) {
            String errorMessage = context.getString(R.string.parse_error);
            callback4.onError(errorMessage);
          }

        } catch (Exception e) {
          SearchCallback callback5 =  SearchManager.this.callback;
          if (callback5 != null) {
            String errorMessage = context.getString(R.string.somethingwentwrong_message);
            callback5.onError(errorMessage);
          }
          }
      }

          // A network failure shows a dialog only. The callback is not called, and the latestQuery
          // check does not apply on this path.
          @Override
          public void onFailure(Call<JsonObject> call, Throwable t) {
                    DialogHelper.instance.showOptionalButtonsDialog(
                            context,
                            "Error",
                            context != null ? context.getString(R.string.networkproblem_message) : null,
                            true,
                            false,
                            null);

      }
    });
  }

  /**
   * onError receives an empty string after a 401 and a resource text in every other case.
   */
  public interface SearchCallback {

    void onResults(JsonObject response);

    void onError(String error);
  }
}

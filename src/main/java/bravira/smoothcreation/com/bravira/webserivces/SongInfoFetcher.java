/*
 * Requests song information for a given url as soon as it is constructed. The constructor stores
 * the context, callback and url and reads the auth header, then fetchSongInfo builds a Gson-backed
 * Retrofit client and enqueues SearchContent with the token and url. A 200 status passes the raw
 * JsonObject body to onSongInfo. Other codes, thrown exceptions and network failures call onError
 * and show a dialog: the session-expired one for 401, a generic or network message otherwise.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.JsonObject;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class SongInfoFetcher {

    private SongInfoCallback callback;
    private String url;
    private Context context;
    private String token;
    private Retrofit retrofit;


    /**
     * Sending the request is part of construction, so a missing token or url throws from this
     * constructor.
     */
    public SongInfoFetcher(@NotNull Context context,String url,
                               @NotNull SongInfoCallback mCallback) {
        Integer id = -1;
        this.context=context;
        this.callback = mCallback;
        this.url=url;

        token= AppUtils.Companion.getAuthHeader(this.context);


        this.fetchSongInfo();
    }

    private final void fetchSongInfo() {

        retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.IntentKeys.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build() ;

        DamiWebServices.SongInfoService service ;
        if (retrofit != null) {
            service = retrofit.create(DamiWebServices.SongInfoService.class);

        }  else {
            service = null;
        }
        if (service == null) {
            throw new NullPointerException();
        }

        // A null token or url throws NullPointerException here, synchronously, before any request
        // is made and without calling the callback.
        String strToken=token;
        if (strToken == null) {
            throw new NullPointerException();
        }
        String strUrl=url;
        if (strUrl == null) {
            throw new NullPointerException();
        }


            // Both the token and the url are passed as arguments to SearchContent; the base URL
            // comes from AppConstants.
            Call<JsonObject> call = service.SearchContent(strToken, strUrl);
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NotNull Call<JsonObject> call, @NotNull Response<JsonObject> response) {
                    try {
                        // A null response would give a null code, which the else branch turns into
                        // an exception, so it ends in the catch block like any other failure.
                        Integer statusCode=response !=null?Integer.valueOf(response.code()):null;
                        if(statusCode!=null) {
                            Integer code = statusCode;
                            int successCode = 200;

                            // Integer compared with int unboxes, so this compares values: a code
                            // of 200 matches even though it is boxed.
                            if (code == successCode) {
                                if (callback != null) {
                                    callback.onSongInfo(response.body());
                                }
                            } else if (code == 401) {
                                DialogHelper.instance.showSessionExpiredDialog(context);
                                if (callback != null) {
                                    callback.onError();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError();
                                }

                                DialogHelper.instance.showOptionalButtonsDialog(context, "Error", context.getString(R.string.somethingwentwrong_message), true, false, null);
                            }


                        }
                        else
                        {
                            throw new NullPointerException();
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onError();
                        }

                        DialogHelper.instance.showOptionalButtonsDialog(context, "Error", context.getString(R.string.somethingwentwrong_message), true, false, null);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(@NotNull Call<JsonObject> call, @NotNull Throwable e) {
                    if (callback != null) {
                        callback.onError();
                    }
                    DialogHelper dialogHelper = DialogHelper.instance;
                    Context dialogContext = context;
                    if (dialogContext == null) {
                        throw new NullPointerException();
                    }
                    Context messageContext = context;
                    String mess;
                    if (messageContext != null) {
                        mess=messageContext.getString(R.string.networkproblem_message);
                    }
                    else {
                        mess= null;
                    }
                    if (mess == null) {
                        throw new NullPointerException();
                    }
                    dialogHelper.showOptionalButtonsDialog(dialogContext,  "Error", mess, true, false, null);
                }
            });
    }

    /**
     * onSongInfo receives the response body as is, with no parsing done here.
     */
    public interface SongInfoCallback
    {
        void onSongInfo(JsonObject jsonObject);
        void onError();
    }
}

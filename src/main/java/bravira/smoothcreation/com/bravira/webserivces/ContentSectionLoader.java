/*
 * Fetches one content section from the backend with Retrofit and hands the mapped
 * ContentDetailSectionModel to a SectionCallback. Each constructor stores its arguments and then
 * starts the request at once. The url constructor uses a path given by the caller through
 * loadSection, and the id constructor builds the path from a section id through loadSectionById.
 * Both build a Retrofit client on the AppConstants base URL, add the auth header from AppUtils and
 * enqueue the call. The asynchronous handlers read the callback, context and Gson back through the
 * getters and decide success by the body's "code" member. On failure they call onError and show a
 * DialogHelper dialog.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.DialogHelper;
import bravira.smoothcreation.com.bravira.model.ContentDetailSectionModel;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * No public method starts a request. Constructing an instance is what sends it, so each fetch
 * needs a new instance.
 */
public final class ContentSectionLoader {
    /**
     * These getters are read by the anonymous Callback classes below when the response arrives,
     * which is after the constructor has returned.
     */
    public  SectionCallback getCallback() {
        return callback;
    }

    public  Context getContext() {
        return context;
    }

    public  Gson getGson() {
        return gson;
    }



    /**
     * The request path given by the caller and passed to fetchSectionData unchanged. Only the url
     * constructor sets it; it stays null in the id constructor.
     */
    private String url;
    private SectionCallback callback;
    private Context context;
    private Gson gson;

    /**
     * Every field the handlers read is assigned before the request starts. A null url throws
     * NullPointerException here, before any network work, and no callback method is called.
     */
    public ContentSectionLoader(Context context, String url, SectionCallback callback) {
        this.sectionPathPrefix = "home/section?section_id=";
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.gson = new Gson();
        if (this.url == null) {
            throw new NullPointerException();
        }
        // Starts the request now, so the constructor returns before any result and the callback
        // may fire at any time afterwards.
        loadSection(this.url);
    }


    /**
     * Assigned by whichever load method the constructor calls, so each instance builds its own
     * client.
     */
    private Retrofit retrofit;
    /**
     * Only the id constructor sets this. It is not checked for null.
     */
    private Integer sectionId;
    /**
     * Both constructors set this prefix, but only loadSectionById reads it.
     */
    private String sectionPathPrefix;

    /**
     * Unlike the url constructor, this one has no null check on its key argument. The request
     * starts on the last line, after callback and gson are set.
     */
    public ContentSectionLoader(Context context, Integer sectionId, SectionCallback callback) {
        this.sectionPathPrefix = "home/section?section_id=";
        this.context = context;
        this.sectionId = sectionId;
        this.callback = callback;
        this.gson = new Gson();
        this.loadSectionById();

    }


    /**
     * Uses the Gson converter, so fetchSectionData yields the body as a raw JsonObject that the
     * handlers inspect before mapping. context must be non-null: the auth header is read from it
     * before the call, and a null context throws NullPointerException without reaching any
     * callback.
     */
    private void loadSection(String url) {
        retrofit = new Retrofit.Builder().baseUrl(AppConstants.Companion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Object object = retrofit.create(DamiWebServices.SectionService.class);
        DamiWebServices.SectionService sectionService = ((DamiWebServices.SectionService) object);
        AppUtils.Companion utils = AppUtils.Companion;
        Context context = this.context;
        if (context == null) {
            throw new NullPointerException();
        }
        // The auth header is read from the context each time a request is built.
        String auth = utils.getAuthHeader(context);
        Call<JsonObject> call = sectionService.fetchSectionData(auth, url);
        // enqueue returns immediately, and onResponse or onFailure runs later. Retrofit on Android
        // delivers these on the main thread by default, so the handlers can open dialogs directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ContentDetailSectionModel contentDetailSectionModel = null;
                try {
                    // never taken; keeps the JSONException handler below reachable for the compiler
                    if (false) {
                        throw (JSONException) null;
                    }
                    // -1 is only a placeholder. A missing code throws first, so getAsInt always
                    // overwrites it before any comparison.
                    int code=-1;
                    JsonObject jsonObject = null;
                    {
                        JsonPrimitive jsonPrimitive = null;
                        // Success is judged by the "code" member of the JSON body, not by the HTTP
                        // status. Retrofit leaves body() null for non-2xx responses, so those
                        // responses, and bodies without a "code" primitive, end in the
                        // JsonParseException below, which is handled like a mapping failure and
                        // leads to onError.
                        if(null!=(response) && (   null!=(jsonObject=(response).body()))) {
                            jsonPrimitive=  jsonObject.getAsJsonPrimitive("code");
                        }
                        if (jsonPrimitive == null) {
                            throw new JsonParseException("Missing code in section response");
                        }
                        code = (jsonPrimitive).getAsInt();

                        // Example: a body {"code":403,...} sent with HTTP 200 takes the
                        // session-expired branch, and {"code":200,...} is mapped. Any other value,
                        // such as 500 or 404, goes to the generic error branch.
                        if (code == 200) {

                            Gson gson1 = getGson();
                            // The whole body, including its code member, is mapped onto
                            // ContentDetailSectionModel. Gson reports malformed or mismatched JSON
                            // with JsonSyntaxException, a subclass of JsonParseException, so a
                            // mapping failure here ends in the JsonParseException handler below.
                            contentDetailSectionModel = gson1 != null ? gson1.fromJson(response.body(), ContentDetailSectionModel.class) : null;
                            SectionCallback sectionCallback = getCallback();
                            if (sectionCallback != null)
                                sectionCallback.onSectionLoaded(contentDetailSectionModel);
                        } else if (code == 403) {
                            // A 403 code opens the session-expired dialog first, and onError
                            // follows.
                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context context = getContext();
                            if (context == null) {
                                throw new NullPointerException();
                            }
                            dialogHelper.showSessionExpiredDialog(context);

                            SectionCallback sectionCallback = getCallback();
                            if (sectionCallback != null)
                                sectionCallback.onError();

                        } else {
                            // Here onError runs before the dialog, the reverse of the 403 branch.
                            // A null context still throws, but only after onError has run.
                            SectionCallback sectionCallback = getCallback();
                            if (sectionCallback != null)
                                sectionCallback.onError();


                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context context = getContext();
                            if (context == null) {
                                throw new NullPointerException();
                            }
                            Context context2 = getContext();
                            String o1 = null;
                            if (context2 != null) {
                                o1 = context2.getString(R.string.somethingwentwrong_message);
                            }
                            if (o1 == null) {
                                throw new NullPointerException();
                            }
                            String message = o1;
                            Boolean bool = true;
                            String title = "Error";
                            // The fourth argument is true and the fifth false, and no button
                            // listener is passed.
                            dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);
                        }
                    }
                } catch (JsonParseException e) {
                   // Reached when the body or its code member is missing, or when Gson cannot map
                   // a code-200 body. onError runs first, then the user sees the parse_error text.
                   SectionCallback sectionCallback = getCallback();
                    if (sectionCallback != null)
                        sectionCallback.onError();

                   DialogHelper dialogHelper = DialogHelper.instance;
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    Context context2 = getContext();
                    String o2 = null;
                    if (context2 != null) {
                        o2 = context2.getString(R.string.parse_error);
                    }
                    if (o2 == null) {
                        throw new NullPointerException();
                    }
                    String message = o2;
                    Boolean bool = true;
                    String title = "Error";
                    dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);
                } catch (JSONException ex) {
                    // This handler opens the dialog before calling onError, the reverse of the
                    // JsonParseException handler above.
                    DialogHelper dialogHelper = DialogHelper.instance;
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    Context context2 = getContext();
                    String o3 = null;
                    if (context2 != null) {
                        o3 = context2.getString(R.string.parse_error);
                    }
                    if (o3 == null) {
                        throw new NullPointerException();
                    }
                    String message = o3;
                    Boolean bool = true;
                    String title = "Error";
                    dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);
                    SectionCallback sectionCallback = getCallback();
                    if (sectionCallback != null)
                        sectionCallback.onError();
                }

            }

            // Called when no usable response arrives, which covers network errors and a body the
            // Gson converter cannot read as a JsonObject. onError runs first, then the
            // network-problem dialog titled "Error!" rather than "Error".
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SectionCallback sectionCallback = getCallback();
                if (sectionCallback != null)
                    sectionCallback.onError();

                DialogHelper dialogHelper = DialogHelper.instance;
                Context context = getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                Context context2 = getContext();
                String o1 = null;
                if (context2 != null) {
                    o1 = context2.getString(R.string.networkproblem_message);
                }
                if (o1 == null) {
                    throw new NullPointerException();
                }
                String message = o1;
                Boolean bool = true;
                String title = "Error!";
                dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);
            }
        });




    }

    /**
     * Same request flow as loadSection, except that the path is built from sectionPathPrefix and
     * the id instead of being given by the caller.
     */
    private void loadSectionById() {
        // Example: sectionId 42 gives home/section?section_id=42. A null sectionId is concatenated
        // as the text "null".
        String requestPath = this.sectionPathPrefix+this.sectionId;
        this.retrofit = new Retrofit.Builder().baseUrl(AppConstants.Companion.getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Object service = this.retrofit.create(DamiWebServices.SectionService.class);
        DamiWebServices.SectionService sectionService = (DamiWebServices.SectionService) service;
        AppUtils.Companion appUtils = AppUtils.Companion;
        Context context = this.context;
        if (context == null) {
            throw new NullPointerException();
        }
        String authToken = appUtils.getAuthHeader(context);
        Call<JsonObject> requestBody = sectionService.fetchSectionData(authToken, requestPath);
        requestBody.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                ContentDetailSectionModel contentDetailSectionModel = null;
                try {
                    // never taken; keeps the JSONException handler below reachable for the compiler
                    if (false) {
                        throw (JSONException) null;
                    }
                    int code=-1;
                    JsonObject jsonObject = null;
                    {
                        JsonPrimitive jsonPrimitive = null;
                        // As in loadSection, a missing body or a missing code member throws
                        // JsonParseException.
                        if(null!=(response) && (   null!=(jsonObject=(response).body()))) {
                            jsonPrimitive=  jsonObject.getAsJsonPrimitive("code");
                        }
                        if (jsonPrimitive == null) {
                            throw new JsonParseException("Missing code in section response");
                        }
                        code = (jsonPrimitive).getAsInt();

                        if (code == 200) {

                            Gson gson1 = getGson();
                            contentDetailSectionModel = gson1 != null ? gson1.fromJson(response.body(), ContentDetailSectionModel.class) : null;
                            SectionCallback sectionCallback = getCallback();
                            if (sectionCallback != null)
                                sectionCallback.onSectionLoaded(contentDetailSectionModel);
                        } else if (code == 403) {
                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context context = getContext();
                            if (context == null) {
                                throw new NullPointerException();
                            }
                            dialogHelper.showSessionExpiredDialog(context);

                            SectionCallback sectionCallback = getCallback();
                            if (sectionCallback != null)
                                sectionCallback.onError();

                        } else {
                            SectionCallback sectionCallback = getCallback();
                            if (sectionCallback != null)
                                sectionCallback.onError();


                            DialogHelper dialogHelper = DialogHelper.instance;
                            Context context = getContext();
                            if (context == null) {
                                throw new NullPointerException();
                            }
                            Context context2 = getContext();
                            String o1 = null;
                            if (context2 != null) {
                                o1 = context2.getString(R.string.somethingwentwrong_message);
                            }
                            if (o1 == null) {
                                throw new NullPointerException();
                            }
                            String message = o1;
                            Boolean bool = true;
                            String title = "Error";
                            dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);
                        }
                    }
                } catch (JsonParseException e) {
                    // Unlike loadSection, a missing code or a mapping failure here shows the
                    // something-went-wrong text instead of parse_error.
                    SectionCallback sectionCallback = getCallback();
                    if (sectionCallback != null)
                        sectionCallback.onError();

                    DialogHelper dialogHelper = DialogHelper.instance;
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    Context context2 = getContext();
                    String o2 = null;
                    if (context2 != null) {
                        o2 = context2.getString(R.string.somethingwentwrong_message);
                    }
                    if (o2 == null) {
                        throw new NullPointerException();
                    }
                    String message = o2;
                    Boolean bool = true;
                    String title = "Error";
                    dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);
                } catch (JSONException ex) {
                    // As in loadSection, this handler shows the parse_error dialog before calling
                    // onError.
                    DialogHelper dialogHelper = DialogHelper.instance;
                    Context context = getContext();
                    if (context == null) {
                        throw new NullPointerException();
                    }
                    Context context2 = getContext();
                    String o3 = null;
                    if (context2 != null) {
                        o3 = context2.getString(R.string.parse_error);
                    }
                    if (o3 == null) {
                        throw new NullPointerException();
                    }
                    String message = o3;
                    Boolean bool = true;
                    String title = "Error";
                    dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);
                    SectionCallback sectionCallback = getCallback();
                    if (sectionCallback != null)
                        sectionCallback.onError();
                }
            }

            // Same as loadSection's onFailure: onError first, then the network-problem dialog.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                SectionCallback sectionCallback = getCallback();
                if (sectionCallback != null)
                    sectionCallback.onError();

                DialogHelper dialogHelper = DialogHelper.instance;
                Context context = getContext();
                if (context == null) {
                    throw new NullPointerException();
                }
                Context context2 = getContext();
                String o1 = null;
                if (context2 != null) {
                    o1 = context2.getString(R.string.networkproblem_message);
                }
                if (o1 == null) {
                    throw new NullPointerException();
                }
                String message = o1;
                Boolean bool = true;
                String title = "Error!";
                dialogHelper.showOptionalButtonsDialog(context, title, message, bool.booleanValue(), false, null);

            }
        });
    }

    /**
     * Implemented by the caller. Each outcome the handlers deal with ends in one call:
     * onSectionLoaded with the mapped model for code 200, and onError otherwise. Every call site
     * skips a null callback.
     */
    public interface SectionCallback {
        void onSectionLoaded(ContentDetailSectionModel contentDetailSectionModel);
        void onError();
    }
}

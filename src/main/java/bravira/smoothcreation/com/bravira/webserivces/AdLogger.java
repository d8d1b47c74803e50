/*
 * Registers this device with the backend and refreshes the signed-in user's subscription state.
 * syncDevices sends the device id, push token, app version, fixed platform values and the detected
 * country. It runs either straight from sendToken or, through startDeviceSync, after
 * LocationHelper reports a country to onCountryDetected. syncUserSubscription fetches the user
 * record, stores its fields in preferences, then starts another device sync with the token read
 * back from preferences. appVersion, fcmToken and country are shared fields, so sendToken or
 * startDeviceSync must set them before syncDevices runs; if either of the first two is still null,
 * it throws.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import android.app.Activity;
import android.content.Context;

import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.helpers.LocationHelper;
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper;
import bravira.smoothcreation.com.bravira.helpers.PreferenceKeys;
import bravira.smoothcreation.com.bravira.model.UserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements LocationHelper's listener so the helper it creates can hand the detected country back
 * to onCountryDetected.
 */
public final class AdLogger implements LocationHelper.LocationResultListener
{

    private Retrofit retrofit ;
    /**
     * Read once from AppUtils.getAuthHeader in the constructor and sent on every request. A null
     * value makes syncDevices throw to its caller, and makes syncUserSubscription stop with a
     * printed stack trace.
     */
    private String deviceId ;
    private Context context;
    private String appVersion ;
    private String fcmToken ;
    private com.google.gson.Gson gson ;
    private LocationHelper countryDetector ;
    /**
     * Starts empty, so a sync before any detection sends an empty country; replaced by whatever
     * onCountryDetected receives.
     */
    private String country = "";

    public AdLogger(Context context)
    {
        this.context = context ;
        this.deviceId = AppUtils.Companion.getAuthHeader(this.context);
        // Built once per instance. If it is null, both request methods send nothing.
        this.retrofit = NetworkHelper.Companion.createRetrofit(AppConstants.IntentKeys.getBaseUrl());
        gson = new com.google.gson.Gson() ;

    }

    /**
     * Fire-and-forget: the call is enqueued asynchronously and DeviceSyncCallback handles the
     * reply, so callers get no result.
     */
    private void syncDevices(){
        DamiWebServices.SyncDeviceService syncDeviceService = null ;
        Call<com.google.gson.JsonObject> logSyncResponseCall = null ;
        if(retrofit !=null ){
            syncDeviceService = this.retrofit.create(DamiWebServices.SyncDeviceService.class);
        }
        if(syncDeviceService!=null){
            // These checks run only once a service exists; a missing id, token or version throws
            // instead of sending a partial request.
            if(deviceId == null)
                throw new NullPointerException();
            if (fcmToken == null)
                throw new NullPointerException();
            if (appVersion == null)
                throw new NullPointerException();
            // The literals 1 and "android" are sent unchanged on every call; a null country is
            // replaced by an empty string.
            logSyncResponseCall = syncDeviceService.syncDevices(deviceId,fcmToken,appVersion,1,"android",country!=null?country:"");
        }
        if(logSyncResponseCall!=null){
            logSyncResponseCall.enqueue(new DeviceSyncCallback());

        }

    }

    /**
     * Precondition: context must be an Activity; any other Context, such as an application
     * context, fails with ClassCastException at the cast below.
     */
    private void detectCountry()
    {
        if(this.context == null)
            throw new NullPointerException();
        // Passing this as the listener routes the result into onCountryDetected, which then calls
        // syncDevices.
        this.countryDetector = new LocationHelper((Activity)this.context,this);
        if(countryDetector!=null)
            countryDetector.detectCountry();
    }

    /** A refreshed push token from the messaging service: sent at once (country detection needs an Activity). */
    public final void sendToken(final String appversion, final String fcmToken, final String platform) {
        this.appVersion = appversion;
        this.fcmToken = fcmToken;
        syncDevices();
    }

    /**
     * Unlike sendToken, this only stores the version and token; the request goes out later from
     * onCountryDetected, so nothing is sent until a country is reported.
     */
    public final void startDeviceSync(final String appversion,final String fcmToken,final String platform){
        this.appVersion = appversion ;
        this.fcmToken = fcmToken ;
        detectCountry();

    }

    /**
     * Asks the server for this device's user record and, on reply, copies its fields into
     * preferences. Exceptions while building or enqueuing are printed and swallowed, and network
     * failures are ignored, so callers get no signal either way.
     */
    public final void syncUserSubscription(){

        try
        {
            DamiWebServices.SyncDeviceService syncDeviceService = null ;
            Call<com.google.gson.JsonObject> logSyncResponseCall = null ;
            if(retrofit !=null )
            {
                syncDeviceService = this.retrofit.create(DamiWebServices.SyncDeviceService.class);
            }
            if(syncDeviceService == null)
                return ;
            if(deviceId == null)
                throw new NullPointerException();
            logSyncResponseCall = syncDeviceService.syncUserSubscription(deviceId);
            if(logSyncResponseCall!=null)
            {
                logSyncResponseCall.enqueue(new Callback<com.google.gson.JsonObject>()
                {
                    @Override
                    public void onResponse(Call<com.google.gson.JsonObject> call, Response<com.google.gson.JsonObject> response)
                    {
                        UserModel userModel = null;
                        try
                        {
                            // The JsonObject body is turned back into text and parsed into
                            // UserModel. A null body becomes the text "null", which Gson parses to
                            // null; that takes the else branch, whose exception is caught and
                            // printed below.
                            userModel = gson != null ? gson.fromJson(String.valueOf(response.body()) , UserModel.class): null;
                            if(userModel != null){
                                if(context == null)
                                    throw new NullPointerException();
                            //a response without user id or access token aborts the whole update
                            if(userModel.getResults()==null || userModel.getResults().getUserId()==null)
                                throw new NullPointerException();
                            // Writes happen one by one, so a missing access token stops the update
                            // after the user id has already been stored.
                            PreferenceKeys.accessor.setIntPref(context,
                                    PreferenceKeys.accessor.getUserIdKey(),
                                    userModel.getResults().getUserId());
                            if(context == null)
                                throw new NullPointerException();
                            if(userModel.getResults()==null || userModel.getResults().getAccessToken()==null)
                                throw new NullPointerException();
                            PreferenceKeys.accessor.setStringPref(context,
                                    PreferenceKeys.accessor.getAuthKey(),
                                    userModel.getResults().getAccessToken());

                            if(context == null)
                                throw new NullPointerException();
                            // The whole raw body is kept as the user details, not just the parsed
                            // fields.
                            PreferenceKeys.accessor.setStringPref(context,
                                    PreferenceKeys.accessor.getUserDetailsKey(),
                                    String.valueOf(response.body()));

                            //save login type here
                            if(context == null)
                                throw new NullPointerException();
                            // Login type is stored as the enum ordinal, so reordering
                            // AppConstants.LoginType would change what saved values mean.
                            PreferenceKeys.accessor.setIntPref(context,
                                    PreferenceKeys.accessor.getLoginTypeKey(),
                                    AppConstants.LoginType.Default.ordinal());
                            }
                            else{
                            throw new NullPointerException();
                            }

                            //save mobile details here
                            try
                            {
                                // The mobile numbers sit in their own try, so a failure here is
                                // printed and the remaining fields are still saved. Each number is
                                // written only when present; otherwise any earlier stored value
                                // stays.
                                if(userModel != null && userModel.getResults()!= null && userModel.getResults().getMobile()!= null){
                                    String userMobileGlobal = userModel != null && userModel.getResults() != null && userModel.getResults().getMobile() != null?userModel.getResults().getMobile():"";
                                    if(context == null)
                                        throw new NullPointerException();
                                    PreferenceKeys.accessor.setStringPref(context,
                                            PreferenceKeys.accessor.getUserMobileNumberKey(),
                                            userMobileGlobal);
                                }
                                if(userModel != null && userModel.getResults()!= null && userModel.getResults().getMobie_ntc()!= null){
                                    String userMobileNtc = userModel != null && userModel.getResults() != null && userModel.getResults().getMobie_ntc() != null?userModel.getResults().getMobie_ntc():"";
                                    if(context == null)
                                        throw new NullPointerException();
                                    PreferenceKeys.accessor.setStringPref(context,
                                            PreferenceKeys.accessor.getUserMobileNumberNtcKey(),
                                            userMobileNtc);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();}

                            String expiryDate =null ;

                            if(context == null)
                                throw new NullPointerException();
                            // Payment method is always written, as an empty string when any link
                            // of the chain is missing.
                            PreferenceKeys.accessor.setStringPref(context,
                                    PreferenceKeys.accessor.getSongPaymentMethodKey(),
                                    (userModel!=null && userModel.getResults()!=null && userModel.getResults().getPackages()!= null && userModel.getResults().getPackages().getSong() !=null && userModel.getResults().getPackages().getSong().getPaymentMethod()!=null)?userModel.getResults().getPackages().getSong().getPaymentMethod():"");

                            // Unlike payment method, song expiry is written only when present, so
                            // an absent expiry leaves the previously stored date in place.
                            if(userModel!=null && userModel.getResults() != null && userModel.getResults().getPackages() !=null && userModel.getResults().getPackages().getSong() !=null && userModel.getResults().getPackages().getSong().getExpiryDatetime()!= null){
                                //save this time to shared preference
                                expiryDate = userModel.getResults().getPackages().getSong().getExpiryDatetime() ;
                                if(context == null)
                                    throw new NullPointerException();
                                PreferenceKeys.accessor.setStringPref(context,
                                        PreferenceKeys.accessor.getSubscriptionDateKey(),
                                        expiryDate.toString());
                            }

                            // Defaults to 0 when the song package or its flag is missing; either
                            // way the value is then stored.
                            int isReCurring = 0 ;
                            try{
                                if(userModel.getResults()!=null && userModel.getResults().getPackages()!=null && userModel.getResults().getPackages().getSong()!= null && userModel.getResults().getPackages().getSong().getIsrecurring() != null ){
                                    isReCurring = userModel.getResults().getPackages().getSong().getIsrecurring() != null ? userModel.getResults().getPackages().getSong().getIsrecurring() : 0 ;
                                }
                            }
                            catch (Exception e){}
                            if(context == null)
                                throw new NullPointerException();
                            PreferenceKeys.accessor.setIntPref(context,
                                    PreferenceKeys.accessor.getPackageRecurringKey(),
                                    isReCurring);

                            String packageStatus = null ;
                            //save package status to the shared preference
                            try{
                                if(userModel!=null && userModel.getResults() !=null  && userModel.getResults().getPackages()!=null && userModel.getResults().getPackages().getSong()!=null && userModel.getResults().getPackages().getSong().getStatus()!= null){
                                    packageStatus = userModel.getResults().getPackages().getSong().getStatus() ;
                                }
                            }
                            catch (Exception e){}
                            // A missing status is stored as an empty string rather than skipped.
                            if(packageStatus==null)
                                packageStatus = "" ;
                            if(context == null)
                                throw new NullPointerException();
                            PreferenceKeys.accessor.setStringPref(context,
                                    PreferenceKeys.accessor.getPackageStatusKey(),
                                    packageStatus);





                            //save karaoke package details here
                            if(userModel != null && userModel.getResults() != null && userModel.getResults().getPackages() != null && userModel.getResults().getPackages().getKaraoke()!= null){
                                // Reuses expiryDate. The karaoke expiry is saved under its own key
                                // only when both the karaoke package and its date exist.
                                expiryDate = userModel.getResults().getPackages().getKaraoke().getExpiryDatetime() ;
                                //save this time to shared preference
                                if(expiryDate!=null){
                                    if(context == null)
                                        throw new NullPointerException();
                                    PreferenceKeys.accessor.setStringPref(context,
                                            PreferenceKeys.accessor.getKaraokeExpiryDateKey(),
                                            expiryDate.toString());
                                }
                            }
                            if(userModel!=null && userModel.getResults() != null)
                                userModel.getResults().getMessage();
                            //now sync the device again here
                            if(context == null)
                                throw new NullPointerException();
                            // The token comes from preferences, not from the fcmToken field, with
                            // "" as the default. A null is also mapped to "", so the later null
                            // check in syncDevices passes.
                            final String fcmToken = PreferenceKeys.accessor.getStringPref(context,
                                    PreferenceKeys.accessor.getFcmTokenKey(), "");
                            // This restarts country detection, so context must be an Activity here
                            // too. The version is the numeric version code as text; for example,
                            // code 12 becomes "12".
                            startDeviceSync(String.valueOf(AppUtils.Companion.getAppVersionCode(context)), fcmToken != null?fcmToken:"","android");
                        }
                        catch (com.google.gson.JsonParseException jsonException)
                        {
                            jsonException.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(Call<com.google.gson.JsonObject> call, Throwable t)
                    {


                    }

                });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    @Override
    public void onCountryDetected(String country)
    {
        // Stores the reported country, possibly null (syncDevices then sends ""), and sends the
        // sync with the version and token set earlier.
        this.country = country ;
        syncDevices();
    }
}

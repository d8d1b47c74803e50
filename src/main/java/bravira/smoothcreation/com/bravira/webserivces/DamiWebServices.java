/*
 * Declares the HTTP calls the app makes to its server as Retrofit service interfaces, with one
 * nested interface per feature and one endpoint per method. Retrofit's create turns an interface
 * into a client. Its methods return a Call that does nothing until execute or enqueue runs it, and
 * a Call runs only once, so clone it to send again. Every answer is the raw JSON body as a Gson
 * JsonObject, which each caller parses itself. A response with an error status still arrives as a
 * response with a null body; only transport failures reach onFailure.
 */
package bravira.smoothcreation.com.bravira.webserivces;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The REST API of the app's server. Paths are relative to the base URL; where a caller passes a
 * path or URL it is taken as given (@Url). The Authorization header carries "Bearer token".
 */
public interface DamiWebServices {

    /**
     * Every argument goes out as a form field of the annotated name, and a null String leaves its
     * field out of the body.
     */
    interface Login {
        @FormUrlEncoded
        @POST("user/login")
        Call<JsonObject> Login(@Field("email") String email, @Field("password") String password,
                               @Field("platform") String platform, @Field("device_token") String deviceToken);
    }

    /**
     * Like Login, SocialLogin and ForgetPassword, this call takes no Authorization argument, so no
     * header is sent; its eight fields all go in the body.
     */
    interface Register {
        @FormUrlEncoded
        @POST("user/register")
        Call<JsonObject> Register(@Field("first_name") String firstName, @Field("last_name") String lastName,
                                  @Field("login_type") String loginType, @Field("platform") String platform,
                                  @Field("device_token") String deviceToken, @Field("password") String password,
                                  @Field("email") String email, @Field("region") String region);
    }

    /**
     * Sends the caller's socialToken under the field name token, with the same profile fields as
     * Register minus password and region.
     */
    interface SocialLogin {
        @FormUrlEncoded
        @POST("user/social-login")
        Call<JsonObject> SocialLogin(@Field("token") String socialToken, @Field("login_type") String loginType,
                                     @Field("device_token") String deviceToken, @Field("first_name") String firstName,
                                     @Field("last_name") String lastName, @Field("email") String email,
                                     @Field("platform") String platform);
    }

    interface ForgetPassword {
        @FormUrlEncoded
        @POST("user/forgot-password")
        Call<JsonObject> forgetPassword(@Field("email") String email);
    }

    /**
     * The auth argument must already hold the whole header value, scheme included, because
     * Retrofit sends the string exactly as given; a null value leaves the header out.
     */
    interface ChangePassword {
        @FormUrlEncoded
        @POST("user/change-password")
        Call<JsonObject> changePassword(@Header("Authorization") String auth, @Field("current_password") String currentPassword,
                                        @Field("new_password") String newPassword);
    }

    interface DashboardService {
        @GET
        Call<JsonObject> fetchHomData(@Header("Authorization") String auth, @Url String path);
    }

    /**
     * Same shape as DashboardService; only the URL the caller builds tells the requests apart.
     */
    interface SectionService {
        @GET
        Call<JsonObject> fetchSectionData(@Header("Authorization") String auth, @Url String url);
    }

    interface ContentDetailService {
        @GET
        Call<JsonObject> fetchContentDetails(@Header("Authorization") String auth, @Url String url);
    }

    /**
     * Shares the method name SearchContent and its signature with SearchService, so for the same
     * URL both send the same request.
     */
    interface SongInfoService {
        @GET
        Call<JsonObject> SearchContent(@Header("Authorization") String auth, @Url String url);
    }

    interface SearchService {
        @GET
        Call<JsonObject> SearchContent(@Header("Authorization") String auth, @Url String path);
    }

    /**
     * Fixed path with only the header, so this method has no way to filter or page the list.
     */
    interface MovieService {
        @GET("movie/list")
        Call<JsonObject> fetchMovies(@Header("Authorization") String auth);
    }

    /**
     * Both GETs take the full address from the caller, so which list comes back depends only on
     * that URL.
     */
    interface Playlist {
        @GET
        Call<JsonObject> getPlaylist(@Header("Authorization") String auth, @Url String url);

        @GET
        Call<JsonObject> getPlaylistSongs(@Header("Authorization") String auth, @Url String url);

        /**
         * Create, rename and delete post to a path the caller gives. The int id is always sent as
         * text, e.g. 42 becomes playlist_id=42.
         */
        @FormUrlEncoded
        @POST
        Call<JsonObject> createPlaylist(@Header("Authorization") String auth, @Url String path, @Field("name") String name);

        @FormUrlEncoded
        @POST
        Call<JsonObject> EditPlaylist(@Header("Authorization") String auth, @Url String url,
                                      @Field("playlist_id") int playlistId, @Field("name") String name);

        @FormUrlEncoded
        @POST
        Call<JsonObject> deletePlaylist(@Header("Authorization") String auth, @Url String path, @Field("playlist_id") int playlistId);

        /**
         * An int array becomes one field per element under the same name. Playlist 5 with ids {3,
         * 7} sends playlist_id=5, song_ids[]=3 and song_ids[]=7, with the brackets
         * percent-encoded. An empty or null array sends no song_ids[] field.
         */
        @FormUrlEncoded
        @POST("user-playlist/add-songs")
        Call<JsonObject> AddItemsToPlaylist(@Header("Authorization") String auth, @Field("playlist_id") int playlistId,
                                            @Field("song_ids[]") int[] songIds);

        /**
         * Same array encoding as AddItemsToPlaylist, under the name karaoke_ids[].
         */
        @FormUrlEncoded
        @POST("karaoke/add-to-playlist")
        Call<JsonObject> AddKaraokeToPlaylist(@Header("Authorization") String auth, @Field("playlist_id") int playlistId,
                                              @Field("karaoke_ids[]") int[] karaokeIds);

        /**
         * Unlike the add calls, the ids go as a single string field, so the caller must join them
         * in the form the server reads.
         */
        @FormUrlEncoded
        @POST("user-playlist/remove-songs")
        Call<JsonObject> RemoveItemsFromPlaylist(@Header("Authorization") String auth, @Field("ids") String ids);
    }

    /**
     * Each method posts one id as a string field to its own fixed path, so the path alone picks
     * the kind of content marked.
     */
    interface Favourite {
        @FormUrlEncoded
        @POST("favourite/playlist")
        Call<JsonObject> makePlaylistFavourite(@Header("Authorization") String auth, @Field("id") String id);

        @FormUrlEncoded
        @POST("favourite/album")
        Call<JsonObject> makeAlbumFavourite(@Header("Authorization") String auth, @Field("id") String id);

        @FormUrlEncoded
        @POST("favourite/artist")
        Call<JsonObject> makeArtistFavourite(@Header("Authorization") String auth, @Field("id") String id);

        @FormUrlEncoded
        @POST("favourite/song")
        Call<JsonObject> makeSongFavourite(@Header("Authorization") String auth, @Field("id") String id);

        @FormUrlEncoded
        @POST("favourite/karaoke")
        Call<JsonObject> makeKaraokeFavourite(@Header("Authorization") String auth, @Field("id") String id);

        /**
         * Karaoke artists have their own path, separate from favourite/artist.
         */
        @FormUrlEncoded
        @POST("favourite/karaoke-artist")
        Call<JsonObject> makeKArtistFavourite(@Header("Authorization") String auth, @Field("id") String id);
    }

    /**
     * Subscribing and buying a movie send the same five fields to different paths; amount goes as
     * a string, exactly as the caller formats it.
     */
    interface PackageService {
        @FormUrlEncoded
        @POST("package/subscribe")
        Call<JsonObject> SubscribePackage(@Header("Authorization") String auth, @Field("package_id") String packageId,
                                          @Field("amount") String amount, @Field("token") String token,
                                          @Field("ref_id") String refId, @Field("payment_method") String paymentMethod);

        @FormUrlEncoded
        @POST("movie/buy")
        Call<JsonObject> BuyMovie(@Header("Authorization") String auth, @Field("package_id") String packageId,
                                  @Field("amount") String amount, @Field("token") String token,
                                  @Field("ref_id") String refId, @Field("payment_method") String paymentMethod);

        @FormUrlEncoded
        @POST("package/unsubscribe")
        Call<JsonObject> UnsubscribePackage(@Header("Authorization") String auth, @Field("package_id") String packageId);

        /**
         * Each map entry becomes a form field named by its key, carrying the value's string form;
         * Retrofit rejects a null map, key or value with IllegalArgumentException.
         */
        @FormUrlEncoded
        @POST("package/ncell-consent")
        Call<JsonObject> getNcellConsent(@Header("Authorization") String auth, @FieldMap Map<String, Object> body);
    }

    /**
     * OTP requests post to paths the caller supplies. The second one also sends package_id and the
     * int package_index, and an int is always present because it cannot be null.
     */
    interface OTPWebService {
        @FormUrlEncoded
        @POST
        Call<JsonObject> GenrateNcellOtp(@Header("Authorization") String auth, @Url String path, @Field("mobile") String mobile);

        @FormUrlEncoded
        @POST
        Call<JsonObject> GenrateNtcOtp(@Header("Authorization") String auth, @Url String path, @Field("mobile") String mobile,
                                       @Field("package_id") String packageId, @Field("package_index") int packageIndex);

        /**
         * Eight form fields: a null string among consent_id, channel and cp_transaction_id drops
         * that field, while package_index is always sent.
         */
        @FormUrlEncoded
        @POST
        Call<JsonObject> VerifyConsentUrl(@Url String url, @Header("Authorization") String auth,
                                          @Field("package_id") String packageId, @Field("payment_method") String paymentMethod,
                                          @Field("amount") String amount, @Field("mobile") String mobile,
                                          @Field("package_index") int packageIndex, @Field("consent_id") String consentId,
                                          @Field("channel") String channel, @Field("cp_transaction_id") String cpTransactionId);

        /**
         * Same leading fields as VerifyConsentUrl, but it ends with txn_id and code instead of the
         * consent fields.
         */
        @FormUrlEncoded
        @POST
        Call<JsonObject> VerifyOtp(@Url String url, @Header("Authorization") String auth,
                                   @Field("package_id") String packageId, @Field("payment_method") String paymentMethod,
                                   @Field("amount") String amount, @Field("mobile") String mobile,
                                   @Field("package_index") int packageIndex, @Field("txn_id") String txnId,
                                   @Field("code") String code);

        /**
         * The movie variant sends movie_id in place of package_id and has no package_index; the
         * int flag goes as its decimal text.
         */
        @FormUrlEncoded
        @POST
        Call<JsonObject> VerifyMovieOtpPurchase(@Url String url, @Header("Authorization") String auth,
                                                @Field("mobile") String mobile, @Field("movie_id") String movieId,
                                                @Field("payment_method") String paymentMethod, @Field("amount") String amount,
                                                @Field("code") String code, @Field("txn_id") String txnId,
                                                @Field("flag") int flag);
    }

    /**
     * Posts payment_token with type, amount, product_id, method and currency as form fields to one
     * fixed path.
     */
    interface GoogePayService {
        @FormUrlEncoded
        @POST("payment/google-pay")
        Call<JsonObject> beginPayment(@Header("Authorization") String auth, @Field("type") String type,
                                      @Field("amount") String amount, @Field("product_id") String productId,
                                      @Field("method") String method, @Field("currency") String currency,
                                      @Field("payment_token") String paymentToken);
    }

    interface VoucherCode {
        @FormUrlEncoded
        @POST("voucher/validate")
        Call<JsonObject> getVoucherValidity(@Header("Authorization") String auth, @Field("code") String code);
    }

    /**
     * BatchLogService sends the whole batch as one logs string, tagged by type, so the caller must
     * build that string.
     */
    interface Log {
        @FormUrlEncoded
        @POST("log/batch")
        Call<JsonObject> BatchLogService(@Header("Authorization") String auth, @Field("type") String logType,
                                         @Field("logs") String logs);

        /**
         * The download variant takes its path from the caller and sends no type field.
         */
        @FormUrlEncoded
        @POST
        Call<JsonObject> BatchDownloadLogService(@Header("Authorization") String auth, @Url String path,
                                                 @Field("logs") String logs);

        /**
         * The content id is an int, so it is always sent, 0 included; CustomAdLog below follows
         * the same rule.
         */
        @FormUrlEncoded
        @POST("log/interstitial")
        Call<JsonObject> CustomInterstitialLog(@Header("Authorization") String auth, @Field("content_id") int contentId);

        @FormUrlEncoded
        @POST("log/ad")
        Call<JsonObject> CustomAdLog(@Header("Authorization") String auth, @Field("content_id") int contentId);

        /**
         * The movie counters post the int movie id with the platform string, and playback adds the
         * int position.
         */
        @FormUrlEncoded
        @POST("movie/log-count")
        Call<JsonObject> LogMovieCount(@Header("Authorization") String auth, @Field("movie_id") int movieId,
                                       @Field("platform") String platform);

        @FormUrlEncoded
        @POST("movie/log-playback")
        Call<JsonObject> LogMoviePlayBack(@Header("Authorization") String auth, @Field("movie_id") int movieId,
                                          @Field("position") int position, @Field("platform") String platform);
    }

    /**
     * Posts fcm_token, app_version, the int flag, platform and country together in one form body.
     */
    interface SyncDeviceService {
        @FormUrlEncoded
        @POST("user/sync-device")
        Call<JsonObject> syncDevices(@Header("Authorization") String auth, @Field("fcm_token") String fcmToken,
                                     @Field("app_version") String appVersion, @Field("flag") int flag,
                                     @Field("platform") String platform, @Field("country") String country);

        /**
         * Takes only the header, with no fields or query.
         */
        @GET("user/sync-subscription")
        Call<JsonObject> syncUserSubscription(@Header("Authorization") String auth);
    }

    interface AudioAds {
        @GET("audio-ads")
        Call<JsonObject> getAudioAd(@Header("Authorization") String auth);
    }
}

/*
 * Gathers small helpers for the app's screens. The outer class's static methods forward to one
 * shared Companion object. Companion has no fields, so each call reads preferences, system
 * services or package data fresh. Its helpers cover several jobs: building the bearer header and
 * reading stored user details (parsed from JSON with Gson), loading images with Glide, sending
 * share and Play Store intents, formatting times, and turning server section and view-type strings
 * into enums, ids and fragments. Some results feed other helpers: getSectionType decides which
 * fragment createSectionFragment builds, and getAppVersionCode chooses which mapping getCardType
 * uses.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.fragments.ArtistDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.MediaContentDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.MovieDetailFragment;
import bravira.smoothcreation.com.bravira.fragments.SectionDetailFragment;
import bravira.smoothcreation.com.bravira.helpers.AppConstants.CardType;
import bravira.smoothcreation.com.bravira.helpers.AppConstants.FavContentType;
import bravira.smoothcreation.com.bravira.helpers.AppConstants.SectionType;
import bravira.smoothcreation.com.bravira.model.FavContentModel;
import bravira.smoothcreation.com.bravira.model.HomeModel;
import bravira.smoothcreation.com.bravira.model.SongInfoModel;
import bravira.smoothcreation.com.bravira.model.UserModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class AppUtils {
    /**
     * Created once when the class loads; the null marker only selects the public constructor.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Another name for the same Companion object, so calls through instance and Companion reach
     * identical helpers.
     */
    public static final Companion instance = Companion;
    // Kotlin screens call these on the class; they are the companion's.
    public static void log(String tag, String desc) { Companion.log(tag, desc); }
    /**
     * init and prepareActivity both end in the same companion method.
     */
    public static void init(Activity activity) { Companion.prepareActivity(activity); }
    public static String getAuthHeader(Context context) { return Companion.getAuthHeader(context); }
    public static void shareText(Activity activity, String title, String message) { Companion.shareText(activity, title, message); }
    public static void loadImage(Context context, String imgPath, View target) { Companion.loadImage(context, imgPath, target); }
    public static void loadImage(Context context, int resId, View target) { Companion.loadImage(context, resId, target); }
    public static void prepareActivity(Activity activity) { Companion.prepareActivity(activity); }
    public static String formatDuration(long millis) { return Companion.formatDuration(millis); }
    public static Spanned toSpanned(String s) { return Companion.toSpanned(s); }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; construction always goes through the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Appends the number to a random UUID string, so number 7 gives the 36-character UUID
         * followed by "7". Uniqueness rests on the random UUID; two calls with the same number
         * still differ.
         */
        public final String createUniqueId(int number) {
            String uuid = UUID.randomUUID().toString();
            StringBuilder sb = new StringBuilder();
            sb.append(uuid);
            sb.append(number);
            return sb.toString();
        }

        /** Formats a timestamp given in seconds. */
        public final String formatDate(long seconds) {
            // Multiplying by 1000 turns seconds into the milliseconds Date expects; the
            // multiplication is done in long arithmetic.
            Date date = new Date(seconds * 1000);
            // Uses the device's default locale and time zone: abbreviated month, day, a comma with
            // no space, four-digit year, then 12-hour time with an AM/PM marker. A new formatter
            // is built on every call, so no formatter instance is shared between callers.
            String format = new SimpleDateFormat("MMM dd,yyyy hh:mm aa").format(date);
            return format;
        }

        /**
         * Tries the market URL first and falls back to the web store page. Any exception in the
         * first block (the store package lookup, URI parsing or startActivity) switches to the web
         * URL. If that fails too, the error is printed and nothing else happens.
         */
        public final void openInPlayStore(Activity activity, String pkg) {
            try {
                // Used only as a presence check: the lookup throws when the store package is not
                // installed, which jumps straight to the web fallback.
                activity.getPackageManager().getPackageInfo("com.android.vending", 0);
                StringBuilder sb = new StringBuilder();
                sb.append("market://details?id=");
                sb.append(pkg);
                String marketUrl = sb.toString();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(268435456);
                intent.setData(Uri.parse(marketUrl));
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // A second try, so that a failure to open the browser page does not escape to the
                // caller.
                try {
                    StringBuilder webSb = new StringBuilder();
                    webSb.append("https://play.google.com/store/apps/details?id=");
                    webSb.append(pkg);
                    String webUrl = webSb.toString();
                    Intent webIntent = new Intent("android.intent.action.VIEW");
                    webIntent.setFlags(268435456);
                    webIntent.setData(Uri.parse(webUrl));
                    activity.startActivity(webIntent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }

        /** Checks whether a timestamp given in seconds lies in the past. */
        public final boolean isExpired(long seconds) {
            // The seconds value is converted to milliseconds as in formatDate.
            Date date = new Date(seconds * 1000);
            Date now = new Date();
            // Strictly after, so a timestamp equal to the current millisecond still counts as not
            // expired; seconds = 0 always yields true.
            return now.after(date);
        }

        public final void loadImage(Context context, int resId, View target) {
            // The target is cast to ImageView, so passing any other View type throws
            // ClassCastException. Decoded resources are cached on disk per the RESOURCE strategy.
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(resId)).apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).into((ImageView) target);
        }

        public final String getUserCode(Context context) {
            // Reads the stored user JSON, with "" when nothing was saved.
            String stringPref = AppPrefs.store.getStringPref(context, AppPrefs.store.getUserDetailsKey(), "");
            boolean blank = true;
            // isBlank treats null, empty and whitespace-only text alike, so none of them reach
            // Gson.
            if (stringPref != null && !StringsKt.isBlank(stringPref)) {
                blank = false;
            }
            if (!blank) {
                UserModel userModel = new Gson().fromJson(stringPref, UserModel.class);
                UserModel.Results results = userModel != null ? userModel.getResults() : null;
                // String.valueOf turns a missing results object or missing code into the
                // four-letter text "null", not an empty string; only a blank preference returns
                // "".
                return String.valueOf(results != null ? results.getCode() : null);
            }
            return "";
        }

        /**
         * If the window manager or display is null, the metrics are never filled and the width
         * returned is 0.
         */
        public final int getScreenWidth(Activity context) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = context.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(displayMetrics);
                }
            }
            int heightPixels = displayMetrics.heightPixels;
            return displayMetrics.widthPixels;
        }

        public final void log(String tag, String desc) {
        }

        /**
         * Returns the full header text, including the "Bearer " prefix, not the bare token.
         */
        public final String getToken(Context context) { return getAuthHeader(context); }

        /**
         * Prefixes the stored auth token with "Bearer ". When no token is saved, the "" default
         * gives "Bearer " with just a trailing space.
         */
        public final String getAuthHeader(Context context) {
            AppPrefs.AppPrefsStore appPrefsStore = AppPrefs.store;
            StringBuilder sb = new StringBuilder();
            sb.append("Bearer ");
            String stringPref = appPrefsStore.getStringPref(context, appPrefsStore.getAuthKey(), "");
            if (stringPref != null) {
                sb.append(stringPref);
                return sb.toString();
            }
            // Reached only if the preference read returns null despite the "" default.
            throw new NullPointerException();
        }

        /**
         * Returns the id field that matches the favourite's type; for example, Artist with
         * artistId 42 returns 42. If the matching id is null, it throws NullPointerException
         * instead of returning a default. A type not listed returns 0.
         */
        public final int getContentId(FavContentType sectionType, FavContentModel.Result data) {
            switch (sectionType) {
                case Playlist:
                    Integer playlistId = data.getPlaylistId();
                    if (playlistId != null) {
                        return playlistId.intValue();
                    }
                    throw new NullPointerException();
                case Artist:
                    Integer artistId = data.getArtistId();
                    if (artistId != null) {
                        return artistId.intValue();
                    }
                    throw new NullPointerException();
                case Album:
                    Integer albumId = data.getAlbumId();
                    if (albumId != null) {
                        return albumId.intValue();
                    }
                    throw new NullPointerException();
                case Song:
                    Integer songId = data.getSongId();
                    if (songId != null) {
                        return songId.intValue();
                    }
                    throw new NullPointerException();
                default:
                    return 0;
            }
        }

        public final void prepareActivity(Activity activity) {
        }

        /**
         * Walks userModel → results → packages → song → paymentToken. If any link in that chain is
         * null, it returns the text "null". Parse errors and a null model are caught and give "".
         */
        public final String getPaymentToken(Context context) {
            try {
                String stringPref = AppPrefs.store.getStringPref(context, AppPrefs.store.getUserDetailsKey(), "");
                boolean isEmpty = false;
                // Unlike getUserCode, this checks only null or empty, so a whitespace-only
                // preference goes on to Gson.
                if (stringPref == null || stringPref.length() == 0) {
                    isEmpty = true;
                }
                if (isEmpty) {
                    return "";
                }
                UserModel userModel = new Gson().fromJson(stringPref.toString(), UserModel.class);
                if (userModel != null) {
                    UserModel.Results results = userModel.getResults();
                    String token = null;
                    UserModel.Results.Packages packages = results != null ? results.getPackages() : null;
                    if (packages != null) {
                        UserModel.Results.Song song = packages.getSong();
                        if (song != null) {
                            token = song.getPaymentToken();
                        }
                    }
                    return String.valueOf(token);
                }
                // Thrown inside the try, so a null parsed model ends in the catch below and
                // returns "".
                throw new NullPointerException();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * Matching is exact and case-sensitive: "Album" or any unknown string returns
         * Advertisement, the same as "ad". A null argument throws NullPointerException from the
         * string switch.
         */
        public final SectionType getSectionType(String sectionType) {
            switch (sectionType) {
                case "album":
                    return SectionType.Album;
                case "movie":
                    return SectionType.Movie;
                case "language":
                    return SectionType.Language;
                case "track":
                    return SectionType.Track;
                case "artist":
                    return SectionType.Artist;
                case "ad":
                    return SectionType.Advertisement;
                case "playlist":
                    return SectionType.Playlist;
                case "genre":
                    return SectionType.Genre;
                default:
                    return SectionType.Advertisement;
            }
        }

        /** Formats a duration in milliseconds as minutes:seconds. */
        public final String formatDuration(long millis) {
            // Integer division drops leftover milliseconds. For 125500 ms: 125 s, which is 2
            // minutes and 5 seconds. Minutes never roll into hours, so 3,600,000 ms gives 60
            // minutes. Each part is padded by the pattern from AppConstants.
            long totalSeconds = millis / 1000;
            long minutes = totalSeconds / 60;
            long seconds = totalSeconds % 60;
            DecimalFormat decimalFormat = new DecimalFormat(AppConstants.Companion.getTimeFormat());
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format(minutes));
            sb.append(":");
            sb.append(decimalFormat.format(seconds));
            return sb.toString();
        }

        /**
         * The same idea as getContentId, for home-screen items. Every listed type whose id is null
         * throws NullPointerException, and a null sectionType throws from the switch.
         * NoWhenBranchMatchedException is reached only for a SectionType not listed here.
         */
        public final int getSectionId(SectionType sectionType, HomeModel.Datum data) {
            switch (sectionType) {
                case Advertisement:
                    Integer advertisementId = data.getAdvertisementId();
                    if (advertisementId != null) {
                        return advertisementId.intValue();
                    }
                    throw new NullPointerException();
                case Playlist:
                    Integer playlistId = data.getPlaylistId();
                    if (playlistId != null) {
                        return playlistId.intValue();
                    }
                    throw new NullPointerException();
                case Artist:
                    Integer artistId = data.getArtistId();
                    if (artistId != null) {
                        return artistId.intValue();
                    }
                    throw new NullPointerException();
                case Genre:
                    Integer genreId = data.getGenreId();
                    if (genreId != null) {
                        return genreId.intValue();
                    }
                    throw new NullPointerException();
                case Language:
                    Integer languageId = data.getLanguageId();
                    if (languageId != null) {
                        return languageId.intValue();
                    }
                    throw new NullPointerException();
                case Album:
                    Integer albumId = data.getAlbumId();
                    if (albumId != null) {
                        return albumId.intValue();
                    }
                    throw new NullPointerException();
                case Track:
                    Integer songId = data.getSongId();
                    if (songId != null) {
                        return songId.intValue();
                    }
                    throw new NullPointerException();
                case Movie:
                    Integer movieId = data.getMovieId();
                    if (movieId != null) {
                        return movieId.intValue();
                    }
                    throw new NullPointerException();
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Sends the message as plain text through the system chooser, with a fixed "Share using?"
         * prompt, so the user picks the target app each time.
         */
        public final void shareText(Activity activity, String title, String message) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.TEXT", message);
            intent.setType("text/plain");
            activity.startActivity(Intent.createChooser(intent, "Share using?"));
        }

        public final void loadImage(Context context, String imgPath, View target) {
            // Loads a URL or path with a cross-fade. The two apply calls merge the RESOURCE
            // disk-cache option with the placeholder_s drawable shown while loading. The target
            // must be an ImageView, or the cast throws.
            com.bumptech.glide.Glide.with(context).load(imgPath).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).apply(new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.placeholder_s)).into((ImageView) target);
        }

        /**
         * Reads this app's own version code. Any failure returns 0, which getCardType then treats
         * as older than every positive layout threshold.
         */
        public final int getAppVersionCode(Context context) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo != null ? packageInfo.versionCode : 0;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return 0;
            } catch (Exception e2) {
                e2.printStackTrace();
                return 0;
            }
        }

        /**
         * Same as the two-image-argument overload, but the caller chooses the placeholder
         * resource.
         */
        public final void loadImage(Context context, String imgPath, View targe, int placeholderResId) {
            com.bumptech.glide.Glide.with(context).load(imgPath).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).apply(new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)).apply(new com.bumptech.glide.request.RequestOptions().placeholder(placeholderResId)).into((ImageView) targe);
        }

        /**
         * A null input gives an empty SpannableString, so callers never get null back. API 24 and
         * up use the flags overload with 0 (legacy mode); older devices use the single-argument
         * form.
         */
        public final Spanned toSpanned(String s) {
            if (s == null) {
                return new SpannableString("");
            }
            if (Build.VERSION.SDK_INT >= 24) {
                return Html.fromHtml(s, 0);
            }
            return Html.fromHtml(s);
        }

        /**
         * Same zero fallback as getScreenWidth when no display is available.
         */
        public final int getScreenHeight(Activity context) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = context.getWindowManager();
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(displayMetrics);
                }
            }
            int widthPixels = displayMetrics.widthPixels;
            return displayMetrics.heightPixels;
        }

        /**
         * All comparisons ignore case. A null result or null field becomes the text "null",
         * matches nothing and falls to the default. Example: sectionType "Artist" with viewType
         * "s" gives Circle on the legacy path but Square on the newer one.
         */
        public final CardType getCardType(HomeModel.Result result, Context context) {
            // Older app versions use the legacy card layout mapping
            if (getAppVersionCode(context) < AppConstants.Companion.getCardLayoutVersionCode()) {
                // Here the section type is checked before the view type, so ads and artist
                // sections ignore viewType entirely.
                if (StringsKt.equals(String.valueOf(result != null ? result.getSectionType() : null), "ads", true)) {
                    return CardType.Advertisement;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getSectionType() : null), "artist", true)) {
                    return CardType.Circle;
                } else {
                    if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "r", true)) {
                        return CardType.Rectangle;
                    } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "cr", true)) {
                        return CardType.CurveRectangle;
                    } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "s", true)) {
                        // On this path both "s" and "sc" map to CurveSquare.
                        return CardType.CurveSquare;
                    } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "mr", true)) {
                        return CardType.MiniRect;
                    } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "sc", true)) {
                        return CardType.CurveSquare;
                    } else {
                        // An unknown view code falls back to Rectangle on the legacy path and to
                        // CurveSquare on the newer one.
                        return CardType.Rectangle;
                    }
                }
            } else if (StringsKt.equals(String.valueOf(result != null ? result.getSectionType() : null), "ads", true)) {
                return CardType.Advertisement;
            } else {
                if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "c", true)) {
                    return CardType.Circle;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "r", true)) {
                    return CardType.Rectangle;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "rc", true)) {
                    return CardType.BigRectangle;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "bc", true)) {
                    return CardType.BigCircle;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "bs", true)) {
                    return CardType.BigSquare;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "cr", true)) {
                    return CardType.CurveRectangle;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "s", true)) {
                    return CardType.Square;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "mr", true)) {
                    return CardType.MiniRect;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "cs", true)) {
                    return CardType.CurveSquare;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "movie_card_continue", true)) {
                    return CardType.Card_Movie_Continue;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "movie_card_hall", true)) {
                    // "movie_card_hall" and "movie_card" both give Card_Movie.
                    return CardType.Card_Movie;
                } else {
                    if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "movie_card", true)) {
                        return CardType.Card_Movie;
                    }
                    return CardType.CurveSquare;
                }
            }
        }

        /**
         * The string first goes through getSectionType, so unknown strings become Advertisement
         * and land in the default MediaContentDetailFragment. Genre and Language share
         * SectionDetailFragment. Only Movie receives the datum.
         */
        public final androidx.fragment.app.Fragment createSectionFragment(Context mContext, String sectionType, HomeModel.Datum datum) {
            switch (getSectionType(sectionType)) {
                case Genre:
                    return new SectionDetailFragment().newInstance();
                case Language:
                    return new SectionDetailFragment().newInstance();
                case Movie:
                    return new MovieDetailFragment().newInstance(datum);
                case Artist:
                    return new ArtistDetailFragment().newInstance();
                case Track:
                    // Track yields no fragment, so callers must handle a null result.
                    return null;
                default:
                    return new MediaContentDetailFragment().newInstance();
            }
        }

        /**
         * Matching ignores case. The ads check reads the section name, and all other checks read
         * the view type. Codes not listed, including null, fall back to Square; "detail" is the
         * only code that gives DetailType.
         */
        public final CardType getCardType(SongInfoModel.Result result) {
            if (StringsKt.equals(String.valueOf(result != null ? result.getSectionName() : null), "ads", true)) {
                return CardType.Advertisement;
            } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "r", true)) {
                return CardType.Rectangle;
            } else {
                if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "cr", true)) {
                    return CardType.CurveRectangle;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "s", true)) {
                    return CardType.Square;
                } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "mr", true)) {
                    return CardType.MiniRect;
                } else {
                    if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "sc", true)) {
                        return CardType.CurveSquare;
                    } else if (StringsKt.equals(String.valueOf(result != null ? result.getViewType() : null), "detail", true)) {
                        return CardType.DetailType;
                    } else {
                        return CardType.Square;
                    }
                }
            }
        }

        /** Returns 2 for Wi-Fi, 1 for cellular and 0 otherwise. */
        public final int getNetworkType(Context context) {
            // Wi-Fi transport is checked before cellular, so a network that reports both returns
            // 2.
            int networkType = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            // API 23 and up read the active network's capabilities; older releases use NetworkInfo
            // types.
            if (Build.VERSION.SDK_INT >= 23) {
                if (connectivityManager != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    if (networkCapabilities != null) {
                        if (networkCapabilities.hasTransport(1)) {
                            return 2;
                        }
                        if (networkCapabilities.hasTransport(0)) {
                            return 1;
                        }
                    }
                }
                // Returns here so newer devices never reach the NetworkInfo path, even when
                // capabilities are missing.
                return 0;
            }
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    if (activeNetworkInfo.getType() != 1) {
                        if (activeNetworkInfo.getType() == 0) {
                            networkType = 1;
                        }
                    } else {
                        networkType = 2;
                    }
                    // Any active type other than the two checked stays 0.
                    return networkType;
                }
            }
            return 0;
        }

        /**
         * Returns null when the package has no version name, and "" only when the lookup throws.
         */
        public final String getAppVersionName(Context context) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String versionName = null;
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
                return versionName;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        /**
         * The same version split as toSpanned, but without the null guard; the input goes straight
         * to Html.fromHtml.
         */
        public final Spanned htmlToSpanned(String html) {
            if (Build.VERSION.SDK_INT >= 24) {
                Spanned fromHtml = Html.fromHtml(html, 0);
                return fromHtml;
            }
            Spanned legacyFromHtml = Html.fromHtml(html);
            return legacyFromHtml;
        }
    }
}

package bravira.smoothcreation.com.bravira;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bravira.smoothcreation.com.bravira.database.DaoMaster;
import bravira.smoothcreation.com.bravira.database.DaoSession;
import bravira.smoothcreation.com.bravira.database.MigrationOpenHelper;
import bravira.smoothcreation.com.bravira.helpers.AdConfigKeys;
import bravira.smoothcreation.com.bravira.model.BillingMessageEvent;
import bravira.smoothcreation.com.bravira.services.MiniPlayerController;
import bravira.smoothcreation.com.bravira.services.PlayerServiceConnector;

/**
 * Holds the app-wide objects: the database session, the remote config, the billing client and the
 * player controller last registered by a screen (MiniPlayerController or PlayerServiceConnector).
 */
public class Application extends android.app.Application implements PurchasesUpdatedListener {

    private DaoSession daoSession;
    private FirebaseRemoteConfig remoteConfig;
    private BillingClient billingClient;
    private Object playerController;

    @Override
    public void onCreate() {
        super.onCreate();
        daoSession = new DaoMaster(new MigrationOpenHelper(this, "app-db").getWritableDb()).newSession();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The player's own fallbacks: an audio ad after 5 counted songs, a song counts after 5000 ms.
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(AdConfigKeys.getAudioAdIntervalKey(), 5);
        defaults.put(AdConfigKeys.getMinAdPlaybackCounterKey(), 5000);
        defaults.put(AdConfigKeys.getBannerAdDurationKey(), 4); // banner sliders: 4 s a slide (0 would spin)
        defaults.put(AdConfigKeys.getFbAdsListIntervalKey(), 5); // AlbumAdapter's own interval
        remoteConfig.setDefaultsAsync(defaults);
        billingClient = BillingClient.newBuilder(this).setListener(this).build();
    }

    /** The greenDAO session. */
    public DaoSession b() {
        return daoSession;
    }

    public FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public FirebaseRemoteConfig getAdConfig() {
        return remoteConfig;
    }

    public FirebaseRemoteConfig config() {
        return remoteConfig;
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    /** Purchases go to the screens on the event bus. */
    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        EventBus.getDefault().post(new BillingMessageEvent(responseCode, purchases));
    }

    public Object getPlayerController() {
        return playerController;
    }

    public void setPlayerService(MiniPlayerController controller) {
        playerController = controller;
    }

    public void addPlayerService(PlayerServiceConnector connector) {
        playerController = connector;
    }
}

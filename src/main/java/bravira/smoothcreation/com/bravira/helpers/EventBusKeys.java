/*
 * Holds the string names of three event bus events: refreshing notifications, refreshing the
 * subscription and reinitialising banner ads. They can be read through the static getters or
 * through the companion's shorter-named methods.
 */
package bravira.smoothcreation.com.bravira.helpers;

public final class EventBusKeys {
    private static String refreshNotificationEvent = "eventbus_refresh_notification";
    private static String refreshSubscriptionEvent = "eventbus_refresh_subscription";
    private static String reinitBannerAdsEvent = "eventbus_reinit_bannerads";
    public static final EventBusKeysCompanion companion = new EventBusKeysCompanion();

    public static final String getRefreshNotificationEvent() {
        return refreshNotificationEvent;
    }

    public static final String getRefreshSubscriptionEvent() {
        return refreshSubscriptionEvent;
    }

    public static final String getReinitBannerAdsEvent() {
        return reinitBannerAdsEvent;
    }

    public static final class EventBusKeysCompanion {
        /**
         * Assigns the same values the static initializers already gave, so the names do not change
         * when the companion is created.
         */
        private EventBusKeysCompanion() {
            refreshNotificationEvent = "eventbus_refresh_notification";
            refreshSubscriptionEvent = "eventbus_refresh_subscription";
            reinitBannerAdsEvent = "eventbus_reinit_bannerads";
        }

        public final String getNotificationEvent() {
            return getRefreshNotificationEvent();
        }

        public final String getSubscriptionEvent() {
            return getRefreshSubscriptionEvent();
        }

        public final String getBannerAdsEvent() {
            return getReinitBannerAdsEvent();
        }
    }
}

package bravira.smoothcreation.com.bravira.helpers

/** Event bus keys under other names; the values are EventBusKeys'. */
object AppEvents {
    @JvmStatic fun subscriptionUpdated(): String = EventBusKeys.getRefreshSubscriptionEvent()
}

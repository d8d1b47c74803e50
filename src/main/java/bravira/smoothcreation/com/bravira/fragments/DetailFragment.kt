package bravira.smoothcreation.com.bravira.fragments

/** Marker of a detail screen: DashboardActivity.showFragment keeps one of these on the back stack. */
interface DetailFragment

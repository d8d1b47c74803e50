/*
 * Marker interface implemented by presenters such as HomePresenter.
 */
package bravira.smoothcreation.com.bravira.karaoke;

public interface BasePresenter {
}

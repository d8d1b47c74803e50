/*
 * Callbacks a presenter uses to show home content, loading state and errors.
 */
package bravira.smoothcreation.com.bravira.karaoke;

import bravira.smoothcreation.com.bravira.model.HomeModel;

public interface HomeView {
    public void showResult(final HomeModel model);
    public void setLoading(boolean active);
    public  void showError(String s);
}

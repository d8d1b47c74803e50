/*
 * Loads the karaoke home content for a HomeView and reports the outcome back through that view.
 * The constructor reads the auth header from the context and calls loadHome immediately, so the
 * view receives setLoading(true) before the constructor returns. loadHome hands a callback to a
 * new HomeContentFetcher for the Karaoke content type. That callback turns loading off before
 * showing either the result or a network-problem message.
 */
package bravira.smoothcreation.com.bravira.karaoke;

import android.content.Context;

import com.google.gson.JsonParseException;

import bravira.smoothcreation.com.bravira.R;
import bravira.smoothcreation.com.bravira.helpers.AppConstants;
import bravira.smoothcreation.com.bravira.helpers.AppUtils;
import bravira.smoothcreation.com.bravira.model.HomeModel;
import bravira.smoothcreation.com.bravira.webserivces.HomeContentFetcher;

import kotlin.jvm.internal.Intrinsics;

public final class HomePresenter implements BasePresenter {
    private HomeView homeView;
    private Context context;
    private String authToken;

    public HomePresenter(HomeView view, Context context) {
        this.homeView = view;
        this.context = context;
        authToken = AppUtils.Companion.getAuthHeader(context);
        loadHome();
    }

    public void loadHome() {

        HomeView view = this.homeView;

        if (view != null)
            view.setLoading(true);

        if (context == null) {

            // A null context throws here, after loading has already been switched on and before
            // any fetcher is created.
            Intrinsics.throwNpe();

        }

        new HomeContentFetcher(context, authToken, new HomeContentFetcher.HomeDataCallback() {
            @Override
            public void onError() {

                HomeView view = HomePresenter.this.homeView;
                if (view != null)
                    view.setLoading(false);

                view = HomePresenter.this.homeView;
                if (view != null) {
                    Context presenterContext = HomePresenter.this.context;
                    // The message is null when the presenter has no context.
                    String message = presenterContext != null ? presenterContext.getString(R.string.networkproblem_message) : null;
                    view.showError(message);
                }

            }

            @Override
            public void onSuccess(HomeModel result) {

                HomeView view = HomePresenter.this.homeView;
                if (view != null)
                    view.setLoading(false);

                // Any exception the view throws while showing the result, including
                // JsonParseException, is printed and swallowed. Loading stays off and no error is
                // shown.
                try {

                    view = HomePresenter.this.homeView;
                    if (view != null)
                        view.showResult(result);
                } catch (JsonParseException jsonError) {

                    jsonError.printStackTrace();

                } catch (Exception e) {

                    e.printStackTrace();

                }

            }
        }, AppConstants.FetchContentType.Karaoke);

    }
}

/*
 * Loads the user's friends from the friends link as soon as dependencies are injected, feeding
 * cached and then network results into the friends model, whose bound listener pushes them to the
 * presenter. A loading flag bridges the gap between starting the request and having views, so the
 * indicator is shown when views appear and hidden on an answer or a failure.
 */
package com.valberex.architecture.component.events.fragment;

import com.android.volley.VolleyError;
import com.valberex.architecture.R;
import com.valberex.architecture.component.events.domain.Friend;
import com.valberex.architecture.component.events.model.FriendsModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.network.CacheResponseListener;
import com.valberex.architecture.component.network.network.CachingGetRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.domain.Collection;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.google.gson.reflect.TypeToken;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.view_friends)
public class FriendsFragment
        extends BaseControllerFragment<Object, FriendsViewPresenter> {

    @Bean
    FriendsModel friendsModel;
    @Bean
    UserModel userModel;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;
    private final ObservableListener friendsBinder = new ObservableListener() {

        @Override
        public void onDataChanged() {
            // Both cached and network results go through friendsModel.setData, the model this
            // listener is bound to.
            getPresenter().showFriends(friendsModel.getData());
        }

    };

    @Override
    protected void bindModels() {
        bind(friendsModel, friendsBinder);
    }

    /**
     * True until the friends request has answered.
     */
    private boolean loading;

    /**
     * Loading is shown once the views exist, while the request is pending. It is hidden after
     * either a response or a failure.
     */
    @AfterViews
    void afterViews() {
        if (loading) {
            getPresenter().showLoading();
        }
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        // Set before queuing so afterViews sees a pending request even when views appear before
        // any answer.
        loading = true;
        // Runs at injection, before any view exists, and needs user data with a friends link,
        // which is read without a check.
        volleyHandler.getRequestQueue().add(new CachingGetRequest<>(userModel.getData().getLink("friends"), new TypeToken<Collection<Friend>>() {
        }, headerHelper.getHeaders(), volleyHandler.getCacheStorage(), new CacheResponseListener<Collection<Friend>>() {

            @Override
            public void onCacheAvailable(Collection<Friend> friendsCollection) {
                // Cached friends are shown but loading stays true, as the network answer is still
                // expected.
                friendsModel.setData(friendsCollection.getData());
            }

            @Override
            public void onResponse(Collection<Friend> friendsCollection) {
                friendsModel.setData(friendsCollection.getData());
                loading = false;
                // The answer may come after the screen has gone.
                if (getPresenter() != null) {
                    getPresenter().hideLoading();
                }
            }

        }, (VolleyError volleyError, RequestError requestError) -> {
            // Cleared before the presenter check so a view created later does not show loading for
            // a finished request.
            loading = false;
            if (getPresenter() != null) {
                getPresenter().notifyRequestFailed(requestError);
                getPresenter().hideLoading();
            }
        }));
    }

}

/*
 * Drives the events list: on activity creation it clears the events model and loads the first page
 * from the user's events link, then appends further pages whenever the view reports the last item
 * visible. The models are observed through bindModels, so the presenter is updated by the binders
 * when a model changes. A deletion topic either reloads the first page or drops the event locally,
 * and the friends area gets either the friends view or the connect view depending on the user's
 * friends link.
 */
package com.valberex.architecture.component.events.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.valberex.architecture.component.events.domain.Event;
import com.valberex.architecture.component.events.model.EventsModel;
import com.valberex.architecture.component.network.HeaderHelper;
import com.valberex.architecture.component.network.model.NetworkStateModel;
import com.valberex.architecture.component.network.network.CacheResponseListener;
import com.valberex.architecture.component.network.network.CachingGetRequest;
import com.valberex.architecture.component.network.network.GetRequest;
import com.valberex.architecture.component.network.network.RequestError;
import com.valberex.architecture.component.network.network.VolleyHandler;
import com.valberex.architecture.component.shared.BaseControllerFragment;
import com.valberex.architecture.component.shared.domain.Collection;
import com.valberex.architecture.component.shared.observable.ObservableListener;
import com.valberex.architecture.component.shared.topic.Topic;
import com.valberex.architecture.component.shared.topic.TopicListener;
import com.valberex.architecture.component.user.repository.model.UserModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

@EFragment
public class EventsFragment
        extends BaseControllerFragment<EventsFragmentListener, EventsViewPresenter>
        implements EventsViewListener {

    @Bean
    EventsModel eventsModel;
    @Bean
    UserModel userModel;
    @Bean
    VolleyHandler volleyHandler;
    @Bean
    HeaderHelper headerHelper;
    @Bean
    NetworkStateModel networkStateModel;

    /**
     * Number of events loaded in the initial request.
     * <p>
     * Required in {@link #handleEventDeleted(long)} to know whether the initial request has to be repeated
     * so the deleted event is removed from the view as well.
     */
    private int initialEventCount;
    /**
     * Url of the next page of events.
     * <p>
     * Obtained from 'next' link provided inside the JSON.
     */
    private String nextPageUrl;
    /**
     * Set while a next-page request is in flight so repeated last-item callbacks do not queue
     * duplicates; cleared on success and on failure.
     */
    private boolean requestingMore;
    /**
     * Keeps the friends view from being requested from the listener more than once per fragment
     * instance.
     */
    private boolean friendsFragmentAdded;
    /**
     * Null until the view asks for the friends area, so the user-model binder cannot request a
     * friends view before a container is known.
     */
    private Integer preferredFriendsViewContainerId;
    private final ObservableListener friendsFragmentBinder = new ObservableListener() {

        @Override
        public void onDataChanged() {
            // Covers a user model that gains the friends link after the friends area was
            // requested; all three conditions must hold.
            if (userModel.isDataAvailable() && userModel.getData().hasLink("friends") && preferredFriendsViewContainerId != null) {
                requestFriendsViewIfNotRequested();
            }
        }

    };
    private final ObservableListener eventsBinder = new ObservableListener() {

        @Override
        public void onDataChanged() {
            // hasNext is read from nextPageUrl when the model changes, which is why the response
            // handlers assign nextPageUrl before updating the model.
            getPresenter().setData(eventsModel.getData(), nextPageUrl != null);
        }

    };

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Drops events held from before, so the list starts empty until the cache or network
        // answers.
        eventsModel.clear();
        requestInitialEvents();

        topicHandler.subscribe(Topic.EVENT_DELETED, (TopicListener<Long>) eventId -> handleEventDeleted(eventId));
    }

    private void handleEventDeleted(long eventId) {
        // First-page events are refetched rather than removed locally, so the first page and
        // initialEventCount are rebuilt from the server.
        if (isInitialEvent(eventId)) {
            requestInitialEvents();
        } else {
            removeEvent(eventId);
        }
    }

    private void removeEvent(long eventId) {
        // Linear search by id; only the first match is removed, and when none matches the
        // unchanged list is still passed back to setData.
        List<Event> events = eventsModel.getData();
        Event eventToRemove = null;
        for (Event event : events) {
            if (event.getId() == eventId) {
                eventToRemove = event;
                break;
            }
        }
        if (eventToRemove != null) {
            events.remove(eventToRemove);
        }
        eventsModel.setData(events);
    }

    /**
     * Checks only the first initialEventCount positions and skips indexes past the current size.
     * Example: count 3, list shrunk to 2 by a removal, so index 2 is skipped and only ids at 0 and
     * 1 are compared.
     */
    private boolean isInitialEvent(long eventId) {
        for (int i = 0; i < initialEventCount; i++) {
            if (eventsModel.getData().size() > i) {
                Event initialEvent = eventsModel.getData().get(i);
                if (initialEvent.getId() == eventId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void requestInitialEvents() {
        getPresenter().setRefreshing();

        // The TypeToken keeps the generic Collection<Event> type at run time so Gson parses the
        // elements as Event; the user model must already hold data with an events link.
        volleyHandler.getRequestQueue().add(new CachingGetRequest<>(userModel.getData().getLink("events"), new TypeToken<Collection<Event>>() {
        }, headerHelper.getHeaders(), volleyHandler.getCacheStorage(), new CacheResponseListener<Collection<Event>>() {

            @Override
            public void onCacheAvailable(Collection<Event> collection) {
                // Cached data fills the list early but leaves initialEventCount, nextPageUrl and
                // the refreshing state to the network answer.
                eventsModel.setData(collection.getData());
            }

            @Override
            public void onResponse(Collection<Event> collection) {
                int totalCollectionDataCount = collection.getData().size();
                initialEventCount = totalCollectionDataCount;
                // A null next link ends pagination in onLastItemVisible.
                nextPageUrl = collection.getLink("next");
                eventsModel.setData(collection.getData());
                getPresenter().setNotRefreshing();
            }

        }, (VolleyError volleyError, RequestError requestError) -> {
            getPresenter().setNotRefreshing();
            getPresenter().notifyRequestFailed(requestError);
        }));
    }

    @Override
    public void onLastItemVisible() {
        if (requestingMore || nextPageUrl == null) {
            // stop paginating when nextPageUrl is null. Assume there are no more items
            return;
        }
        requestMoreEvents();
    }

    private void requestMoreEvents() {
        requestingMore = true;
        volleyHandler.getRequestQueue().add(new GetRequest<>(nextPageUrl, new TypeToken<Collection<Event>>() {
        }, headerHelper.getHeaders(), collection -> {
            nextPageUrl = collection.getLink("next");
            // Appended after nextPageUrl is updated, so the binder reports the new hasNext.
            eventsModel.addData(collection.getData());
            requestingMore = false;
        }, (VolleyError volleyError, RequestError requestError) -> {
            getPresenter().notifyRequestFailed(requestError);
            // Cleared after a failure as well, so the next last-item callback retries the same
            // nextPageUrl.
            requestingMore = false;
        }));
    }

    @Override
    public void onRefresh() {
        requestInitialEvents();
    }

    @Override
    public void onEventSelected(Event event) {
        // Only message and trip kinds open details, each from the event's details link;
        // user_joined selections do nothing.
        if (event.getKind() == Event.Kind.oem_message) {
            getListener().onMessageDetailsViewRequested(event.getLink("details"));
        } else if (event.getKind() == Event.Kind.trip) {
            getListener().onTripDetailsViewRequested(event.getLink("details"));
        }
    }

    @Override
    public void onFriendsViewRequested(int containerViewId) {
        preferredFriendsViewContainerId = containerViewId;

        // Without a friends link the listener is asked for the connect view in the same container;
        // the binder adds the friends view later if the link appears.
        if (userModel.getData().hasLink("friends")) {
            requestFriendsViewIfNotRequested();
        } else {
            getListener().onConnectFacebookViewRequested(containerViewId);
        }

    }

    private void requestFriendsViewIfNotRequested() {
        if (!friendsFragmentAdded) {
            getListener().onFriendsViewRequested(preferredFriendsViewContainerId);

            // Set after the listener call, so a repeated request or a later user-model change does
            // not add a second friends view.
            friendsFragmentAdded = true;
        }
    }

    @Override
    protected void bindModels() {
        bind(eventsModel, eventsBinder);
        bind(userModel, friendsFragmentBinder);
    }

}

/*
 * View contract the events fragment drives: list content, refresh indicator and error notices.
 */
package com.valberex.architecture.component.events.fragment;

import com.valberex.architecture.component.events.domain.Event;
import com.valberex.architecture.component.network.network.RequestError;

import java.util.List;

public interface EventsViewPresenter {

    /**
     * hasNext tells the view whether more pages can still be loaded.
     */
    void setData(List<Event> events, boolean hasNext);

    void setRefreshing();

    void setNotRefreshing();

    void notifyNoInternetConnection();

    void notifyRequestFailed(RequestError requestError);

}

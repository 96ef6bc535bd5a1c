/*
 * Singleton model holding a list of events, null at start. clone copies only the list, so copies
 * share the same Event objects. addData appends to the list returned by getData and stores it
 * again with setData.
 */
package com.valberex.architecture.component.events.model;

import com.valberex.architecture.component.events.domain.Event;
import com.valberex.architecture.component.shared.model.Model;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class EventsModel extends Model<List<Event>> {

    @Override
    protected List<Event> clone(List<Event> data){
        return new ArrayList<>(data);
    }

    @Override
    protected List<Event> getInitialData() {
        return null;
    }

    public void addData(List<Event> data){
        final List<Event> eventsList = getData();
        eventsList.addAll(data);
        setData(eventsList);
    }
}

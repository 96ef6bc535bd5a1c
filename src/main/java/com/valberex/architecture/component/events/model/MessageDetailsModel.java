/*
 * Singleton model holding one Message, null at start. clone makes a deep copy by writing the
 * message to JSON with GSON and parsing it back, so a copy shares no nested objects.
 */
package com.valberex.architecture.component.events.model;

import com.valberex.architecture.component.events.domain.Message;
import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class MessageDetailsModel extends Model<Message> {

    @Override
    protected Message clone(Message data) {
        return GSON.fromJson(GSON.toJson(data), Message.class);
    }

    @Override
    protected Message getInitialData() {
        return null;
    }

}

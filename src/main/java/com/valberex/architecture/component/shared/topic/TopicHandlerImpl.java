/*
 * Keeps an ordered list of listeners for each Topic and hands published data to them on the
 * caller's thread. subscribe creates a topic's list on first use and skips equal duplicates.
 * publish walks that list in subscription order. unsubscribe strips a listener from every topic at
 * once. The single map is the only state, and the singleton scope shares it across all injection
 * points.
 */
package com.valberex.architecture.component.shared.topic;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.androidannotations.annotations.EBean;

/**
 * Singleton scope gives every injection point the same instance, so one listener map serves the
 * whole application.
 */
@EBean(scope = EBean.Scope.Singleton)
public class TopicHandlerImpl implements TopicHandler {
    /**
     * EnumMap keeps topics in declaration order, and a topic missing from the map simply has no
     * listeners.
     */
    private final EnumMap<Topic, List<TopicListener>> topicListenerMap = new EnumMap<>(Topic.class);

    @Override
    public void publish(Topic topic) {
        // Listeners of data-less topics receive null as their data.
        publish(topic, null);
    }

    @Override
    public void publish(Topic topic, Object data) {
        List<TopicListener> listeners = topicListenerMap.get(topic);
        // A topic that was never subscribed to, or that unsubscribe has emptied, is a silent
        // no-op.
        if (listeners == null || listeners.size() == 0) {
            return;
        }

        for (TopicListener listener : listeners) {
            listener.onDataChanged(data);
        }
    }

    @Override
    public void subscribe(Topic topic, TopicListener listener) {
        if (topicListenerMap.get(topic) == null) {
            topicListenerMap.put(topic, new ArrayList<>());
        }

        // Only add the subscription if it doesn't already exist
        if (!Objects.requireNonNull(topicListenerMap.get(topic)).contains(listener)) {
            // A topic holds at most one equal listener, so a repeated subscribe never causes a
            // second delivery.
            Objects.requireNonNull(topicListenerMap.get(topic)).add(listener);
        }
    }

    @Override
    public void unsubscribe(TopicListener listener) {
        // Listeners are matched by identity. If a listener sits under several topics, it is
        // removed from every topic list it is found in.
        for (Map.Entry<Topic, List<TopicListener>> entry : topicListenerMap.entrySet()) {
            Topic topic = null;
            for (TopicListener other : entry.getValue()) {
                if (other == listener) {
                    topic = entry.getKey();
                }
            }

            if (topic != null) {
                // remove drops only one occurrence, which is enough because subscribe never stores
                // duplicates.
                entry.getValue().remove(listener);
            }
        }
    }
}

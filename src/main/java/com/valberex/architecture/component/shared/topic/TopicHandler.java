/*
 * Contract for a publish/subscribe bus keyed by Topic that hands optional data to listeners.
 */
package com.valberex.architecture.component.shared.topic;

public interface TopicHandler {
    void publish(Topic topic);
    
    void publish(Topic topic, Object data);
    
    void subscribe(Topic topic, TopicListener listener);
    
    void unsubscribe(TopicListener listener);
}

/*
 * Names the event channels that publishers and subscribers of TopicHandler agree on.
 */
package com.valberex.architecture.component.shared.topic;

public enum Topic {
    EVENT_DELETED,
    ROUTE_HIGHLIGHTED,
    ROUTE_CALCULATION_COMPLETE,
    NAVIGATION_STARTED,
    NAVIGATION_STOPPED,
    TRIP_RECORDING_STARTED,
    FOLLOW_CLICKED_WHILE_FOLLOWING,
    FOLLOW_CLICKED
}

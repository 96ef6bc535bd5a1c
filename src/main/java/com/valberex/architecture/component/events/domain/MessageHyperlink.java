/*
 * Immutable link with a label, a target URL and a clicked state; the clicked state is fixed at
 * construction, so a change needs a new instance.
 */
package com.valberex.architecture.component.events.domain;

public class MessageHyperlink
{

    private final String label;
    private final String url;
    private final boolean clicked;

    public MessageHyperlink(final String label, final String url, final boolean clicked) {
        this.label = label;
        this.url = url;
        this.clicked = clicked;
    }


    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public boolean isClicked() {
        return clicked;
    }

}

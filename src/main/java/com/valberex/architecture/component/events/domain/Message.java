/*
 * Event subtype carrying a message body, a title, a hyperlink and a read flag.
 */
package com.valberex.architecture.component.events.domain;

public class Message
        extends Event {

    private boolean read;
    private String message;
    private String title;
    private MessageHyperlink hyperlink;

    public boolean isRead() {
        return read;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only sets the flag to true; Message offers no way to clear it.
     */
    public void setRead() {
        this.read = true;
    }

    public MessageHyperlink getHyperlink() {
        return hyperlink;
    }
}

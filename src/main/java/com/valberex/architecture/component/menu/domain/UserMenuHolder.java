/*
 * Holds the user menu settings as plain mutable state: one GPS flag and four link strings, each
 * written by its setter and read back by its getter with no checks.
 */
package com.valberex.architecture.component.menu.domain;

public class UserMenuHolder {

    /**
     * Starts false until setGpsButton is called; the link fields start null, so a getter returns
     * null for any link never set.
     */
    private boolean gpsButton;
    private String facebookUrl;
    private String webUrl;
    private String instagramUrl;
    private String twitterUrl;

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public boolean isGpsButton() {
        return gpsButton;
    }

    public void setGpsButton(boolean gpsButton) {
        this.gpsButton = gpsButton;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

}

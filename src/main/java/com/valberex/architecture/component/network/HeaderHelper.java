/*
 * Builds the common header map for network requests from three injected singleton models: the API
 * key, the user's language and, when one exists, the session. Each call returns a new map, so a
 * caller can add entries without touching any other request's headers.
 */
package com.valberex.architecture.component.network;

import com.valberex.architecture.component.shared.model.ApiKeyModel;
import com.valberex.architecture.component.user.repository.model.SessionModel;
import com.valberex.architecture.component.user.repository.model.UserLanguageModel;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class HeaderHelper {

    @Bean
    ApiKeyModel apiKeyModel;

    @Bean
    UserLanguageModel userLanguageModel;

    @Bean
    SessionModel sessionModel;

    /**
     * Fill the base headers to include in network requests.
     *
     * @return headers to fill
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-CM-Api-Key", apiKeyModel.getData());
        headers.put("Accept-Language", userLanguageModel.getData());
        // The session header is always present; with no session data it is sent as an empty string
        // rather than left out.
        if (sessionModel.isDataAvailable()) {
            headers.put("X-Session-Id", sessionModel.getData().getSessionId());
        } else {
            headers.put("X-Session-Id", "");
        }
        return headers;
    }
}

/*
 * Builds a new Gson with default settings on every call, for the JSON converters.
 */
package com.valberex.architecture.component.triprecording;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class ComoTypeConverter {
    static Gson gson() {
        return new GsonBuilder().create();
    }
}

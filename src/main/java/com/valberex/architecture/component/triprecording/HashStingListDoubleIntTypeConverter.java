/*
 * Converts the per-trip map of named double lists to and from one JSON string for the data column,
 * using a fresh Gson on each call.
 */
package com.valberex.architecture.component.triprecording;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HashStingListDoubleIntTypeConverter extends ComoTypeConverter {
    @TypeConverter
    public static HashMap<String, ArrayList<Double>> toCMBTCharacteristic(String json) {
        // The anonymous TypeToken subclass keeps the generic map type past erasure, so Gson
        // rebuilds HashMap and ArrayList<Double> values.
        Type deserialiseType = new TypeToken<HashMap<String, ArrayList<Double>>>() {
        }.getType();
        return gson().fromJson(json, deserialiseType);
    }

    @TypeConverter
    public static String toCMBTCharacteristicJsonString(HashMap<String, ArrayList<Double>> data) {
        return gson().toJson(data);
    }
}

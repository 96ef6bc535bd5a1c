/*
 * Turns the speeds list into JSON text for its column and parses that text back into an ArrayList
 * of Double; a null string parses to null.
 */
package com.valberex.architecture.component.triprecording;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListDoubleTypeConverter extends ComoTypeConverter {

    @TypeConverter
    public static List<Double> toCMBTCharacteristic(String json) {
        Type deserialiseType = new TypeToken<ArrayList<Double>>() {
        }.getType();
        return gson().fromJson(json, deserialiseType);
    }

    @TypeConverter
    public static String toCMBTCharacteristicJsonString(List<Double> speeds) {
        return gson().toJson(speeds);
    }
}

/*
 * Singleton model that maps registry ids to their latest raw byte values and keeps them in
 * insertion order. Writes go through putDataForId, which skips unchanged values, and reads go
 * through getDataForId, which returns copies of the stored arrays.
 */
package com.valberex.architecture.component.bluetooth.registry.model;

import com.valberex.architecture.component.shared.model.Model;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class RegistryIdValueModel extends Model<LinkedHashMap<String, byte[]>> {

    @Override
    protected LinkedHashMap<String, byte[]> clone(LinkedHashMap<String, byte[]> value) {
        Type type = new TypeToken<LinkedHashMap<String, byte[]>>() {
        }.getType();
        // The JSON round trip uses the full generic type, so the copy gets new byte arrays instead
        // of sharing the stored ones.
        return GSON.fromJson(GSON.toJson(value), type);
    }

    @Override
    protected LinkedHashMap<String, byte[]> getInitialData() {
        return null;
    }

    public void putDataForId(String id, byte[] data) {
        LinkedHashMap<String, byte[]> resultMap = getData();
        if (resultMap == null) {
            resultMap = new LinkedHashMap<>();
        } else {
            byte[] currentData = resultMap.get(id);
            // Arrays.equals compares contents, so putting [1, 2] for an id that already holds [1,
            // 2] returns without calling setData. A null value for an absent id also counts as
            // equal, so it is not stored.
            if (Arrays.equals(currentData, data)) {
                return;
            }
        }
        resultMap.put(id, data);
        setData(resultMap);
    }

    public byte[] getDataForId(String id) {
        if (!isDataAvailable()) {
            return null;
        }
        // Returns a copy of the stored array so callers cannot change the model's bytes. An
        // unknown id gives null.
        return getData().get(id) != null ? Objects.requireNonNull(getData().get(id)).clone() : null;
    }
}

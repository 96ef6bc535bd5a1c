/*
 * Singleton model that holds a list of registry ids and starts with an empty list. addRegistryId
 * appends an id only when it is not already there, so adding "A" twice leaves ["A"] and calls
 * setData once.
 */
package com.valberex.architecture.component.bluetooth.registry.model;

import com.valberex.architecture.component.shared.model.Model;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class WritableRegistryIdModel extends Model<List<String>> {

    @Override
    protected List<String> clone(List<String> value) {
        return new ArrayList<>(value);
    }

    @Override
    protected List<String> getInitialData() {
        return new ArrayList<>();
    }

    public void addRegistryId(String id) {
        List<String> resultList = getData();
        if (!resultList.contains(id)) {
            resultList.add(id);
            setData(resultList);
        }
    }

}

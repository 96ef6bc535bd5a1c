/*
 * Singleton model holding a list of friends, null until set. clone makes a new list over the same
 * Friend objects, so changes to a copy's list do not reach the stored list.
 */
package com.valberex.architecture.component.events.model;

import com.valberex.architecture.component.events.domain.Friend;
import com.valberex.architecture.component.shared.model.Model;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class FriendsModel extends Model<List<Friend>> {

    @Override
    protected List<Friend> clone(List<Friend> data){
        return new ArrayList<>(data);
    }

    @Override
    protected List<Friend> getInitialData() {
        return null;
    }
}

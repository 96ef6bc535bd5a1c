/*
 * Singleton model holding a list of Faq items; its data starts out as null.
 */
package com.valberex.architecture.component.support.model;

import com.valberex.architecture.component.shared.model.Model;
import com.valberex.architecture.component.support.domain.Faq;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class FaqModel extends Model<List<Faq>> {

    @Override
    protected List<Faq> getInitialData() {
        return null;
    }

    @Override
    protected List<Faq> clone(List<Faq> data) {
        // A shallow copy: a new list holding the same Faq objects. The data must not be null, or
        // the ArrayList constructor throws NullPointerException.
        return new ArrayList<>(data);
    }

}

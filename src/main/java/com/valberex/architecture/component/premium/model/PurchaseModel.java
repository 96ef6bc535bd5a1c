/*
 * Holds the premium PurchaseDomain as a singleton model that starts from an empty domain and
 * copies data through the domain's copy constructor.
 */
package com.valberex.architecture.component.premium.model;

import com.valberex.architecture.component.premium.domain.PurchaseDomain;
import com.valberex.architecture.component.shared.model.Model;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class PurchaseModel extends Model<PurchaseDomain> {

    @Override
    protected PurchaseDomain clone(PurchaseDomain data) {
        return new PurchaseDomain(data);
    }

    @Override
    protected PurchaseDomain getInitialData() {
        return new PurchaseDomain();
    }
}

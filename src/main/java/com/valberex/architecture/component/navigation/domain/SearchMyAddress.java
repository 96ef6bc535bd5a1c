/*
 * Copies another address's text and position and adds a mutable search count. The count starts at
 * zero until it is set.
 */
package com.valberex.architecture.component.navigation.domain;

public class SearchMyAddress extends MyAddress {
    
    private int searchCount;
    
    public SearchMyAddress(MyAddress address) {
        super(address.getAddress(), address.getPosition());
    }
    
    public int getSearchCount() {
        return searchCount;
    }
    
    public void setSearchCount(int searchCount) {
        this.searchCount = searchCount;
    }
}

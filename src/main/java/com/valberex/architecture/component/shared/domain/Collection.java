package com.valberex.architecture.component.shared.domain;

import java.util.List;

/**
 * One page of a list resource: {"data": [ ... ], "links": [{"rel": "next", "href": "..."}]}.
 * The next page is fetched from the "next" link; the last page has none.
 */
public class Collection<T> extends BaseDomain {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}

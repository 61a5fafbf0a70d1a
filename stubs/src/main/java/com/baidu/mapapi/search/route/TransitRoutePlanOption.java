// Stand-in for the map/location SDK: the start and end of a transit route search.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {
    PlanNode from, to;

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    /** A straight route needs no city. */
    public TransitRoutePlanOption city(String city) {
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}

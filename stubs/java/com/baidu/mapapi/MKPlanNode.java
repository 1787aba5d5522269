/* Stand-in for the Baidu map SDK's MKPlanNode: a route search's start or end point. */
package com.baidu.mapapi;

public class MKPlanNode {
    public GeoPoint pt;
}

/* Stand-in for the Baidu map SDK's MKPoiResult (a POI search result): a type only; the stand-in never produces one. */
package com.baidu.mapapi;

public class MKPoiResult {
    MKPoiResult() {
    }
}

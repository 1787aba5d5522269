/* Stand-in for the Baidu map SDK's MKBusLineResult (a bus line result): a type only; the stand-in never produces one. */
package com.baidu.mapapi;

public class MKBusLineResult {
    MKBusLineResult() {
    }
}

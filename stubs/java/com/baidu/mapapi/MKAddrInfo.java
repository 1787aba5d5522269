/* Stand-in for the Baidu map SDK's MKAddrInfo (a geocoding result): a type only; the stand-in never produces one. */
package com.baidu.mapapi;

public class MKAddrInfo {
    MKAddrInfo() {
    }
}

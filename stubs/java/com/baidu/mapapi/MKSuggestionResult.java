/* Stand-in for the Baidu map SDK's MKSuggestionResult (a suggestion search result): a type only; the stand-in never produces one. */
package com.baidu.mapapi;

public class MKSuggestionResult {
    MKSuggestionResult() {
    }
}

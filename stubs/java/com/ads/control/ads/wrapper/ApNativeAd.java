// Stand-in for the ad library's ApNativeAd: there is no ad inventory here, so none is ever made.
package com.ads.control.ads.wrapper;

public class ApNativeAd {
}

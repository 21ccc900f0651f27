/*
 * Stand-in for IronSource's ad info (outside ad service, not rebuilt here).
 */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}

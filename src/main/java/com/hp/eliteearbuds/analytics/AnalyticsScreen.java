package com.hp.eliteearbuds.analytics;

/**
 * Marks a fragment that stands for a whole screen in analytics.
 */
public interface AnalyticsScreen {
}

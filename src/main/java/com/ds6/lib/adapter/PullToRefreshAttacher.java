package com.ds6.lib.adapter;

/**
 * Placeholder for the pull-to-refresh helper; GcmBroadcastReceiver keeps an (unused) field of this
 * type.
 */
public class PullToRefreshAttacher {
}

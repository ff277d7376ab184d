// Stand-in for the metrics reporter's meter interface (not served).
package com.rudderstack.android.ruddermetricsreporterandroid.metrics

interface Meter

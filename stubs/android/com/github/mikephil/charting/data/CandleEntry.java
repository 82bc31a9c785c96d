// Stand-in for the line chart library's CandleEntry (com.github.mikephil.charting), written from
// this app's callers: MyMarkerView reads the high of a candle entry, and the app makes none.
package com.github.mikephil.charting.data;

/**
 * An interface here; the library's CandleEntry is a class that extends Entry.
 */
public interface CandleEntry {
    float getHigh();
}

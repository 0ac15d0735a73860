/*
 * Has a single method, so a lambda or method reference such as changes::add can implement it.
 */
package zenletia.bassbooster.musicequalizer.free.util;

/**
 * Told by VolumVisual, on every FFT capture with data, the phase of bin 1 mapped onto 0..128.
 */
public interface DataChange {
    void change(int num);
}

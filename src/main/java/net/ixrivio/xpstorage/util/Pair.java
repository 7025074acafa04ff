package net.ixrivio.xpstorage.util;

/**
 * Two values held together, such as whole levels and the points left in the bar.
 */
public class Pair<A, B> {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}

/*
 * A generic bound restricting T to types implementing SelfBounded of themselves.
 */
package app.common;

public interface SelfBounded<T extends SelfBounded<T>> {}

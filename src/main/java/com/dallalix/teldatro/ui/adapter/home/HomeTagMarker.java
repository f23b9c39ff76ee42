/*
 * Empty marker interface: it declares no methods and holds no state.
 */
package com.dallalix.teldatro.ui.adapter.home;

public interface HomeTagMarker {
}

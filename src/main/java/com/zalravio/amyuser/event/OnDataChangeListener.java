package com.zalravio.amyuser.event;

/**
 * Held by the cart adapters; nothing calls it.
 */
public interface OnDataChangeListener {
}

package com.zalravio.amyuser.event;

/**
 * Held by the cart adapters; nothing calls it yet.
 */
public interface OnDataChangeListener {
}

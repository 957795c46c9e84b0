package com.zalravio.amyuser.interfaceclass;

/**
 * Told the number of checked micro keys whenever one is ticked or unticked.
 */
public interface CheckedListener {
    void onCheckBoxClick(int total);
}

package com.zalravio.amyuser.adaptor;

/**
 * Only the type of an unused field in Home.
 */
public class AdvertiseListAdapter {
}

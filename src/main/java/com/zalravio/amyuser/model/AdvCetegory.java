package com.zalravio.amyuser.model;

/**
 * An advert category; Home only holds a list of them.
 */
public class AdvCetegory {
}

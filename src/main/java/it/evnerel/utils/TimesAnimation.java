package it.evnerel.utils;

/**
 * An animation shown over the level for a while, such as a score pop-up.
 */
public interface TimesAnimation {
}

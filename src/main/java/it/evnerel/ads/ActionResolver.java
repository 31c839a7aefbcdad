/*
 * Declares one callback with no arguments, showOrLoadInterstitial, for implementers to supply.
 */
package it.evnerel.ads;

public interface ActionResolver {
    public void showOrLoadInterstitial();
}

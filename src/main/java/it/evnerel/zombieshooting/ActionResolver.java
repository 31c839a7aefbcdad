/*
 * Lets game code ask the host to show or hide ads.
 */
package it.evnerel.zombieshooting;

public interface ActionResolver {
	public void showAds(boolean show);
}

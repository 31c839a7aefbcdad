package it.evnerel.text;

/**
 * Text resources of the game; GameGDX holds one for its screens.
 */
public class TextResources {
}

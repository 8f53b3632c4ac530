package com.misaVia.SodtalbersIT;

/**
 * Starter service module. The pages only declare a field of this type.
 */
public class starter {
}

// Stand-in for the HTTP utilities' service module: only its type is used (pages declare a field of it).
package com.misaVia.SodtalbersIT;

/**
 * Empty, unlike the library service that runs the jobs.
 */
public class httputils2service {
}

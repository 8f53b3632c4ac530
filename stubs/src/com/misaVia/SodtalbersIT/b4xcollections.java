// Stand-in for the B4XCollections code module; the pages only declare a field of this type.
package com.misaVia.SodtalbersIT;

public class b4xcollections {
}

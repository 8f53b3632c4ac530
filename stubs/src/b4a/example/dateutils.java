// Stand-in for the DateUtils code module; the pages only declare a field of this type.
package b4a.example;

public class dateutils {
}

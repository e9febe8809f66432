/*
 * Empty class with no fields, methods or constructors declared.
 */
package app.strings;

public class SpareMarker
{
}

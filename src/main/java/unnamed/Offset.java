/*
 * Mutable float x and y offsets starting at zero; the int argument is ignored.
 */
package unnamed;

public final class Offset
{
    public float xOffset;
    public float yOffset;

    public Offset()
    {
    }

    public Offset(int value) { this();}
}

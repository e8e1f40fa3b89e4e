/*
 * Callback that unboxes its argument to an int and forwards it, with the four captured sources, to
 * a static method of yads.no1: b when mode is 0, and a for any other mode. A non-Integer argument
 * throws ClassCastException, and null throws NullPointerException.
 */
package unnamed;

public final class ResultIntFunction implements Callback2 {
    /**
     * Only 0 is distinguished; every other byte value takes the default branch.
     */
    public final byte mode;
    public final yads.no1 firstSource;
    public final yads.to1 secondSource;
    public final yads.w52 thirdSource;
    public final yads.go1 fourthSource;

    public ResultIntFunction(yads.no1 firstSource, yads.to1 secondSource, yads.w52 thirdSource, yads.go1 fourthSource, byte mode) {
        this.mode = mode;
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
        this.fourthSource = fourthSource;
    }

    @Override
    public final Object invoke(Object value) {
        byte mode = this.mode;
        yads.no1 firstSource = this.firstSource;
        int intValue = ((Integer) value).intValue();
        yads.to1 secondSource = this.secondSource;
        yads.w52 thirdSource = this.thirdSource;
        yads.go1 fourthSource = this.fourthSource;
        switch (mode) {
            case 0:
                return yads.no1.b(firstSource, secondSource, thirdSource, fourthSource, intValue);
            default:
                return yads.no1.a(firstSource, secondSource, thirdSource, fourthSource, intValue);
        }
    }
}

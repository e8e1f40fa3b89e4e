/*
 * Immutable pair built by PeriodParser, whose unit is one of Y, M, W or D.
 */
package unnamed;

/**
 * One part of an ISO-8601 period: P3M is amount 3, unit 'M'.
 */
public final class PeriodPart {
    public final int amount;
    public final char unit;

    public PeriodPart(int amount, char unit) {
        this.amount = amount;
        this.unit = unit;
    }
}

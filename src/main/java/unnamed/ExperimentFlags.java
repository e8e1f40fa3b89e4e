/*
 * Holds one static flag created through FlagSource.registry.createFlag.
 */
package unnamed;

public final class ExperimentFlags
{
    public static final Flag2 featureFlag = FlagSource.registry.createFlag("45825363", false);
}

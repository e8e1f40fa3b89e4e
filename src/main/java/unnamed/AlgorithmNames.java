/*
 * Exposes one constant, DEFAULT_VALUE, set to 0 in the static initializer, which also groups
 * cipher identifiers into four local sets: DES names and identifiers, wrap identifiers, block and
 * chain identifiers, and a remaining group.
 */
package unnamed;

import java.util.HashSet;

public abstract class AlgorithmNames {
    /**
     * A blank final assigned in the static block is not a compile-time constant, so reading it
     * from other classes loads this class and runs that block.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // The algorithm groups are filled here but not kept
        HashSet desAlgorithms = new HashSet<>();
        HashSet wrapAlgorithms = new HashSet<>();
        HashSet blockAlgorithms = new HashSet<>();
        HashSet otherAlgorithms = new HashSet<>();
        // The DES group mixes the plain names "DES" and "DESEDE" with identifier strings read from
        // the id field of holder objects.
        desAlgorithms.add("DES");
        desAlgorithms.add("DESEDE");
        desAlgorithms.add(LegacyCipherOids.des.id);
        desAlgorithms.add(PkcsCipherOids.desEde.id);
        desAlgorithms.add(PkcsCipherOids.desEdeWrap.id);
        wrapAlgorithms.add(ExtraCipherOids.wrapAlt);
        wrapAlgorithms.add(CipherOids.wrapFirst);
        wrapAlgorithms.add(CipherOids.wrapSecond);
        wrapAlgorithms.add(CipherOids.wrapThird);
        wrapAlgorithms.add(CipherOids.wrapFourth);
        blockAlgorithms.add(ExtraCipherOids.blockAlt);
        blockAlgorithms.add(ExtraCipherOids.chainAlt);
        blockAlgorithms.add(CipherOids.chainFirst);
        blockAlgorithms.add(CipherOids.blockFirst);
        blockAlgorithms.add(CipherOids.chainSecond);
        blockAlgorithms.add(CipherOids.blockSecond);
        blockAlgorithms.add(CipherOids.chainThird);
        blockAlgorithms.add(CipherOids.blockThird);
        blockAlgorithms.add(CipherOids.chainFourth);
        blockAlgorithms.add(CipherOids.blockFourth);
        otherAlgorithms.add(OtherCipherOids.primary);
        otherAlgorithms.add(AlternateCipherOids.primary);
        otherAlgorithms.add(AlternateCipherOids.secondary);
    }
}

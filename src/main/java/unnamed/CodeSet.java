/*
 * Tests whether an integer belongs to one of thirty fixed sets of allowed values, with the set
 * chosen by the byte code each instance carries. The shared SET_0 to SET_29 instances cover codes
 * 0 through 29, and isValid switches on that code. Most codes compare against a small literal list
 * of values. Codes 9, 12, 14, 26 and 27 instead ask a lookup in another class and accept the value
 * when that lookup returns something other than 0 or null.
 */
package unnamed;

public final class CodeSet implements CodeCheck {
    /**
     * One shared instance per code, where SET_n carries code n, so callers can reuse these rather
     * than construct new ones.
     */
    public static final CodeSet SET_0 = new CodeSet((byte) 0);
    public static final CodeSet SET_1 = new CodeSet((byte) 1);
    public static final CodeSet SET_2 = new CodeSet((byte) 2);
    public static final CodeSet SET_3 = new CodeSet((byte) 3);
    public static final CodeSet SET_4 = new CodeSet((byte) 4);
    public static final CodeSet SET_5 = new CodeSet((byte) 5);
    public static final CodeSet SET_6 = new CodeSet((byte) 6);
    public static final CodeSet SET_7 = new CodeSet((byte) 7);
    public static final CodeSet SET_8 = new CodeSet((byte) 8);
    public static final CodeSet SET_9 = new CodeSet((byte) 9);
    public static final CodeSet SET_10 = new CodeSet((byte) 10);
    public static final CodeSet SET_11 = new CodeSet((byte) 11);
    public static final CodeSet SET_12 = new CodeSet((byte) 12);
    public static final CodeSet SET_13 = new CodeSet((byte) 13);
    public static final CodeSet SET_14 = new CodeSet((byte) 14);
    public static final CodeSet SET_15 = new CodeSet((byte) 15);
    public static final CodeSet SET_16 = new CodeSet((byte) 16);
    public static final CodeSet SET_17 = new CodeSet((byte) 17);
    public static final CodeSet SET_18 = new CodeSet((byte) 18);
    public static final CodeSet SET_19 = new CodeSet((byte) 19);
    public static final CodeSet SET_20 = new CodeSet((byte) 20);
    public static final CodeSet SET_21 = new CodeSet((byte) 21);
    public static final CodeSet SET_22 = new CodeSet((byte) 22);
    public static final CodeSet SET_23 = new CodeSet((byte) 23);
    public static final CodeSet SET_24 = new CodeSet((byte) 24);
    public static final CodeSet SET_25 = new CodeSet((byte) 25);
    public static final CodeSet SET_26 = new CodeSet((byte) 26);
    public static final CodeSet SET_27 = new CodeSet((byte) 27);
    public static final CodeSet SET_28 = new CodeSet((byte) 28);
    public static final CodeSet SET_29 = new CodeSet((byte) 29);

    /**
     * Selects which value set isValid checks; it is fixed once constructed.
     */
    public final byte code;

    /**
     * Any byte is accepted here, so a code outside 0 to 29 is possible and reaches the default
     * branch of isValid.
     */
    public CodeSet(byte b) {
        code = b;
    }

    @Override
    public final boolean isValid(int i) {
        switch (code) {
            case 29:
                // Accepts 0, 1, 2, the contiguous run 1000 to 1010, and 1999; for example 999 and
                // 1011 fail, and the default branch accepts exactly these same fifteen values.
                return i == 1000 || i == 1001 || i == 1002 || i == 1003 || i == 1004 || i == 1005 || i == 1006 || i == 1007 || i == 1008 || i == 1009 || i == 1010 || i == 0 || i == 1 || i == 2 || i == 1999;
            case 28:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 27:
                // The result depends entirely on AdStateCodes.forNumber: any input it maps to a
                // nonzero result passes.
                return AdStateCodes.forNumber(i) != 0;
            case 26:
                // Same pattern as code 27, but against AdErrorCodes.forNumber.
                return AdErrorCodes.forNumber(i) != 0;
            case 25:
                return i == 0 || i == 1;
            case 24:
                return i == 1 || i == 2;
            case 23:
                // Leaves a gap: 2 through 999 are rejected, so only 0, 1 and 1000 pass.
                return i == 0 || i == 1 || i == 1000;
            case 22:
                return i == 0 || i == 1 || i == 2;
            case 21:
                // Accepts 0 to 10 inclusive; for example 11 or -1 return false.
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        return true;
                    default:
                        return false;
                }
            case 20:
                return i == 0 || i == 1;
            case 19:
                return i == 0 || i == 1 || i == 2 || i == 3;
            case 18:
                // Accepts 0 to 5 inclusive.
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        return true;
                    default:
                        return false;
                }
            case 17:
                return i == 0 || i == 1 || i == 2;
            case 16:
                // 3 is left out: 0, 1, 2 and 4 pass, while 3 returns false.
                return i == 0 || i == 1 || i == 2 || i == 4;
            case 15:
                // Accepts 0 to 11 inclusive, the widest contiguous run among the literal sets.
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        return true;
                    default:
                        return false;
                }
            case 14:
                // Unlike the other delegating cases, this lookup is tested against null rather
                // than 0.
                return AdFormatLookup.forNumber(i) != null;
            case 13:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4;
            case 12:
                // CodeRange.kindOf and CodeRange.typeOf (code 9) are separate lookups, so codes 12
                // and 9 can accept different values.
                return CodeRange.kindOf(i) != 0;
            case 11:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6;
            case 10:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6 || i == 7 || i == 8;
            case 9:
                return CodeRange.typeOf(i) != 0;
            case 8:
                // Codes 8 and 5 both accept 0 to 9 but are written as separate branches.
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        return true;
                    default:
                        return false;
                }
            case 7:
                return i == 0 || i == 1 || i == 2 || i == 3 || i == 4;
            case 6:
                return i == 0 || i == 1;
            case 5:
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        return true;
                    default:
                        return false;
                }
            case 4:
            // Codes 4 and 2 share one branch and accept 0 to 6 inclusive.
            case 2:
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        return true;
                    default:
                        return false;
                }
            case 3:
            case 1:
            // Codes 3, 1 and 0 share one branch and accept only 0, 1 and 2.
            case 0:
                return i == 0 || i == 1 || i == 2;
            default:
                // Reached by negative codes or codes above 29, which only the public constructor
                // can create; the accepted values match code 29.
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 1000:
                    case 1001:
                    case 1002:
                    case 1003:
                    case 1004:
                    case 1005:
                    case 1006:
                    case 1007:
                    case 1008:
                    case 1009:
                    case 1010:
                    case 1999:
                        return true;
                    default:
                        return false;
                }
        }
    }
}

/*
 * Plain data holder in which offset and length locate the word in the checked text.
 */
package com.bravinia.spell;

/**
 * One spelling error: where it stands in the text, the message and the suggested replacements.
 */
public class SpellArray {
    public int offset;
    public int length;
    public String mes;
    public String[] rep;
}

/*
 * Public mutable fields in one class serve both the request and the answer, and slova stays a raw
 * string here.
 */
package com.bravinia.spell;

/**
 * Body of the spell check request and of its answer: slova is a JSON array of SpellArray.
 */
public class TextJson {
    public String text;
    public String api_key;
    public String user_id;
    public String v;
    public String pay;
    public String lang;
    public String slova;
    public String status;
    public String error;
}

/*
 * Holds eleven final fields of a result: int status, hash, info, a JsonPayload, a list of text
 * strings, message, punctuation, and the nullable code, limit_seconds, limit_scope and progress.
 * The only constructor sets non-null defaults for the first seven fields and null for the rest.
 * Getters exist for all fields except text, message and limit_scope, and equals and hashCode cover
 * every field.
 */
package com.bravinia.spell;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import unnamed.JsonPayload;
import unnamed.Strings;

public final class ResultJson {
    private final int status;

    private final String hash;

    private final String info;

    private final JsonPayload result;

    /**
     * Starts as Kotlin's shared EmptyList, which equals any other empty list.
     */
    private final List<String> text;

    private final String message;

    private final String punctuation;

    private final String code;

    private final Double limit_seconds;

    private final String limit_scope;

    private final Integer progress;

    public ResultJson() {
        // Each instance gets its own JsonPayload.
        JsonPayload result = new JsonPayload();
        this.status = 0;
        this.hash = "";
        this.info = "";
        this.result = result;
        this.text = EmptyList.INSTANCE;
        // message and punctuation start as empty strings rather than null.
        this.message = "";
        this.punctuation = "";
        this.code = null;
        this.limit_seconds = null;
        this.limit_scope = null;
        this.progress = null;
    }

    public final String getCode() {
        return this.code;
    }

    public final String getHash() {
        return this.hash;
    }

    public final String getInfo() {
        return this.info;
    }

    public final Double getLimitSeconds() {
        return this.limit_seconds;
    }

    public final Integer getProgress() {
        return this.progress;
    }

    public final String getPunctuation() {
        return this.punctuation;
    }

    public final JsonPayload getResult() {
        return this.result;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultJson)) {
            return false;
        }
        ResultJson resultJson = (ResultJson) obj;
        // text is compared with List.equals, so element order matters: [a, b] is not equal to [b,
        // a].
        return this.status == resultJson.status && Intrinsics.areEqual(this.hash, resultJson.hash) && Intrinsics.areEqual(this.info, resultJson.info) && Intrinsics.areEqual(this.result, resultJson.result) && Intrinsics.areEqual(this.text, resultJson.text) && Intrinsics.areEqual(this.message, resultJson.message) && Intrinsics.areEqual(this.punctuation, resultJson.punctuation) && Intrinsics.areEqual(this.code, resultJson.code) && Intrinsics.areEqual(this.limit_seconds, resultJson.limit_seconds) && Intrinsics.areEqual(this.limit_scope, resultJson.limit_scope) && Intrinsics.areEqual(this.progress, resultJson.progress);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order: each step adds a field's hash, or 0 for a null
        // optional field, and multiplies by 31.
        int statusHash = Integer.hashCode(this.status) * 31;
        String hash = this.hash;
        int infoHash = Strings.combineHash((statusHash + (hash == null ? 0 : hash.hashCode())) * 31, 31, this.info);
        // body.hashCode() is called without a null check, so hashCode needs both result and its
        // body to be set.
        int resultHash = (this.result.body.hashCode() + infoHash) * 31;
        // text contributes its list hash, so the default EmptyList adds 1. message and punctuation
        // then go through Strings.combineHash.
        int punctuationHash = Strings.combineHash(Strings.combineHash((this.text.hashCode() + resultHash) * 31, 31, this.message), 31, this.punctuation);
        String code = this.code;
        int codeHash = (punctuationHash + (code == null ? 0 : code.hashCode())) * 31;
        Double limitSeconds = this.limit_seconds;
        int limitSecondsHash = (codeHash + (limitSeconds == null ? 0 : limitSeconds.hashCode())) * 31;
        String limitScope = this.limit_scope;
        int limitScopeHash = (limitSecondsHash + (limitScope == null ? 0 : limitScope.hashCode())) * 31;
        Integer progress = this.progress;
        // progress is added last, with no trailing multiply by 31.
        return limitScopeHash + (progress != null ? progress.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Concatenation prints null fields as the word null and the list in its toString form, for
        // example text=[] for the default.
        return "ResultJson(status=" + this.status + ", hash=" + this.hash + ", info=" + this.info + ", result=" + this.result + ", text=" + this.text + ", message=" + this.message + ", punctuation=" + this.punctuation + ", code=" + this.code + ", limit_seconds=" + this.limit_seconds + ", limit_scope=" + this.limit_scope + ", progress=" + this.progress + ")";
    }
}

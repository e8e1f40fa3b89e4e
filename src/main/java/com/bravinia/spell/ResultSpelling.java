/*
 * Holds nine final fields of a result: int status, hash, info, a ResultPayload, text, an int
 * count, and the nullable code, limit_seconds and limit_scope. Its only constructor takes no
 * arguments and fills defaults. Getters cover every field except limit_scope, and equals, hashCode
 * and toString walk the fields in declaration order.
 */
package com.bravinia.spell;

import kotlin.jvm.internal.Intrinsics;

import unnamed.FieldTypes;
import unnamed.ResultPayload;
import unnamed.Strings;
import unnamed.ToStringHelper;

public final class ResultSpelling {
    private final int status;

    private final String hash;

    private final String info;

    private final ResultPayload result;

    private final String text;

    /**
     * Primitive int, so it reads 0 rather than null when no count was given.
     */
    private final int count;

    private final String code;

    private final Double limit_seconds;

    private final String limit_scope;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultSpelling)) {
            return false;
        }
        ResultSpelling resultSpelling = (ResultSpelling) obj;
        // count is a primitive int and is compared with ==. The object fields go through
        // Intrinsics.areEqual, which accepts nulls.
        return this.status == resultSpelling.status && Intrinsics.areEqual(this.hash, resultSpelling.hash) && Intrinsics.areEqual(this.info, resultSpelling.info) && Intrinsics.areEqual(this.result, resultSpelling.result) && Intrinsics.areEqual(this.text, resultSpelling.text) && this.count == resultSpelling.count && Intrinsics.areEqual(this.code, resultSpelling.code) && Intrinsics.areEqual(this.limit_seconds, resultSpelling.limit_seconds) && Intrinsics.areEqual(this.limit_scope, resultSpelling.limit_scope);
    }

    @Override
    public final int hashCode() {
        // Each step adds a field's hash, or 0 for a null optional field, and then multiplies by
        // 31.
        int statusHash = Integer.hashCode(this.status) * 31;
        String hash = this.hash;
        int infoHash = Strings.combineHash((statusHash + (hash == null ? 0 : hash.hashCode())) * 31, 31, this.info);
        // result.body.hashCode() runs without a null check, so hashCode needs result and its body
        // to be non-null; text is then folded in by Strings.combineHash.
        int textHash = Strings.combineHash((this.result.body.hashCode() + infoHash) * 31, 31, this.text);
        // count is an int, so it goes through FieldTypes.combineHash rather than the string
        // helper.
        int countHash = FieldTypes.combineHash(this.count, textHash, 31);
        String code = this.code;
        int codeHash = (countHash + (code == null ? 0 : code.hashCode())) * 31;
        Double limitSeconds = this.limit_seconds;
        int limitSecondsHash = (codeHash + (limitSeconds == null ? 0 : limitSeconds.hashCode())) * 31;
        String limitScope = this.limit_scope;
        // limit_scope is added last, with no trailing multiply by 31.
        return limitSecondsHash + (limitScope != null ? limitScope.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ResultSpelling(status=");
        sb.append(this.status);
        sb.append(", hash=");
        sb.append(this.hash);
        sb.append(", info=");
        sb.append(this.info);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(", text=");
        sb.append(this.text);
        sb.append(", count=");
        sb.append(this.count);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", limit_seconds=");
        sb.append(this.limit_seconds);
        sb.append(", limit_scope=");
        // ToStringHelper.finish appends limit_scope and the closing parenthesis.
        return ToStringHelper.finish(sb, this.limit_scope, ')');
    }

    /**
     * Defaults: status and count 0, hash, info and text empty strings, a new payload, and code,
     * limit_seconds and limit_scope null.
     */
    public ResultSpelling() {
        ResultPayload result = new ResultPayload();
        this.status = 0;
        this.hash = "";
        this.info = "";
        this.result = result;
        this.text = "";
        this.count = 0;
        this.code = null;
        this.limit_seconds = null;
        this.limit_scope = null;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getCount() {
        return this.count;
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

    public final ResultPayload getResult() {
        return this.result;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getText() {
        return this.text;
    }
}

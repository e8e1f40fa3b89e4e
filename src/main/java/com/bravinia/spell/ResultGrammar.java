/*
 * Holder with nine final fields: an int status, hash and info strings, a ResultPayload, and the
 * nullable code, limit_seconds, limit_scope, progress and preview. Its only constructor takes no
 * arguments and fills defaults. Getters cover every field except limit_scope, and equals, hashCode
 * and toString walk all nine fields in declaration order.
 */
package com.bravinia.spell;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ResultPayload;
import unnamed.Strings;
import unnamed.ToStringHelper;

public final class ResultGrammar {
    private final int status;

    private final String hash;

    private final String info;

    private final ResultPayload result;

    private final String code;

    /**
     * Boxed Double, null when absent.
     */
    private final Double limit_seconds;

    private final String limit_scope;

    /**
     * Boxed Integer, null when absent, so no progress and zero progress stay distinct.
     */
    private final Integer progress;

    private final String preview;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultGrammar)) {
            return false;
        }
        ResultGrammar resultGrammar = (ResultGrammar) obj;
        // status is compared with ==; the other eight fields go through Intrinsics.areEqual, which
        // treats two nulls as equal.
        return this.status == resultGrammar.status && Intrinsics.areEqual(this.hash, resultGrammar.hash) && Intrinsics.areEqual(this.info, resultGrammar.info) && Intrinsics.areEqual(this.result, resultGrammar.result) && Intrinsics.areEqual(this.code, resultGrammar.code) && Intrinsics.areEqual(this.limit_seconds, resultGrammar.limit_seconds) && Intrinsics.areEqual(this.limit_scope, resultGrammar.limit_scope) && Intrinsics.areEqual(this.progress, resultGrammar.progress) && Intrinsics.areEqual(this.preview, resultGrammar.preview);
    }

    @Override
    public final int hashCode() {
        // Each step adds the next field's hash, or 0 if that field is null, and then multiplies by
        // 31.
        int statusHash = Integer.hashCode(this.status) * 31;
        String hash = this.hash;
        // info is folded in by Strings.combineHash after hash.
        int infoHash = Strings.combineHash((statusHash + (hash == null ? 0 : hash.hashCode())) * 31, 31, this.info);
        // result.body.hashCode() is called directly, so result and its body must be non-null.
        // equals compares result through Intrinsics.areEqual instead.
        int resultHash = (this.result.body.hashCode() + infoHash) * 31;
        String code = this.code;
        int codeHash = (resultHash + (code == null ? 0 : code.hashCode())) * 31;
        Double limitSeconds = this.limit_seconds;
        int limitSecondsHash = (codeHash + (limitSeconds == null ? 0 : limitSeconds.hashCode())) * 31;
        String limitScope = this.limit_scope;
        int limitScopeHash = (limitSecondsHash + (limitScope == null ? 0 : limitScope.hashCode())) * 31;
        Integer progress = this.progress;
        int progressHash = (limitScopeHash + (progress == null ? 0 : progress.hashCode())) * 31;
        String preview = this.preview;
        // preview is added last with no trailing multiply. With the constructor's defaults, code
        // through preview all add 0.
        return progressHash + (preview != null ? preview.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ResultGrammar(status=");
        sb.append(this.status);
        sb.append(", hash=");
        sb.append(this.hash);
        sb.append(", info=");
        sb.append(this.info);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", limit_seconds=");
        sb.append(this.limit_seconds);
        sb.append(", limit_scope=");
        sb.append(this.limit_scope);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", preview=");
        // ToStringHelper.finish appends preview and the closing parenthesis.
        return ToStringHelper.finish(sb, this.preview, ')');
    }

    /**
     * Defaults: status 0, hash and info empty strings, a new payload, and the five optional fields
     * null.
     */
    public ResultGrammar() {
        // Each instance gets its own ResultPayload.
        ResultPayload resultPayload = new ResultPayload();
        this.status = 0;
        this.hash = "";
        this.info = "";
        this.result = resultPayload;
        this.code = null;
        this.limit_seconds = null;
        this.limit_scope = null;
        this.progress = null;
        this.preview = null;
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

    public final String getPreview() {
        return this.preview;
    }

    public final Integer getProgress() {
        return this.progress;
    }

    public final ResultPayload getResult() {
        return this.result;
    }

    public final int getStatus() {
        return this.status;
    }
}

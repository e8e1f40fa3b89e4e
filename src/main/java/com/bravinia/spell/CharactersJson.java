/*
 * Immutable value object for nine fields: api_key, user_id, an int v, subId and subToken, prId and
 * prToken, packageName and tvToken. The constructor is the only way to set them and the class has
 * no getters, so the values are read only through equals, hashCode and toString, and all three
 * walk the fields in declaration order.
 */
package com.bravinia.spell;

import kotlin.jvm.internal.Intrinsics;

import unnamed.FieldTypes;
import unnamed.Strings;
import unnamed.ToStringHelper;

public final class CharactersJson {
    private final String api_key;

    private final String user_id;

    private final int v;

    private final String subId;

    private final String subToken;

    private final String prId;

    private final String prToken;

    private final String packageName;

    private final String tvToken;

    /**
     * Stores each argument as given, with no null checks; hashCode later calls hashCode() on
     * api_key and tvToken directly, so those two must be non-null.
     */
    public CharactersJson(String api_key, String user_id, int v, String subId, String subToken, String prId, String prToken, String packageName, String tvToken) {
        this.api_key = api_key;
        this.user_id = user_id;
        this.v = v;
        this.subId = subId;
        this.subToken = subToken;
        this.prId = prId;
        this.prToken = prToken;
        this.packageName = packageName;
        this.tvToken = tvToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof CharactersJson)) {
            return false;
        }
        CharactersJson charactersJson = (CharactersJson) obj;
        // v is a primitive int, so it is compared with == rather than through Intrinsics.areEqual.
        return Intrinsics.areEqual(this.api_key, charactersJson.api_key) && Intrinsics.areEqual(this.user_id, charactersJson.user_id) && this.v == charactersJson.v && Intrinsics.areEqual(this.subId, charactersJson.subId) && Intrinsics.areEqual(this.subToken, charactersJson.subToken) && Intrinsics.areEqual(this.prId, charactersJson.prId) && Intrinsics.areEqual(this.prToken, charactersJson.prToken) && Intrinsics.areEqual(this.packageName, charactersJson.packageName) && Intrinsics.areEqual(this.tvToken, charactersJson.tvToken);
    }

    @Override
    public final int hashCode() {
        // Hashing starts with api_key's hash times 31, and each later field is folded in with
        // multiplier 31, in the same order that equals compares them.
        int userIdHash = Strings.combineHash(this.api_key.hashCode() * 31, 31, this.user_id);
        // v, a primitive int, is folded in by FieldTypes.combineHash; subId through packageName
        // then go through Strings.combineHash one after another.
        int packageNameHash = Strings.combineHash(Strings.combineHash(Strings.combineHash(Strings.combineHash(Strings.combineHash(FieldTypes.combineHash(this.v, userIdHash, 31), 31, this.subId), 31, this.subToken), 31, this.prId), 31, this.prToken), 31, this.packageName);
        // tvToken is added last, without a final multiply by 31.
        return this.tvToken.hashCode() + packageNameHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CharactersJson(api_key=");
        sb.append(this.api_key);
        sb.append(", user_id=");
        sb.append(this.user_id);
        sb.append(", v=");
        sb.append(this.v);
        sb.append(", subId=");
        sb.append(this.subId);
        sb.append(", subToken=");
        sb.append(this.subToken);
        sb.append(", prId=");
        sb.append(this.prId);
        sb.append(", prToken=");
        sb.append(this.prToken);
        sb.append(", packageName=");
        sb.append(this.packageName);
        sb.append(", tvToken=");
        return ToStringHelper.finish(sb, this.tvToken, ')');
    }
}

/*
 * Carries four fields, characters, source, active and until, with getters for all but source. The
 * fields are not final and the class has only the implicit constructor, so a new instance starts
 * with characters 0 and the other three null.
 */
package com.bravinia.spell;

import kotlin.jvm.internal.Intrinsics;

import unnamed.ToStringHelper;

public final class CharactersResultJson {
    private int characters;

    private String source;

    /**
     * Boxed Boolean, so it has three states: true, false, or null when unset.
     */
    private Boolean active;

    private String until;

    public final Boolean getActive() {
        return this.active;
    }

    public final int getCharacters() {
        return this.characters;
    }

    public final String getUntil() {
        return this.until;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CharactersResultJson)) {
            return false;
        }
        CharactersResultJson charactersResultJson = (CharactersResultJson) obj;
        return this.characters == charactersResultJson.characters && Intrinsics.areEqual(this.source, charactersResultJson.source) && Intrinsics.areEqual(this.active, charactersResultJson.active) && Intrinsics.areEqual(this.until, charactersResultJson.until);
    }

    @Override
    public final int hashCode() {
        // Each nullable field adds 0 when null, so a new instance hashes to 0: characters 0 times
        // 31 is 0, and every null step adds 0 before the next multiply.
        int charactersHash = Integer.hashCode(this.characters) * 31;
        String source = this.source;
        int sourceHash = (charactersHash + (source == null ? 0 : source.hashCode())) * 31;
        Boolean active = this.active;
        int activeHash = (sourceHash + (active == null ? 0 : active.hashCode())) * 31;
        String until = this.until;
        return activeHash + (until != null ? until.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CharactersResultJson(characters=");
        sb.append(this.characters);
        sb.append(", source=");
        sb.append(this.source);
        sb.append(", active=");
        sb.append(this.active);
        sb.append(", until=");
        return ToStringHelper.finish(sb, this.until, ')');
    }
}

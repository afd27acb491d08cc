/*
 * Immutable value describing what a resolved link does: its LinkType, an Intent to start (null
 * when none applies) and a tab id used by Tab results. equals, hashCode and toString cover all
 * three fields, so two results are equal only when type, intent and id all compare equal.
 */
package iran.tikapp.tik.util;

import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LinkResult {
    private final Intent intent;
    private final String linkId;
    private final LinkType linkType;

    /**
     * A null type or id throws here; intent may be null, as in every None result.
     */
    public LinkResult(LinkType type, Intent intent2, String id) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.linkType = type;
        this.intent = intent2;
        this.linkId = id;
    }

    public final String getLinkId() {
        return this.linkId;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    public final LinkType getLinkType() {
        return this.linkType;
    }

    // bit 4 of the mask selects the default empty id
    public LinkResult(LinkType linkType2, Intent intent2, String str, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Every caller in LinkHandler passes mask 4, so the id it supplies is replaced by "". Only
        // the Tab case, built with the three-argument constructor, carries a real id.
        this(linkType2, intent2, (i & 4) != 0 ? "" : str);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LinkResult) {
                LinkResult linkResult = (LinkResult) obj;
                if (Intrinsics.areEqual((Object) this.linkType, (Object) linkResult.linkType)) {
                    if (Intrinsics.areEqual((Object) this.intent, (Object) linkResult.intent)) {
                        if (Intrinsics.areEqual((Object) this.linkId, (Object) linkResult.linkId)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        LinkType linkType2 = this.linkType;
        int i2 = 0;
        // Combines the field hashes as (type * 31 + intent) * 31 + id, with a null field
        // contributing 0.
        int hashCode = (linkType2 != null ? linkType2.hashCode() : 0) * 31;
        Intent intent2 = this.intent;
        int hashCode2 = ((intent2 != null ? intent2.hashCode() : 0) + hashCode) * 31;
        String str = this.linkId;
        if (str != null) {
            i2 = str.hashCode();
        }
        return hashCode2 + i2;
    }

    @Override
    public String toString() {
        return "LinkResult(type=" + this.linkType + ", intent=" + this.intent + ", id=" + this.linkId + ")";
    }
}

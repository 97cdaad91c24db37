/*
 * Holds one exercise and converts lists of exercises to and from a single delimited string.
 * serialize joins seven fields with ";%;". The companion's serializeAll ends each record with
 * "|^|", and deserializeAll splits on both separators to rebuild objects through the defaults-mask
 * constructor. The expanded flag is never written out, so every object read back starts with
 * expanded false.
 */
package com.ixnonor.crafts.keto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Exercise implements Serializable {
    private final String code, title, video, desc;
    private final long duration;
    private final int loop;
    private final int pC;
    public static final Companion Companion = new Companion(null);

    public final String getCode() {
        return this.code;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final String getVideo() {
        return this.video;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getLoop() {
        return this.loop;
    }

    public Exercise(String title, long duration, String video, boolean expanded, String desc, int loop, String code, int pC) {
        this.title = title;
        this.duration = duration;
        this.video = video;
        this.expanded = expanded;
        this.desc = desc;
        this.loop = loop;
        this.code = code;
        this.pC = pC;
    }

    /**
     * Bits of the mask pick defaults: 8 sets expanded false, 16 sets desc null, 32 sets loop 0 and
     * 128 sets pC 0; the rest pass through. Mask 136 (8+128), for example, zeroes expanded and pC
     * but keeps desc and loop as given.
     */
    public Exercise(String title, long duration, String video, boolean expanded, String desc, int loop, String code, int pC, int defaultsMask, DefaultConstructorMarker marker) {
        this(title, duration, video, (defaultsMask & 8) != 0 ? false : expanded, (defaultsMask & 16) != 0 ? null : desc, (defaultsMask & 32) != 0 ? 0 : loop, code, (defaultsMask & 128) != 0 ? 0 : pC);
    }

    /**
     * Not final and left out of serialize, yet compared by equals and hashCode.
     */
    private boolean expanded;

    public final String serialize() {
        // A null desc is written as the text "null", which deserialize maps back to null. Title
        // "Squat", duration 30, video "v", desc null, loop 2, code "c" and pC 0 give
        // "Squat;%;30;%;v;%;null;%;2;%;c;%;0".
        return this.title + ";%;" + this.duration + ";%;" + this.video + ";%;" + this.desc + ";%;" + this.loop + ";%;" + this.code + ";%;" + this.pC;
    }

    public static final class Companion {


        public final String serializeAll(List<Exercise> exercises) {
            String result = "";
            Iterator<Exercise> iterator = exercises.iterator();

            while (iterator.hasNext()) {
                Exercise exercise = iterator.next();
                // Every record gets a trailing "|^|", so two exercises give "A|^|B|^|" and an
                // empty list gives ""; deserializeAll drops the empty last segment.
                result = result + exercise.serialize() + "|^|";
            }

            return result;

        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }


        private final Exercise deserialize(String string) {
            // Index 3 equal to "null" becomes null. Index 6 is read only when more than six parts
            // exist, otherwise pC is 0. Long.parseLong and Integer.parseInt throw on non-numeric
            // text, and nothing here catches it.
            return new Exercise(StringsKt.split(string, new String[]{";%;"}, false, 0).get(0), Long.parseLong(StringsKt.split(string, new String[]{";%;"}, false, 0).get(1)), StringsKt.split(string, new String[]{";%;"}, false, 0).get(2), false, "null".equals(StringsKt.split(string, new String[]{";%;"}, false, 0).get(3)) ? null : StringsKt.split(string, new String[]{";%;"}, false, 0).get(3), Integer.parseInt(StringsKt.split(string, new String[]{";%;"}, false, 0).get(4)), StringsKt.split(string, new String[]{";%;"}, false, 0).get(5), StringsKt.split(string, new String[]{";%;"}, false, 0).size() > 6 ? Integer.parseInt(StringsKt.split(string, new String[]{";%;"}, false, 0).get(6)) : 0, 0, null);
        }

        public final List<Exercise> deserializeAll(String exerciseArrayString) {
            List<Exercise> list = new ArrayList<>();

            for (String exerciseString : StringsKt.split(exerciseArrayString, new String[]{"|^|"}, false, 0)) {
                // Segments with fewer than six parts, like the one after the final separator, are
                // skipped; a six-part segment loads with pC 0.
                if (StringsKt.split(exerciseString, new String[]{";%;"}, false, 0).size() >= 6) {
                    list.add(Companion.deserialize(exerciseString));
                }
            }
            return kotlin.collections.CollectionsKt.toList(list);
        }

    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Exercise) {
                Exercise other = (Exercise) obj;
                return Intrinsics.areEqual(this.title, other.title) && this.duration == other.duration && Intrinsics.areEqual(this.video, other.video) && this.expanded == other.expanded && Intrinsics.areEqual(this.desc, other.desc) && this.loop == other.loop && Intrinsics.areEqual(this.code, other.code) && this.pC == other.pC;
            }
            return false;
        }
        return true;
    }



    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        long temp = duration;
        // XORs the high and low halves of duration, as Long.hashCode does; a duration of 5
        // contributes 5.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (video != null ? video.hashCode() : 0);
        result = 31 * (result) + (expanded ? 1 : 0);
        result = 31 * result + (desc != null ? desc.hashCode() : 0);
        result = 31 * result + loop;
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + pC;
        return result;
    }

    @Override
    public String toString() {
        return "Exercise(title=" + title + ", duration=" + duration + ", video=" + video + ", expanded=" + expanded + ", " +
                "desc=" + desc + ", loop=" + loop + ", code=" + code + ", pC=" + pC + ")";
    }
}

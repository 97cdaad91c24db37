package unnamed;

import d.a.d.y.c_2;

import i.y.d.h_2;

import java.util.List;

import proguard.annotation.Keep;

/**
 * Keep stops ProGuard from removing or renaming this class, so its field names stay as they are in
 * the shrunk build.
 */
@Keep
public final class Home {

    @c_2("stories")
    private List<Stories> stories;

    public final java.util.List<Stories> getStories() {
        return this.stories;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if ((obj instanceof Home)) {
                if (h_2.a(this.stories, ((Home) obj).stories)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        java.util.List<Stories> list = this.stories;
        // A null list hashes to 0, so a Home with no stories and one whose list hashes to 0 land
        // in the same bucket.
        return (list != null) ? list.hashCode() : 0;
    }

    @Override
    public java.lang.String toString() {
        return ("Home(stories=" + this.stories) + ")";
    }
}

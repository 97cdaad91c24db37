/*
 * Models one page that Gson reads from JSON: a list of Texts, top and bottom image URLs, and
 * background and text colors, all held as strings apart from the list. The class has no setters
 * and no declared constructor, so Gson sets the fields by reflection under their serialized names.
 * A key missing from the JSON leaves its field null, and the getters return the fields as stored.
 * equals, hashCode and toString each cover the same five fields in the same order.
 */
package com.ixnonor.crafts.fragment.newTracking.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import proguard.annotation.Keep;

@Keep
public final class Pages {

    @SerializedName("texts")
    private List<Texts> texts;

    @SerializedName("topImageUrl")
    private String topImageUrl;

    @SerializedName("bottomImageUrl")
    private String bottomImageUrl;

    @SerializedName("backgroundColor")
    private String backgroundColor;

    @SerializedName("textColor")
    private String textColor;

    public final java.lang.String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final java.lang.String getBottomImageUrl() {
        return this.bottomImageUrl;
    }

    public final java.lang.String getTextColor() {
        return this.textColor;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes what equals and
     * hashCode see for this page.
     */
    public final java.util.List<Texts> getTexts() {
        return this.texts;
    }

    public final java.lang.String getTopImageUrl() {
        return this.topImageUrl;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        // The same reference returns true at once. Any object that is not a Pages, null included,
        // returns false.
        if (this != obj) {
            if ((obj instanceof Pages)) {
                Pages pages = (Pages) obj;
                // Two Pages are equal only when all five fields compare equal through areEqual. Add
                // any new field here and in hashCode together, or equal objects could hash
                // differently.
                if (!(Intrinsics.areEqual(this.texts, pages.texts) &&
                        Intrinsics.areEqual(this.topImageUrl, pages.topImageUrl) &&
                        Intrinsics.areEqual(this.bottomImageUrl, pages.bottomImageUrl) &&
                        Intrinsics.areEqual(this.backgroundColor, pages.backgroundColor) &&
                        Intrinsics.areEqual(this.textColor, pages.textColor))) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        java.util.List<Texts> list = this.texts;
        // Folds the fields left to right as h = (h + field hash) * 31, with 0 for a null field and
        // no multiply after the last one. For example, with only textColor set every earlier step
        // stays 0, so the result is just textColor.hashCode().
        int hashCode = (list != null ? list.hashCode() : 0) * 31;
        java.lang.String str = this.topImageUrl;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        java.lang.String str2 = this.bottomImageUrl;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31;
        java.lang.String str3 = this.backgroundColor;
        int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 31;
        java.lang.String str4 = this.textColor;
        return hashCode4 + (str4 != null ? str4.hashCode() : 0);
    }

    @Override
    public java.lang.String toString() {
        // Null fields print as "null", because StringBuilder appends that text for a null String
        // or list.
        StringBuilder sb = new StringBuilder();
        sb.append("Pages(texts=");
        sb.append(this.texts);
        sb.append(", topImageUrl=");
        sb.append(this.topImageUrl);
        sb.append(", bottomImageUrl=");
        sb.append(this.bottomImageUrl);
        sb.append(", backgroundColor=");
        sb.append(this.backgroundColor);
        sb.append(", textColor=");
        sb.append(this.textColor);
        sb.append(")");
        return sb.toString();
    }
}

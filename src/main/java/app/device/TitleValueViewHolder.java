package app.device;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * ViewHolder，保存標題與數值的 TextView
 *
 * @property title Title
 * @property value Value
 */
public final class TitleValueViewHolder {
    public final TextView title; // Title
    public final TextView value; // Value

    public TitleValueViewHolder(TextView title, TextView value) {
        this.title = title;
        this.value = value;
    }

    /**
     * Two holders are equal when Intrinsics.areEqual accepts both the title pair and the value pair.
     */
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TitleValueViewHolder)) return false;
        TitleValueViewHolder other = (TitleValueViewHolder) obj;
        if (!Intrinsics.areEqual(this.title, other.title)) return false;
        if (!Intrinsics.areEqual(this.value, other.value)) return false;
        return true;
    }

    /**
     * Computed as title hash × 31 + value hash. A null title or value throws NullPointerException
     * here.
     */
    public final int hashCode() {
        int i = this.title.hashCode() * 31;
        return this.value.hashCode() + i;
    }

    public final String toString() {
        return "ViewHolder(title=" + this.title + ", value=" + this.value + ")";
    }
}

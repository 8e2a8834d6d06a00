package unnamed

internal class RecentRecordMap : LinkedHashMap<Long, RecordItem>() {
    // Keeps only the 200 most recent records.
    public override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, RecordItem>?): Boolean {
        // Checked after each insert. With insertion order, the eldest entry is the first key
        // added.
        return size > 200
    }
}

package unnamed

object BlankFieldPredicate:
    Function5<CharSequence?, CharSequence?, CharSequence?, CharSequence?, CharSequence?, Boolean>
{
    // True when at least one of the fields is non-empty
    override fun invoke(p1: CharSequence?, p2: CharSequence?, p3: CharSequence?, p4: CharSequence?, p5: CharSequence?): Boolean {
        // Null counts as empty; whitespace-only text counts as filled, since isNullOrEmpty ignores
        // blanks.
        return !p1.isNullOrEmpty() || !p2.isNullOrEmpty() || !p3.isNullOrEmpty() || !p4.isNullOrEmpty() || !p5.isNullOrEmpty()
    }
}

package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BulletSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.widget.TextView
import org.commonmark.ext.gfm.strikethrough.Strikethrough
import org.commonmark.ext.gfm.strikethrough.StrikethroughExtension
import org.commonmark.node.AbstractVisitor
import org.commonmark.node.Code
import org.commonmark.node.CustomNode
import org.commonmark.node.Emphasis
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.HardLineBreak
import org.commonmark.node.Heading
import org.commonmark.node.IndentedCodeBlock
import org.commonmark.node.Link
import org.commonmark.node.ListItem
import org.commonmark.node.Node
import org.commonmark.node.Paragraph
import org.commonmark.node.SoftLineBreak
import org.commonmark.node.StrongEmphasis
import org.commonmark.node.Text
import org.commonmark.parser.Parser

/**
 * Shows the markdown of chat replies as styled text: the text is parsed by commonmark (with GFM
 * strikethrough), then headings become larger bold text, list items bullets, and emphasis,
 * strong emphasis, strikethrough, code and links their spans. Anything else shows its text.
 */
object MarkdownRenderer {

    private val parser: Parser =
        Parser.builder().extensions(listOf(StrikethroughExtension.create())).build()

    /**
     * Renders [markdown] into [view]. Links become tappable (the view gets a link movement
     * method when the text has any).
     */
    fun setMarkdown(view: TextView, markdown: String) {
        val text = render(markdown)
        if (text.getSpans(0, text.length, URLSpan::class.java).isNotEmpty()) {
            view.movementMethod = LinkMovementMethod.getInstance()
        }
        view.text = text
    }

    /** The styled form of [markdown]; blocks are separated by one line break. */
    fun render(markdown: String): SpannableStringBuilder {
        val out = SpannableStringBuilder()
        parser.parse(markdown).accept(SpanWriter(out))
        return out
    }

    /** Writes the text of the nodes it visits to [out], with a span over each styled node. */
    private class SpanWriter(private val out: SpannableStringBuilder) : AbstractVisitor() {

        override fun visit(text: Text) { out.append(text.literal) }

        override fun visit(code: Code) = styled(TypefaceSpan("monospace")) { out.append(code.literal) }

        override fun visit(softLineBreak: SoftLineBreak) { out.append('\n') }

        override fun visit(hardLineBreak: HardLineBreak) { out.append('\n') }

        override fun visit(emphasis: Emphasis) = styled(StyleSpan(Typeface.ITALIC)) { visitChildren(emphasis) }

        override fun visit(strongEmphasis: StrongEmphasis) =
            styled(StyleSpan(Typeface.BOLD)) { visitChildren(strongEmphasis) }

        override fun visit(link: Link) = styled(URLSpan(link.destination)) { visitChildren(link) }

        override fun visit(customNode: CustomNode) {
            if (customNode is Strikethrough) styled(StrikethroughSpan()) { visitChildren(customNode) }
            else visitChildren(customNode)
        }

        override fun visit(paragraph: Paragraph) = block(paragraph) { visitChildren(paragraph) }

        override fun visit(heading: Heading) = block(heading) {
            // h1 is 1.5x, each further level a bit smaller, never below the body size.
            val scale = maxOf(1f, 1.5f - 0.1f * (heading.level - 1))
            styled(RelativeSizeSpan(scale)) { styled(StyleSpan(Typeface.BOLD)) { visitChildren(heading) } }
        }

        override fun visit(listItem: ListItem) = block(listItem) { styled(BulletSpan()) { visitChildren(listItem) } }

        override fun visit(fencedCodeBlock: FencedCodeBlock) = codeBlock(fencedCodeBlock, fencedCodeBlock.literal)

        override fun visit(indentedCodeBlock: IndentedCodeBlock) = codeBlock(indentedCodeBlock, indentedCodeBlock.literal)

        /** A code block: its text in monospace, without the trailing line break. */
        private fun codeBlock(node: Node, literal: String) = block(node) {
            styled(TypefaceSpan("monospace")) { out.append(literal.trimEnd('\n')) }
        }

        /** A block starts on a new line, unless it is the first text or the first in its list item. */
        private fun block(node: Node, write: () -> Unit) {
            val firstInItem = node.parent is ListItem && node.previous == null
            if (out.isNotEmpty() && !firstInItem && out.last() != '\n') out.append('\n')
            write()
        }

        /** Sets [span] over what [write] appends. */
        private fun styled(span: Any, write: () -> Unit) {
            val start = out.length
            write()
            if (out.length > start) out.setSpan(span, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/*
 * Shows conversation lines as memory-cover rows in a RecyclerView, each with a coloured
 * speaker-name prefix before a one-line preview and, for other speakers, a Glide-loaded avatar
 * whose left half fades in. onCreateViewHolder builds a MemoryCoverViewHolder carrying the
 * adapter's isNightMode, and onBindViewHolder hands each item to bind. bind sets the text, avatar
 * and backgrounds according to isSelf and isNightMode. For editedByUser items, bind waits for the
 * TextView's layout before appending a tail string, cutting the second line short with "..." when
 * the tail would not fit. For isGenerate items the avatar is fetched with a blocking get.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.garsaren.glow.business.conversation.impl.R
import java.security.MessageDigest

class ConversationMemoryCoverAdapter(val isNightMode: Boolean) :
    BaseListAdapter<ConversationMemoryCoverAdapter.MemoryCoverItem, ConversationMemoryCoverAdapter.MemoryCoverViewHolder>() {
    /**
     * id comes from the inherited identity hashCode, so it follows the object instance rather than
     * field values.
     */
    class MemoryCoverItem(
        val avatar: String,
        val name: String,
        val msg: String,
        val isSelf: Boolean,
        val editedByUser: Boolean,
        val isGenerate: Boolean = false
    ) : Identifiable {
        override val id: Long get() = hashCode().toLong()
        val preview: String
        val namePrefix: String

        init {
            // Newlines become spaces, so "hi\nthere" from "Ann" is shown as "Ann：hi there";
            // namePrefix uses a full-width colon.
            preview = msg.replace("\n", " ")
            namePrefix = "$name："
        }
    }

    override fun onBindViewHolder(holder: MemoryCoverViewHolder, item: MemoryCoverItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): MemoryCoverViewHolder {
        return MemoryCoverViewHolder(
            inflater.inflate(
                R.layout.conversation_memory_cover_item, parent, false
            ), isNightMode
        )
    }

    class MemoryCoverViewHolder(itemView: View, val isNightMode: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        private val binding = ConversationMemoryCoverItemBinding.bind(itemView).apply {
            if (isNightMode) {
                root.applyNightMode(true)
            }
        }
        /**
         * Captured once so a row recycled from a self item, whose root background was replaced,
         * can get its original background back.
         */
        private val rootBackground = binding.root.background

        fun bind(item: MemoryCoverItem) {
            // Colour the speaker's name prefix
            binding.conversationMemoryCoverItemTv.text =
                SpannableStringBuilder.valueOf(item.namePrefix + item.preview).apply {
                    // The text always starts with namePrefix, so indexOf returns 0 and the span
                    // covers exactly the prefix.
                    setSpan(
                        ForegroundColorSpan(
                            if (isNightMode) {
                                getColor(if (item.isSelf) R.color.white_50 else R.color.c60)
                            } else {
                                getColor(if (item.isSelf) R.color.c1_60 else R.color.c36)
                            }
                        ),
                        indexOf(item.namePrefix),
                        item.namePrefix.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            // Every load goes through the gradient transformation; its disk cache key is the
            // constant ID_BYTES, so transformed results are cached apart from untransformed ones.
            val request = Glide.with(binding.conversationMemoryCoverItemIv).load(item.avatar)
                .transform(object : Transformation<Bitmap> {
                    override fun transform(
                        context: Context,
                        toTransform: Resource<Bitmap>,
                        outWidth: Int,
                        outHeight: Int
                    ): Resource<Bitmap> {
                        val result = applyGradient(toTransform.get())
                        if (result != null) {
                            // Wraps the new gradient bitmap in a pooled resource; the input is
                            // returned unchanged only when applyGradient gives null.
                            return BitmapResource.obtain(
                                result, Glide.get(context).bitmapPool
                            )!!
                        }
                        return toTransform
                    }

                    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                        messageDigest.update(ID_BYTES)
                    }

                })
            // Generated items load synchronously on the calling thread; any failure is printed and
            // leaves the ImageView as it was.
            if (item.isGenerate) {
                try {
                    request.submit().get().apply {
                        binding.conversationMemoryCoverItemIv.setImageDrawable(this)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                request.into(binding.conversationMemoryCoverItemIv)
            }
            binding.conversationMemoryCoverItemIv.isVisible = !item.isSelf
            // Self rows get a transparent inner background (colour 0) and a border on the root,
            // while other rows restore the root background and use a mask; both branches are set
            // each time because holders are recycled.
            if (item.isSelf) {
                binding.conversationMemoryCoverItemBg.background = ColorDrawable(0)
                binding.root.background = if (isNightMode) {
                    getDrawable(R.drawable.conversation_memory_cover_item_border_bg_night)
                } else {
                    getDrawable(R.drawable.conversation_memory_cover_item_border_bg)
                }
            } else {
                binding.root.background = rootBackground
                binding.conversationMemoryCoverItemBg.background = if (isNightMode) {
                    getDrawable(R.drawable.conversation_memory_cover_item_mask_bg_night)
                } else {
                    getDrawable(R.drawable.conversation_memory_cover_item_mask_bg)
                }
            }

            if (item.editedByUser) {
                // Append the tail after the text, shortening the second line when it doesn't fit
                binding.conversationMemoryCoverItemTv.doOnPreDraw {
                    val tail = getString(R.string.memory_cover_edited_tail)
                    // The paint is copied so that measuring never changes the TextView's own
                    // paint.
                    val paint = TextPaint(binding.conversationMemoryCoverItemTv.paint)
                    val tailWidth = paint.measureText(tail)
                    if (binding.conversationMemoryCoverItemTv.lineCount <= 1) {
                        binding.conversationMemoryCoverItemTv.text =
                            SpannableStringBuilder(binding.conversationMemoryCoverItemTv.text).apply {
                                append(tail)
                            }
                        return@doOnPreDraw
                    }

                    // getLineEnd(1) is one past the last offset of the second line, so this is
                    // that line's final character; if line two spans offsets 20 to 39, this gives
                    // 39.
                    val lineStartOfEndLine = binding.conversationMemoryCoverItemTv.layout.getLineEnd(1) - 1
                    val textWidthOfEndLine = binding.conversationMemoryCoverItemTv.layout.getSecondaryHorizontal(lineStartOfEndLine)
                    val textViewContentWidth: Float =
                        (binding.conversationMemoryCoverItemTv.width - binding.conversationMemoryCoverItemTv.paddingStart - binding.conversationMemoryCoverItemTv.paddingEnd).toFloat()

                    // Example: with a content width of 600, the text ending at x = 450 and a tail
                    // 120 wide, 150 > 120, so the tail is appended unchanged.
                    if ((textViewContentWidth - textWidthOfEndLine > tailWidth)) {
                        binding.conversationMemoryCoverItemTv.text =
                            SpannableStringBuilder(binding.conversationMemoryCoverItemTv.text).apply {
                                append(tail)
                            }
                        return@doOnPreDraw
                    }
                    val lineStartOfSecondLine = binding.conversationMemoryCoverItemTv.layout.getLineStart(1)
                    var temp: Int? = null
                    // The loop never breaks, so temp ends as the largest offset on the second line
                    // that still leaves more than tailWidth of space; it stays null if none does,
                    // and then no tail is added.
                    for (i in lineStartOfSecondLine..lineStartOfEndLine) {
                        val x = binding.conversationMemoryCoverItemTv.layout.getSecondaryHorizontal(i)
                        if (textViewContentWidth - x > tailWidth) {
                            temp = i
                        }
                    }
                    temp?.apply {
                        // temp indexes the full text including the prefix, so the prefix length is
                        // subtracted to index preview. The builder is new, so the prefix colour
                        // span has to be set again.
                        val shortened = item.preview.substring(0, this - item.namePrefix.length)
                        binding.conversationMemoryCoverItemTv.text =
                            SpannableStringBuilder.valueOf(item.namePrefix + shortened + "..." + tail).apply {
                                setSpan(
                                    ForegroundColorSpan(
                                        if (isNightMode) {
                                            getColor(if (item.isSelf) R.color.white_50 else R.color.c60)
                                        } else {
                                            getColor(if (item.isSelf) R.color.c1_60 else R.color.c36)
                                        }
                                    ),
                                    indexOf(item.namePrefix),
                                    item.namePrefix.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                    }
                }
            }
        }

        // Fades the left half of the bitmap from transparent to opaque
        fun applyGradient(sourceImg: Bitmap): Bitmap? {
            // Any failure while reading or building pixels falls back to the source bitmap.
            return try {
                // Pixels are read row-major, so row i starts at index i * width.
                val pixels = IntArray(sourceImg.width * sourceImg.height)
                sourceImg.getPixels(
                    pixels,
                    0,
                    sourceImg.width,
                    0,
                    0,
                    sourceImg.width,
                    sourceImg.height
                )
                val width = sourceImg.width / 2f
                for (i in 0 until sourceImg.height) {
                    // Visits only the left half of row i; pixels in the right half keep their
                    // original alpha.
                    for (j in i * sourceImg.width until i * sourceImg.width + sourceImg.width / 2) {
                        // Alpha grows with the column: with width 200 the half is 100, so column 0
                        // gets 0 and column 50 gets 127.
                        val alpha = ((j - i * sourceImg.width) / width * 255).toInt()
                        // Keeps the RGB bits and replaces only the alpha byte.
                        pixels[j] = pixels[j] and 0xffffff or (alpha shl 24)
                    }
                }
                // Builds a new ARGB_8888 bitmap from the edited pixels; sourceImg itself is not
                // written to.
                Bitmap.createBitmap(pixels, sourceImg.width, sourceImg.height, Bitmap.Config.ARGB_8888)
            } catch (_: Exception) {
                sourceImg
            }
        }
    }

    companion object {
        private const val TRANSFORMATION_ID = "TransparentGradientBitmapTransformation"
        /**
         * Encoded once with Glide's key charset and fed to every cache-key digest for this
         * transformation.
         */
        private val ID_BYTES =
            TRANSFORMATION_ID.toByteArray(Key.CHARSET)
    }
}

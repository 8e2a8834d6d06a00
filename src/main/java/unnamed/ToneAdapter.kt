/*
 * Shows a list of NpcTone entries, each wrapped in a ToneItem that holds LiveData for play state,
 * progress, its percentage label and loading. Each view holder binds a data-binding layout and
 * registers itself as the layout's handler. It uses the activity found from its view as lifecycle
 * owner, so the layout's callbacks reach togglePlaying, playTone and onSeekProgress. Those
 * handlers change the item's LiveData and report to the two callbacks passed to the adapter.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.RecyclerView
import com.garsaren.glow.business.ugc.impl.R

class ToneAdapter(private val chooseTone: (Boolean) -> Unit, private val onProgressChange: () -> Unit) :
    BaseListAdapter<ToneAdapter.ToneItem, ToneAdapter.ToneViewHolder>() {

    class ToneItem(val tone: NpcTone) : ListItem {
        override val id: Long
            get() {
                // Identity hash of the item, so two items for the same tone get different ids.
                return hashCode().toLong()
            }
        val name = tone.displayName
        val playingState = MutableLiveData(false)
        val progressLive = MutableLiveData(100)
        /**
         * Progress 100 becomes the label 100%.
         */
        val titleLive = progressLive.map {
            it.toString() + "%"
        }
        val isLoading = MutableLiveData(false)
    }

    class ToneViewHolder(view: View, val chooseTone: (Boolean) -> Unit, val onProgressChange: () -> Unit) :
        RecyclerView.ViewHolder(view) {
        private val binding = UgcVoiceItemBinding.bind(view).apply {
            lifecycleOwner = view.findActivity()
            handler = this@ToneViewHolder
        }

        fun bind(item: ToneItem) {
            binding.item = item
            binding.executePendingBindings()
        }

        fun togglePlaying() {
            binding.item?.run {
                // playingState starts as false; the flipped value is stored and then passed to
                // chooseTone.
                val playing = !playingState.value!!
                playingState.value = playing
                chooseTone(playingState.value == true)
            }
        }

        fun playTone() {
            binding.item?.run {
                ToastHelper.show(
                    tone.demo
                )
            }
        }

        fun onSeekProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Only user drags update progressLive and call onProgressChange; programmatic progress
            // changes are ignored.
            if (fromUser) {
                binding.item?.run {
                    progressLive.value = progress
                }
                onProgressChange()
            }
        }
    }

    override fun onBindViewHolder(holder: ToneViewHolder, item: ToneItem) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ToneViewHolder {
        val view = inflater.inflate(R.layout.ugc_voice_item, parent, false)
        return ToneViewHolder(view, chooseTone, onProgressChange)
    }

}

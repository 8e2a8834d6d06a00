package unnamed

import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.common.bean.npc.NpcBean

/**
 * npc 信息的 view model
 */
class NpcInfoViewModel : BaseViewModel() {

    /**
     * npc 信息
     */
    val npc = MutableLiveData<NpcBean>()

    /**
     * It starts with no value, so value reads null until set.
     */
    val counter = MutableLiveData<Int>()
}

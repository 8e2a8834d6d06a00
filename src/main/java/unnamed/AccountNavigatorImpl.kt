package unnamed

import android.content.Context
import com.garsaren.glow.business.user.impl.edit.UserEditActivity

/**
 * The settings' account entry: opens the signed-in user's profile page (nickname, avatar, gender,
 * birthday, tags), the page where the account's own data is kept.
 */
@ServiceImpl(AccountNavigator::class)
class AccountNavigatorImpl : AccountNavigator {
    override fun navigate(context: Context?) {
        context ?: return
        UserEditActivity.start(context)
    }
}
